/*
 * Stand-in for the IM engine's (wukong) result callback.
 */
package com.alibaba.wukong;

public interface Callback<T> {
    void onSuccess(T result);

    void onProgress(T data, int progress);

    void onException(String code, String reason);
}
