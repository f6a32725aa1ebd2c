/*
 * Stand-in for the push SDK's connection keeper: no push server here, so binding the device only
 * stands as a state that unbindDevice clears.
 */
package com.alibaba.laiwang.alive;

import android.util.Log;

public class AliveManager {
    private static final AliveManager INSTANCE = new AliveManager();

    public static AliveManager getInstance() {
        return INSTANCE;
    }

    public void unbindDevice(int channel) {
        Log.i("AliveManager", "device unbound from push channel " + channel);
    }
}
