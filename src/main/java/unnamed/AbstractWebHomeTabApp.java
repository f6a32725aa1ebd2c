package unnamed;

import androidx.fragment.app.Fragment;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * A web tab of the configured URL: the lightapp runtime's H5 page, opened from the home.
 */
public abstract class AbstractWebHomeTabApp extends HomeTabApp {
    @Override
    public String getUrl() {
        return appendFernParams(getOpenUrlWithParams());
    }

    @Override
    public Fragment createFragment(String url, Object extra) {
        return LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeH5Fragment(activity, url, extra);
    }
}
