/*
 * Stand-in for the Alipay (payment) service, which can't run here: no Alipay account is ever
 * bound, so a bind answers false and an unbind answers false.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.app.Activity;

import com.alibaba.android.dingtalk.alipayinterface.model.BindAlipayParam;
import com.alibaba.android.dingtalk.alipayinterface.model.UnbindAlipayParam;
import com.alibaba.wukong.Callback;

public class AlipayInterface {
    private static AlipayInterface instance = new AlipayInterface();

    public static AlipayInterface getInstance() {
        return instance;
    }

    public void bindAlipay(Activity activity, BindAlipayParam param, Callback<Boolean> callback) {
        callback.onSuccess(false);
    }

    public void unbindAlipay(Activity activity, UnbindAlipayParam param, Callback<Boolean> callback) {
        callback.onSuccess(false);
    }
}
