/*
 * A home "more" menu entry that starts screen projection on the view's activity after uploading a
 * click event. The entry is visible only when projection is available and the
 * is_projection_enabled config flag is on, and that flag defaults to true. An A/B switch chooses
 * between two icon fonts.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.android.rimet.config.home.HomePlusConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.projection.FocusInterface;
import com.taobao.taopai.business.R;

@RegisterPlugin("home_more_projection")
public class ProjectionHomeEntry extends HomeEntry {
	@Override
	public void onClick(View v) {
		Dispatcher.getTracker().uploadClickPropsWithSpmD("addbutton_focusshare_click");
		FocusInterface.getInstance().startProjection(getActivity(v));
	}

	@Override
	public Iconfont getIcon() {
		// With the switch on, the ding_icons cast icon is used. Otherwise the XDS cast-screen icon
		// is used.
		if (AbTestSwitch.isDingIconsEnabled()) {
			return new Iconfont(R.string.ding_icons_Cast_L_outlined);
		}
		return new Iconfont(com.taobao.tao.log.R.string.icon_XDS_CastScreen);
	}

	@Override
	public String getTitle() {
		return ColorResolver.getString(com.alibaba.android.rimet.res.R.string.dt_projection_title);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}


	@Override
	public int getTitleResId() {
		return com.alibaba.android.rimet.res.R.string.dt_projection_title;
	}

	@Override
	public boolean isVisible() {
		// The availability check runs first, so the config flag is read only when projection is
		// available.
		return FocusInterface.getInstance().isProjectionAvailable()
				&& ConfigFlags.getBoolean(com.alibaba.android.rimet.res.R.string.is_projection_enabled, true);
	}

	@Override
	public HomePlusConfig.EntryType getEntryType() {
		return HomePlusConfig.EntryType.PROJECTION;
	}

}
