package com.alibaba.android.dingtalk.ads.base;

/**
 * Plain stand-in for the ads service, which this app can't run here: it has no ads, so no
 * listener is ever updated.
 */
public class AdsInterface {
    private static final AdsInterface INSTANCE = new AdsInterface();

    public static AdsInterface getInterfaceImpl() {
        return INSTANCE;
    }

    public <T> void register(String slotId, AdsListener<T> listener) {
    }
}
