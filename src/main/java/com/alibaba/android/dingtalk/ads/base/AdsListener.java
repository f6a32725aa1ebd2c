package com.alibaba.android.dingtalk.ads.base;

/**
 * Told the data of an ads slot.
 */
public interface AdsListener<T> {
    void update(T data);
}
