package unnamed;

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu;

import java.util.List;

/**
 * The global edition's filter of the "+" menus; the global edition offers all of them.
 */
public class HomeMenuFilter {
    private static final HomeMenuFilter INSTANCE = new HomeMenuFilter();

    public static HomeMenuFilter getInstance() {
        return INSTANCE;
    }

    public List<EpHomeMenu> filter(List<EpHomeMenu> menus) {
        return menus;
    }
}
