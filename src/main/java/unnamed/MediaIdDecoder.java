package unnamed;

import android.util.Base64;

import com.laiwang.protocol.media.MediaIdEncodingException;

import java.nio.charset.StandardCharsets;

/**
 * Media ids name a stored file: "@" followed by the URL-safe Base64 of the file's URL.
 */
public class MediaIdDecoder {
    public static boolean isMediaId(String value) {
        return value != null && value.length() > 1 && value.charAt(0) == '@';
    }

    public static String toUrl(String mediaId) throws MediaIdEncodingException {
        if (!isMediaId(mediaId)) {
            throw new MediaIdEncodingException("not a media id: " + mediaId);
        }
        try {
            return new String(Base64.decode(mediaId.substring(1), Base64.URL_SAFE), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new MediaIdEncodingException("bad media id: " + mediaId);
        }
    }
}
