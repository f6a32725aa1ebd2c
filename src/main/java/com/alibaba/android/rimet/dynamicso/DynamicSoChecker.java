package com.alibaba.android.rimet.dynamicso;

import android.content.Context;

import java.io.File;

/**
 * Where the fetched native libraries stand (the app's "dynamic_so" folder) and whether all the
 * registered ones are there.
 */
public class DynamicSoChecker {

    public static File getSoFile(Context context, String soName) {
        return new File(context.getDir("dynamic_so", Context.MODE_PRIVATE), "lib" + soName + ".so");
    }

    public static boolean isSoReady(Context context) {
        for (DynamicSoRegister.SoInfo info : DynamicSoRegister.soInfos) {
            if (info != null && !getSoFile(context, info.getSoName()).isFile()) {
                return false;
            }
        }
        return true;
    }
}
