/*
 * Connects the app to the web runtime: opens web pages by Intent, sends play and pause broadcasts
 * within the process, stores the domain white list, builds home web pages and their bars, and
 * hands out named event channels. Channels live in a map on the single instance, are made on first
 * request and kept for the process's life, so every caller asking for a name gets the same
 * channel. A channel delivers a published event to each subscription of that event name, in
 * subscription order.
 */
package com.alibaba.dingtalk.runtimebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.widgets.header.BaseXHomeHeader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.H5Fragment;
import com.alibaba.lightapp.runtime.IWebViewNavBar;
import com.alibaba.lightapp.runtime.WebViewNavBar;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.DensityUtil;
import unnamed.PrefUtil;

/**
 * The web and mini-app runtime as the app calls it: opens web pages, keeps the domain white list
 * (preferences file "light_app_runtime") and the in-process event channels.
 */
public class LightAppRuntimeReverseInterface {
    public static final String ACTION_BACKGROUND_AUDIO_PLAY = "action_background_audio_play";
    public static final String ACTION_BACKGROUND_AUDIO_PAUSE = "action_background_audio_pause";
    private static final LightAppRuntimeReverseInterface INSTANCE = new LightAppRuntimeReverseInterface();
    private final Map<String, IUniqueChannel> channels = new HashMap<>();

    public static LightAppRuntimeReverseInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** Opens the bundle's "url" in a web view, with the bundle's extras. */
    public void navToCommonWebView(Context context, Bundle bundle) {
        // A bundle without "url" gives an empty URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bundle.getString("url", "")));
        intent.putExtras(bundle);
        // A context that is not an Activity has no task to start into, so Android requires the
        // new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Tells the background audio player to play on ("action_background_audio_play"). */
    public void playBackgroundAudio() {
        // LocalBroadcastManager keeps the broadcast inside this process, so only receivers
        // registered with it hear it.
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext())
                .sendBroadcast(new Intent(ACTION_BACKGROUND_AUDIO_PLAY));
    }

    /** Tells the background audio player to pause ("action_background_audio_pause"). */
    public void pauseBackgroundAudio() {
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext())
                .sendBroadcast(new Intent(ACTION_BACKGROUND_AUDIO_PAUSE));
    }

    public void setWhiteList(List<String> domains) {
        // The list is copied into a set, so duplicate domains collapse and order is lost; apply
        // writes in the background.
        PrefUtil.getPreferences("light_app_runtime").edit()
                .putStringSet("white_list", new HashSet<>(domains)).apply();
    }

    /** The fetch failed: the last stored white list stays in force. */
    public void restoreWhiteList(String code) {
        // Only logs the code; the stored set is left as it was.
        AppLogger.log("runtime", "whiteList", "fetch failed (" + code + "), stored list kept");
    }

    /** Whether the user has signed in to DingOne (same file, key "dingone_authed"; default yes). */
    public boolean isDingOneAuthed() {
        return PrefUtil.getPreferences("light_app_runtime").getBoolean("dingone_authed", true);
    }

    /** The home's H5 page of the URL. */
    public Fragment createHomeH5Fragment(Activity activity, String url, Object extra) {
        return H5Fragment.newInstance(url);
    }

    /** The home header that web tabs show over their page. */
    public IWebViewNavBar createHomeWebViewXHeader(Activity activity) {
        BaseXHomeHeader header = new BaseXHomeHeader(activity);
        return new WebViewNavBar(header, header.getTitleView());
    }

    public IWebViewNavBar createHomeWebViewNavBar(Activity activity) {
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        // 44dp turned into pixels for this screen's density sets the minimum height; the one
        // TextView serves as both bar and title.
        title.setMinHeight(DensityUtil.dp2px(activity, 44));
        return new WebViewNavBar(title, title);
    }

    /**
     * Synchronized so two threads asking for a new name at once still share one channel.
     */
    public synchronized IUniqueChannel getUniqueChannel(String name) {
        IUniqueChannel channel = channels.get(name);
        if (channel == null) {
            channel = new UniqueChannel(name);
            channels.put(name, channel);
        }
        return channel;
    }

    static class UniqueChannel implements IUniqueChannel {
        private final String name;
        /**
         * Each entry is {event name, flag, subscriber}, read back by index and cast in publish.
         */
        private final List<Object[]> subscriptions = new ArrayList<>();

        UniqueChannel(String name) {
            this.name = name;
        }

        @Override
        public synchronized void subscribe(String event, boolean flag, IUniSubscriber subscriber) {
            subscriptions.add(new Object[]{event, flag, subscriber});
        }

        @Override
        public synchronized void unsubscribe(String event, IUniSubscriber subscriber) {
            // Matches the event by equals and the subscriber by identity, removing every such
            // entry, so a subscriber added twice goes at once.
            subscriptions.removeIf(s -> s[0].equals(event) && s[2] == subscriber);
        }

        @Override
        public void publish(String event, String eventId, JSONObject data) {
            List<Object[]> targets;
            // Copying under the lock and calling subscribers outside it lets a handler subscribe
            // or unsubscribe during delivery; one removed mid-publish still gets this event.
            synchronized (this) {
                targets = new ArrayList<>(subscriptions);
            }
            for (Object[] s : targets) {
                if (s[0].equals(event)) {
                    ((IUniSubscriber) s[2]).handleEvent(name, event, (Boolean) s[1], eventId, data);
                }
            }
        }
    }
}
