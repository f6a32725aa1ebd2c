/*
 * Keeps a static registry of observers and the last theme set. setTheme stores a theme and pushes
 * it to every registered observer, and notifySkinChanged pushes a skin without storing it.
 * applyTheme replays the stored theme to one observer; it passes null before any setTheme.
 */
package com.alibaba.android.dingtalkbase.themes;

import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told the app's theme: at once by applyTheme, and on each change of the theme or the skin while
 * registered.
 */
public abstract class ThemeObserver {
    /**
     * Copy-on-write, so observers may register or unregister while a notification loops over a
     * snapshot of the list.
     */
    private static final List<ThemeObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static CustomThemeObject currentTheme;

    public abstract boolean onThemeChanged(CustomThemeObject theme);

    public void onSkinChanged(CustomSkinObject skin) {
    }

    public static void setTheme(CustomThemeObject theme) {
        currentTheme = theme;
        for (ThemeObserver observer : OBSERVERS) {
            observer.onThemeChanged(theme);
        }
    }

    public static void notifySkinChanged(CustomSkinObject skin) {
        for (ThemeObserver observer : OBSERVERS) {
            observer.onSkinChanged(skin);
        }
    }

    public void register() {
        if (!OBSERVERS.contains(this)) {
            OBSERVERS.add(this);
        }
    }

    public void unregister() {
        OBSERVERS.remove(this);
    }

    public void applyTheme() {
        onThemeChanged(currentTheme);
    }
}
