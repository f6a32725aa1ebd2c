package com.alibaba.android.dingtalkbase.utils;

import com.laiwang.protocol.media.MediaIdEncodingException;

import unnamed.MediaIdDecoder;

/**
 * Turns media ids into the URLs of their files; a URL passes through.
 */
public class UrlMatcher {
    public static String getMediaUrl(String mediaId) {
        if (!MediaIdDecoder.isMediaId(mediaId)) {
            return mediaId;
        }
        try {
            return MediaIdDecoder.toUrl(mediaId);
        } catch (MediaIdEncodingException e) {
            return null;
        }
    }
}
