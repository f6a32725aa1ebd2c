package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a drop menu: the icon glyph (when shown) and the title; an item's id is its menu id.
 */
public class DtDropMenuAdapter extends BaseAdapter {
    public static class MenuItem {
        public int id;
        public String title;
        public int iconRes;
        public String iconText;

        public MenuItem(int id, String title, int iconRes, String iconText) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.iconText = iconText;
        }
    }

    private final Context context;
    private final List<MenuItem> items;
    private final boolean showIcon;

    public DtDropMenuAdapter(Context context, List<MenuItem> items, boolean showIcon) {
        this.context = context;
        this.items = items;
        this.showIcon = showIcon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        MenuItem item = items.get(position);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(showIcon && item.iconText != null ? item.iconText + "  " + item.title : item.title);
        row.setCompoundDrawablesWithIntrinsicBounds(showIcon ? item.iconRes : 0, 0, 0, 0);
        return row;
    }
}
