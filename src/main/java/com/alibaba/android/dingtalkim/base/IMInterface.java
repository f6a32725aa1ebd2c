package com.alibaba.android.dingtalkim.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.AppConfig;
import unnamed.PrefUtil;

/**
 * The chat module as the app calls it.
 */
public class IMInterface {
    public static final String ACTION_CREATE_GROUP = "com.alibaba.android.dingtalkim.action.CREATE_GROUP";
    public static final String ACTION_FORWARD = "com.alibaba.android.dingtalkim.action.FORWARD";
    private static final IMInterface INSTANCE = new IMInterface();
    private final NativeRobotMessageSender nativeRobotMessageSender = new NativeRobotMessageSender();

    public static IMInterface getInstance() {
        return INSTANCE;
    }

    /** Switches the app to its new version and shows the page again in it. */
    public void switchToNewVersion(Activity activity) {
        AppConfig.setNewVersion(true);
        activity.recreate();
    }

    /** Whether the org's DING has moved from the tab bar to "More" (preferences "im", default yes). */
    public boolean isDingMovedToMore(long corpId) {
        return PrefUtil.getPreferences("im").getBoolean("ding_moved_to_more_" + corpId, true);
    }

    /** Opens the create-group page with the extras and where it was opened from ("from"). */
    public void navToCreateGroup(Activity activity, String from, Bundle extras) {
        Intent intent = new Intent(ACTION_CREATE_GROUP).putExtras(extras).putExtra("from", from);
        activity.startActivity(intent);
    }

    public NativeRobotMessageSender getNativeRobotMessageSender() {
        return nativeRobotMessageSender;
    }

    /** Opens the chat of the conversation id ("cid"). */
    public void openConversation(Activity activity, String cid, boolean fromNotification) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("dingtalk://dingtalkclient/page/conversation"))
                .putExtra("cid", cid));
    }

    public static IMInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** Whether the Wukong tab takes the ONE tab's place (preferences "im"). */
    public boolean isWukongTabTakeOver() {
        return PrefUtil.getPreferences("im").getBoolean("wukong_tab_take_over", false);
    }

    /** The message menus' seed (preferences "im", "menu_seed"); none when not configured. */
    public String getMenuSeedConfig() {
        return PrefUtil.getPreferences("im").getString("menu_seed", null);
    }

    /** Opens the forward page for the message ("msg_id"), with the options as extras. */
    public void forwardMessage(Activity activity, String msgId, Bundle options) {
        activity.startActivity(new Intent(ACTION_FORWARD).putExtras(options).putExtra("msg_id", msgId));
    }
}
