package com.alibaba.dingtalk.launcherbase.home;

/**
 * The badge of a tab app: a dot, a number, "NEW", a text or an image.
 */
public class TabAppNotificationModel {
    public enum TYPE { NEW, NUM, DOT, IMG, TEXT }

    public TYPE type;
    public int count;
    public String text;

    public TabAppNotificationModel(int count, TYPE type) {
        this.count = count;
        this.type = type;
    }
}
