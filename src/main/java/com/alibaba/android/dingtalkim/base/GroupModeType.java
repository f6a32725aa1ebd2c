package com.alibaba.android.dingtalkim.base;

/**
 * The kinds of group a create-group page makes.
 */
public enum GroupModeType {
    DIALOG("dialog"), TOPIC("topic");

    private final String mode;

    GroupModeType(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
