package unnamed;

import android.net.Uri;
import android.util.Base64;

import com.laiwang.protocol.media.MediaIdEncodingException;

import java.nio.charset.StandardCharsets;

/**
 * Media ids name a stored file: "@" followed by the URL-safe Base64 of the file's URL, or "$" and
 * the media server's own id, which the server takes as the file's address. They are all of version
 * 1; a value that is no media id is a URL already.
 */
public class MediaIdDecoder {
    public static final int MEDIA_ID_VERSION = 1;

    public static boolean isMediaId(String value) {
        return value != null && value.length() > 1 && (value.charAt(0) == '@' || value.charAt(0) == '$');
    }

    /** The URL of a media id; a media server id, or any other value, is returned as it is. */
    public static String toUrl(String mediaId) throws MediaIdEncodingException {
        if (!isMediaId(mediaId) || mediaId.charAt(0) == '$') {
            return mediaId;
        }
        try {
            return new String(Base64.decode(mediaId.substring(1), Base64.URL_SAFE), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new MediaIdEncodingException("bad media id: " + mediaId);
        }
    }

    public static String decode(String mediaId) throws MediaIdEncodingException {
        return toUrl(mediaId);
    }

    /** The media id that the value is, or that ends its URL's path; null when there is none. */
    public static String extractMediaId(String url) {
        if (isMediaId(url)) {
            return url;
        }
        String last = url == null ? null : Uri.parse(url).getLastPathSegment();
        return isMediaId(last) ? last : null;
    }

    /** The version of a media id; 0 for no media id. */
    public static int getMediaIdVersion(String mediaId) {
        return isMediaId(mediaId) ? MEDIA_ID_VERSION : 0;
    }

    public static boolean isEncoded(String value) {
        return isMediaId(value);
    }

    public static boolean isValidMediaId(String value) {
        return isMediaId(value);
    }
}
