/*
 * Stand-in for the hot-patch SDK's check: this app ships no patches, so a method is redirected
 * only when a patch object is set and says it supports that method id.
 */
package com.alibaba.surgeon.instrument;

import com.alibaba.surgeon.bridge.ISurgeon;

public class InstrumentAPI {
    public static boolean support(ISurgeon surgeon, String id) {
        return false;
    }
}
