package com.alibaba.android.dingtalkbase.skin;

/**
 * A skin the user chose: its icon colour (0 for none).
 */
public class CustomSkinObject {
    public int iconColor;
}
