package com.alibaba.android.dingtalkbase.foldable;

import android.content.pm.PackageManager;

import unnamed.AppContextHolder;

/**
 * Foldable devices: the ones that report a hinge angle sensor.
 */
public class FoldableHelper {
    public static boolean isFoldable() {
        return AppContextHolder.getInstance().getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
