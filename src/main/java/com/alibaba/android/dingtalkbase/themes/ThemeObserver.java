package com.alibaba.android.dingtalkbase.themes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told the app's theme: at once by applyTheme, and on each change while registered.
 */
public abstract class ThemeObserver {
    private static final List<ThemeObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static CustomThemeObject currentTheme;

    public abstract boolean onThemeChanged(CustomThemeObject theme);

    public static void setTheme(CustomThemeObject theme) {
        currentTheme = theme;
        for (ThemeObserver observer : OBSERVERS) {
            observer.onThemeChanged(theme);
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
