package com.alibaba.android.dingtalkbase.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;

import unnamed.SkinManager;

/**
 * The org's theme and the user's skin, as their server (not rebuilt here) leaves them stored:
 * preferences file "theme", keys "tab_text_color" and "tab_select_color" (the tab bar's label and
 * icon colour and its selected colour) and "skin_icon_color" (the skin's icon colour), each a
 * colour such as "#1E88E5". load hands them to the theme observers and the skin manager; with
 * none stored the bars keep their default look.
 */
public class StoredTheme {
    public static void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        int text = color(prefs, "tab_text_color");
        int selected = color(prefs, "tab_select_color");
        CustomThemeObject theme = null;
        if (text != 0 || selected != 0) {
            theme = new CustomThemeObject();
            theme.tabbar = new CustomThemeObject.Tabbar();
            theme.tabbar.textColorValue = text;
            theme.tabbar.selectTextColorValue = selected;
        }
        ThemeObserver.setTheme(theme);
        int skinColor = color(prefs, "skin_icon_color");
        CustomSkinObject skin = null;
        if (skinColor != 0) {
            skin = new CustomSkinObject();
            skin.iconColor = skinColor;
        }
        SkinManager.getInstance().setCurrentSkin(skin);
    }

    private static int color(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, null);
        return value == null ? 0 : Color.parseColor(value);
    }
}
