/*
 * Answers whether the device declares the hinge-angle sensor system feature, asking the
 * application context's package manager on each call.
 */
package com.alibaba.android.dingtalkbase.foldable;

import android.content.pm.PackageManager;

import unnamed.AppContextHolder;

/**
 * Foldable devices: those with a hinge-angle sensor.
 */
public class FoldableUtil {
    public static boolean isFoldableDevice() {
        return AppContextHolder.getInstance().getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
