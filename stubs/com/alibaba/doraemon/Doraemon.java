/*
 * Stand-in for the base SDK's artifact registry: hands out the image loader ("IMAGE") and
 * worker threads ("THREAD").
 */
package com.alibaba.doraemon;

import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.threadpool.Thread;

public class Doraemon {
    private static final ImageMagician IMAGE = new ImageMagician();

    public static Object getArtifact(String name) {
        switch (name) {
            case "IMAGE":
                return IMAGE;
            case "THREAD":
                return new Thread();
            default:
                return null;
        }
    }
}
