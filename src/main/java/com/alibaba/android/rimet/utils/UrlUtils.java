package com.alibaba.android.rimet.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * URL helpers.
 */
public class UrlUtils {
    /** The query's parameters, or null when the URI has no readable query. */
    public static Map<String, String> parseQueryParams(Uri uri) {
        try {
            Map<String, String> params = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            return params;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
