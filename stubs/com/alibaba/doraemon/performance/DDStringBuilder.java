/*
 * Stand-in for the base SDK's pooled string builder.
 */
package com.alibaba.doraemon.performance;

public class DDStringBuilder {
    private final StringBuilder builder = new StringBuilder();

    public DDStringBuilder append(String text) {
        builder.append(text);
        return this;
    }

    public DDStringBuilder append(long value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
