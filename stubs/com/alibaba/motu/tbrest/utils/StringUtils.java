/*
 * Stand-in for the crash-report SDK's string helpers.
 */
package com.alibaba.motu.tbrest.utils;

import java.util.Map;

public class StringUtils {
    /** "k1=v1,k2=v2" in the map's order; "" for a null map. */
    public static String convertMapToString(Map<?, ?> map) {
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
