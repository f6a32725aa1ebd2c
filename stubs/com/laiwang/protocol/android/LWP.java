/*
 * Stand-in for the long-link protocol SDK. No link is made here: pausing and resuming change
 * only its state.
 */
package com.laiwang.protocol.android;

public class LWP {
    private static boolean paused;

    public static synchronized void pause() {
        paused = true;
    }

    public static synchronized void resume() {
        paused = false;
    }

    public static synchronized boolean isPaused() {
        return paused;
    }
}
