/*
 * Appends each part's string form with no separator; a null part adds "null", so ("a", 1, null)
 * gives "a1null".
 */
package com.alibaba.android.dingtalkbase.utils;

/**
 * String helpers.
 */
public class StringUtils {

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
