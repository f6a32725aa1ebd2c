/*
 * Stand-in for the photo kit's image-size rule: the media host here serves one size, so the URL
 * of an image at any size is the URL itself.
 */
package com.alibaba.laiwang.photokit.rules;

public class TFSImageStrategy {
    private static final TFSImageStrategy INSTANCE = new TFSImageStrategy();

    public static TFSImageStrategy getInstance() {
        return INSTANCE;
    }

    public String getScaledUrl(String url, int width, int height) {
        return url;
    }
}
