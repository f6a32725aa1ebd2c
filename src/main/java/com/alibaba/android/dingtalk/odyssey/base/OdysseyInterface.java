/*
 * Keeps the module's settings in the "odyssey" preferences of the context held by
 * AppContextHolder, read again on each call. createFragment derives a page URL from the stored
 * home URL, and onHomeTabSelected records a flag there. Both accessors return the same instance.
 */
package com.alibaba.android.dingtalk.odyssey.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

import unnamed.AppContextHolder;

/**
 * The Odyssey (ONE) module's facade: its home page URL as stored, its pages as H5 pages, and its
 * input under the home's header.
 */
public class OdysseyInterface {
    private static final OdysseyInterface INSTANCE = new OdysseyInterface();

    public static OdysseyInterface getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static OdysseyInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /**
     * Needs AppContextHolder to hold a context before any method that reads or writes settings is
     * called.
     */
    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("odyssey", Context.MODE_PRIVATE);
    }

    public String getHomeUrl() {
        return prefs().getString("home_url", "https://one.host.example/home");
    }

    public Fragment createFragment(int contentId) {
        String url = Uri.parse(getHomeUrl()).buildUpon()
                .appendQueryParameter("content_id", String.valueOf(contentId)).toString();
        return LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeH5Fragment(null, url, null);
    }

    /**
     * Returns a new, unattached input each time, and the caller places it in its layout.
     */
    public View createHomeView(Activity activity) {
        EditText input = new EditText(activity);
        input.setHint(R.string.dt_odyssey_input_hint);
        return input;
    }

    public void onHomeTabSelected() {
        // apply commits to memory at once and writes to disk in the background.
        prefs().edit().putBoolean("home_tab_selected", true).apply();
    }
}
