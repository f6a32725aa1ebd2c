package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.util.Consumer;

import java.util.List;

/**
 * The rows of a drop menu: an icon (drawable, icon-font glyph or loaded later) and a title each;
 * an item's id is its menu id. Compact rows are lower.
 */
public class DtDropMenuAdapter extends BaseAdapter {
    /** A row; a colour of 0 keeps the row's default colour. */
    public static class DropMenuItem {
        public int menuId;
        public String title;
        public Drawable iconDrawable;
        public int iconRes;
        public CharSequence iconText;
        public Consumer<DtDropMenuItemView> iconLoader;
        public Object badge;
        public Object extra;
        public int titleColor;
        public int iconColor;

        public DropMenuItem(int menuId, String title) {
            this.menuId = menuId;
            this.title = title;
        }
    }

    /** A row with a drawable resource and an icon-font glyph. */
    public static class MenuItem extends DropMenuItem {
        public MenuItem(int id, String title, int iconRes, String iconText) {
            super(id, title);
            this.iconRes = iconRes;
            this.iconText = iconText;
        }
    }

    private final Context context;
    private final List<? extends DropMenuItem> items;
    private final boolean compact;
    private String colorMode;

    public DtDropMenuAdapter(Context context, List<? extends DropMenuItem> items, boolean compact) {
        this.context = context;
        this.items = items;
        this.compact = compact;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DropMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).menuId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DtDropMenuItemView view = convertView instanceof DtDropMenuItemView
                ? (DtDropMenuItemView) convertView : new DtDropMenuItemView(context, compact);
        DropMenuItem item = items.get(position);
        if ("org_color".equals(colorMode) && item.iconColor == 0) {
            item.iconColor = ContextCompat.getColor(context, com.alibaba.android.rimet.dkkhb.R.color.org_theme_color);
        }
        view.bind(item);
        if (item.iconLoader != null) {
            item.iconLoader.accept(view);
        }
        return view;
    }

    /** "org_color" draws the icons in the org's colour. */
    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }
}
