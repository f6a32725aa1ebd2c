package com.alibaba.android.dingtalkbase.rpc;

/**
 * The result of a server request.
 */
public interface ApiEventListener<T> {
    void onDataReceived(T data);

    void onException(String code, String reason);

    void onProgress(Object data, int progress);
}
