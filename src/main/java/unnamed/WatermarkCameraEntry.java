/*
 * A home "+" menu entry that is always enabled and visible. Tapping it opens the watermark camera
 * through a client action link.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.android.rimet.config.home.HomePlusConfig;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

@RegisterPlugin("home_more_watermark_camera")
public class WatermarkCameraEntry extends HomeEntry {

    @Override
    public String getTitle() {
        // 如果context不存在，则取默认主题的文案
        if(null != menuHost)
            return ColorResolver.getThemedString(menuHost.getActivity(), R.string.dt_plus_menu_watermark_camera);
        // With no menu host there is no activity to theme against, so the default-theme string is
        // returned instead.
        return ColorResolver.getDefaultString(R.string.dt_plus_menu_watermark_camera);
    }

    @Override
    public int getTitleResId() {
        // Matches the resource that getTitle resolves.
        return R.string.dt_plus_menu_watermark_camera;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public HomePlusConfig.EntryType getEntryType() {
        return HomePlusConfig.EntryType.WATER_CAMERA;
    }

    @Override
    public void onClick(View view) {
        // The link tags the source as im_page_plus. The context comes from the tapped view.
        WebViewInterface.getInterfaceImpl().openUrl(getContext(view), "dingtalk://dingtalkclient/action/open_watermark_camera?waterMarkSource=im_page_plus", null);
    }

    @Override
    public Iconfont getIcon() {
        // Outlined watermark camera icon from the shared icon font.
        return new Iconfont(com.taobao.taopai.business.R.string.ding_icons_WatermarkCamera_L_outlined);
    }

}
