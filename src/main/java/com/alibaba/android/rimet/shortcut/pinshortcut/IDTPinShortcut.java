package com.alibaba.android.rimet.shortcut.pinshortcut;

/**
 * A shortcut that the app asks the launcher to pin; it opens its URI.
 */
public interface IDTPinShortcut {
    String getShortcutId();

    String getUri();

    String getShortcutName();

    int getShortcutIcon();
}
