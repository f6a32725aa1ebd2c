/*
 * Stand-in for the analytics SDK's click recorder: there is no analytics server here, so each
 * click is written to the log under "DoraemonUT".
 */
package com.alibaba.doraemon.impl.statistics.ut;

import android.util.Log;
import android.view.View;

import java.util.Map;

public class DoraemonUT {
    public static void uploadClickPropsWithSpmD(View view, String ctrlName, Map<String, String> props, String spmD) {
        Log.i("DoraemonUT", "click " + ctrlName + " spmD=" + spmD + " props=" + props);
    }
}
