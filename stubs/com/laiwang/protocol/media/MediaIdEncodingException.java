/*
 * Stand-in for the media SDK's exception thrown when a media id can't be decoded.
 */
package com.laiwang.protocol.media;

public class MediaIdEncodingException extends Exception {
    public MediaIdEncodingException(String message) {
        super(message);
    }
}
