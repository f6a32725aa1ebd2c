package unnamed;

import com.laiwang.protocol.media.MediaIdEncodingException;

/**
 * Turns an image's address into the http URL it is loaded from.
 */
public class MediaIdUtils {
    public static String toHttpUrl(String mediaId) throws MediaIdEncodingException {
        if (mediaId == null || !(mediaId.startsWith("http://") || mediaId.startsWith("https://"))) {
            throw new MediaIdEncodingException("no http url: " + mediaId);
        }
        return mediaId;
    }
}
