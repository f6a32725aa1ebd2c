/*
 * Stand-in for the base SDK's string-builder pool: hands out a fresh builder.
 */
package com.alibaba.doraemon.performance;

public class DDStringBuilderProxy {
    public static DDStringBuilder getDDStringBuilder() {
        return new DDStringBuilder();
    }
}
