package com.alibaba.android.rimet.biz;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginRegistry;

import unnamed.SchemeHandler;

/**
 * Receives the app's dingtalk:// links and hands each to the registered scheme handlers; a link
 * that none takes closes it.
 */
public class BokuiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            for (SchemeHandler handler : PluginRegistry.getPlugins(SchemeHandler.class)) {
                if (handler.handleUri(this, uri)) {
                    return;
                }
            }
        }
        finish();
    }
}
