/*
 * Holds app-wide constants. Here that is a table from file extension to MIME type, filled once by
 * the static block when the class is first used.
 */
package com.alibaba.android.rimet.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's constants.
 */
public class Consts {
    /** The MIME type of each file type (the file name's extension) that the app knows. */
    public static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        // Keys are lower-case extensions without the dot, so a name such as "Report.PDF" must be
        // looked up as "pdf". An extension not listed here gets null from get.
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("zip", "application/zip");
    }
}
