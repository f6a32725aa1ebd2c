package com.alibaba.android.dingtalkui.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.SkinColorValue;
import unnamed.SkinManager;

/**
 * The skin colours of one view by name: while a skin with an icon colour is on, every named
 * colour that the view has takes that colour; otherwise the view's own colour shows.
 */
public class DtSkinAttributes {
    private final Map<String, ColorStateList> colors = new HashMap<>();

    public DtSkinAttributes(Context context, AttributeSet attrs) {
    }

    public void setColorValue(String name, ColorStateList color) {
        colors.put(name, color);
    }

    public SkinColorValue getColorValue(String name) {
        ColorStateList color = colors.get(name);
        if (color == null) {
            return null;
        }
        CustomSkinObject skin = SkinManager.getInstance().getCurrentSkin();
        return new SkinColorValue(skin != null && skin.iconColor != 0 ? ColorStateList.valueOf(skin.iconColor) : color);
    }
}
