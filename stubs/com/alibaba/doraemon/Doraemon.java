/*
 * Stand-in for the base SDK's artifact registry: hands out the image loader ("IMAGE"), worker
 * threads ("THREAD") and the app lifecycle monitor ("LIFECYCLE").
 */
package com.alibaba.doraemon;

import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.threadpool.Thread;

public class Doraemon {
    private static final ImageMagician IMAGE = new ImageMagician();
    private static final LifecycleMonitor LIFECYCLE = new LifecycleMonitor();

    public static Object getArtifact(String name) {
        switch (name) {
            case "IMAGE":
                return IMAGE;
            case "THREAD":
                return new Thread();
            case "LIFECYCLE":
                return LIFECYCLE;
            default:
                return null;
        }
    }
}
