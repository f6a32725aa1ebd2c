package com.alibaba.dingtalk.launcherbase.home;

/**
 * An image badge: the image at this URL (or media id) shows in place of the red dot.
 */
public class ImageNoticeModel {
    public String imageUrl;

    public ImageNoticeModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
