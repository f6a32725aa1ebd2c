/*
 * Turns a fixed array of plugin classes into new objects: all the listed classes of a given type,
 * or the first whose @RegisterPlugin names include a given name. A class counts here only if it is
 * listed, and its annotation matters only to lookup by name. Each call builds fresh objects by
 * reflection, so callers never share one.
 */
package com.alibaba.dingtalk.dingtalkframework.api.plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AiFlashMinutesHomeEntry;
import unnamed.AlipaySchemeHandler;
import unnamed.CreateConferenceEntry;
import unnamed.CreateOrgEntry;
import unnamed.DiscoveryTabApp;
import unnamed.HomeDiscoverTabApp;
import unnamed.HomeMoreCreateDocumentEntry;
import unnamed.HomeMoreCreateScheduleEntry;
import unnamed.HomeMoreMailComposeEntry;
import unnamed.HomeQwenTabApp;
import unnamed.HomeStudyTabApp;
import unnamed.HomeTodoTabApp;
import unnamed.OdysseyTabApp;
import unnamed.PayCodeShortcut;
import unnamed.ProjectionHomeEntry;
import unnamed.ScanEntry;
import unnamed.ScanShortcut;
import unnamed.SearchShortcut;
import unnamed.StudentDiscoveryTabApp;
import unnamed.WatermarkCameraEntry;

/**
 * The app's one plugin registry, fed from the one list of its @RegisterPlugin classes below.
 */
public final class PluginRegistry {
    /**
     * The array order is both the order getPlugins returns and the order create searches, so of
     * two classes registered under one name the earlier one wins.
     */
    private static final Class<?>[] PLUGINS = {
            AiFlashMinutesHomeEntry.class,
            CreateConferenceEntry.class,
            CreateOrgEntry.class,
            HomeMoreCreateDocumentEntry.class,
            HomeMoreCreateScheduleEntry.class,
            HomeMoreMailComposeEntry.class,
            ProjectionHomeEntry.class,
            ScanEntry.class,
            WatermarkCameraEntry.class,
            PayCodeShortcut.class,
            ScanShortcut.class,
            SearchShortcut.class,
            AlipaySchemeHandler.class,
            DiscoveryTabApp.class,
            HomeDiscoverTabApp.class,
            HomeQwenTabApp.class,
            HomeStudyTabApp.class,
            HomeTodoTabApp.class,
            OdysseyTabApp.class,
            StudentDiscoveryTabApp.class,
    };

    private PluginRegistry() {
    }

    /** A new instance of each listed plugin that is a T, in the list's order. */
    public static <T> List<T> getPlugins(Class<T> type) {
        List<T> plugins = new ArrayList<>();
        for (Class<?> plugin : PLUGINS) {
            // isAssignableFrom also matches subclasses and implementers, so asking for an
            // interface yields every listed class that implements it; no match gives an empty
            // list.
            if (type.isAssignableFrom(plugin)) {
                plugins.add(type.cast(newInstance(plugin)));
            }
        }
        return plugins;
    }

    /** A new instance of the listed plugin registered under the name, or null. */
    public static Object create(String name) {
        for (Class<?> plugin : PLUGINS) {
            RegisterPlugin register = plugin.getAnnotation(RegisterPlugin.class);
            // Classes without the annotation are skipped.
            if (register != null && Arrays.asList(register.value()).contains(name)) {
                return newInstance(plugin);
            }
        }
        return null;
    }

    /**
     * Needs a reachable no-argument constructor; any reflective failure, including an exception
     * thrown by the constructor, becomes an unchecked IllegalStateException, so one broken plugin
     * fails a whole getPlugins call.
     */
    private static Object newInstance(Class<?> plugin) {
        try {
            return plugin.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plugin " + plugin.getName() + " can't be created", e);
        }
    }
}
