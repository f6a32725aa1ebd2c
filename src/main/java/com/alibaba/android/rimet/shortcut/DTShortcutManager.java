/*
 * Turns shortcut descriptions into ShortcutInfoCompat entries. publishShortcuts gathers each
 * registered IDTShortcut plugin that reports itself visible and replaces the app's dynamic
 * shortcuts with them, while requestPinShortcut builds one entry from an IDTPinShortcut and asks
 * the launcher to pin it. Both go through shortcutInfo, so each shortcut opens its URI as a VIEW
 * intent limited to this app's package.
 */
package com.alibaba.android.rimet.shortcut;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.alibaba.android.rimet.shortcut.pinshortcut.IDTPinShortcut;
import com.alibaba.android.rimet.shortcut.plugin.IDTShortcut;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes the app's visible IDTShortcut plugins as dynamic shortcuts, and asks for pin shortcuts.
 */
public class DTShortcutManager {
    public static void publishShortcuts(Context context) {
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        for (IDTShortcut shortcut : PluginRegistry.getPlugins(IDTShortcut.class)) {
            if (shortcut.isVisible()) {
                shortcuts.add(shortcutInfo(context, shortcut.getShortcutId(), shortcut.getShortcutName(),
                        shortcut.getShortcutIcon(), shortcut.getUri()));
            }
        }
        // setDynamicShortcuts replaces the whole set, so plugins that became invisible drop out,
        // and an empty list clears every dynamic shortcut.
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts);
    }

    public static boolean requestPinShortcut(Context context, IDTPinShortcut shortcut) {
        // No callback intent is passed, so the app is not told when the user confirms the pin.
        return ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo(context, shortcut.getShortcutId(),
                shortcut.getShortcutName(), shortcut.getShortcutIcon(), shortcut.getUri()), null);
    }

    private static ShortcutInfoCompat shortcutInfo(Context context, String id, String name, int icon, String uri) {
        return new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, icon))
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.getPackageName()))
                .build();
    }
}
