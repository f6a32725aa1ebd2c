package com.alibaba.android.rimet.dynamicso;

/**
 * The native libraries that the app fetches after install instead of shipping them in its APK's
 * library folder.
 */
public class DynamicSoRegister {
    public static SoInfo[] soInfos = {new SoInfo("rimet_native")};

    public static class SoInfo {
        private final String soName;

        public SoInfo(String soName) {
            this.soName = soName;
        }

        public String getSoName() {
            return soName;
        }
    }
}
