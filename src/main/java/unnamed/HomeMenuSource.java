package unnamed;

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginRegistry;

import java.util.List;

/**
 * The menus of the home "+" menu: every registered EpHomeMenu plugin.
 */
public class HomeMenuSource {
    public List<EpHomeMenu> getMenus() {
        return PluginRegistry.getPlugins(EpHomeMenu.class);
    }
}
