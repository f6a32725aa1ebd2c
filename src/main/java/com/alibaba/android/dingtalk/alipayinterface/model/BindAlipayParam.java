package com.alibaba.android.dingtalk.alipayinterface.model;

/**
 * What an Alipay bind asks for.
 */
public class BindAlipayParam {
    public String dingBizType;
    public boolean showLicense;
    public boolean defaultConfirmLicense;
}
