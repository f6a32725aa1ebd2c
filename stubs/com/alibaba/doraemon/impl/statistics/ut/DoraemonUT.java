/*
 * Stand-in for the analytics SDK's click and page recorder: there is no analytics server here,
 * so each event is written to the log under "DoraemonUT".
 */
package com.alibaba.doraemon.impl.statistics.ut;

import android.util.Log;
import android.view.View;

import java.util.Map;

public class DoraemonUT {
    public static void uploadClickPropsWithSpmD(View view, String ctrlName, Map<String, String> props, String spmD) {
        Log.i("DoraemonUT", "click " + ctrlName + " spmD=" + spmD + " props=" + props);
    }

    public static void trackPageEnter(Object page, String pageName, Map<String, String> props) {
        Log.i("DoraemonUT", "enter " + pageName + " props=" + props);
    }

    public static void updatePageSpmCnt(Object page, String spmCnt, Map<String, String> props) {
        Log.i("DoraemonUT", "page spm " + spmCnt + " props=" + props);
    }
}
