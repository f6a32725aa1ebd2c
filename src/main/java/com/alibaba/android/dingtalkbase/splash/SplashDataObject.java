package com.alibaba.android.dingtalkbase.splash;

/**
 * One splash to show: type 1 is the app's own, 2 a birthday, any other an organisation's.
 */
public class SplashDataObject {
    public int type;
    /** How long it shows, in ms. */
    public long duration;
    public String splashId;
    public String mediaId;
    public String jumpUrl;
    /** The decoration around the avatar of a birthday splash. */
    public String attachmentMediaId;
    /** The birthday texts' colour, hex without '#'. */
    public String textColor;
    public boolean fullScreen;

    @Override
    public String toString() {
        return "SplashDataObject{type=" + type + ", duration=" + duration + ", splashId=" + splashId
                + ", mediaId=" + mediaId + ", jumpUrl=" + jumpUrl + ", fullScreen=" + fullScreen + "}";
    }
}
