package com.alibaba.android.dingtalk.alipayinterface.model;

/**
 * What an Alipay unbind asks for.
 */
public class UnbindAlipayParam {
    public boolean showConfirmDialog;
}
