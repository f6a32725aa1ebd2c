package com.alibaba.android.rimet.shortcut.plugin;

/**
 * A launcher shortcut of the app, published when visible; it opens its URI.
 */
public interface IDTShortcut {
    String getShortcutId();

    String getShortcutName();

    String getUri();

    int getShortcutIcon();

    boolean isVisible();
}
