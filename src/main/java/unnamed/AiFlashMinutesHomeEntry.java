package unnamed;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.android.rimet.config.home.HomePlusConfig;
import com.alibaba.android.rimet.res.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

/*
 * AI闪记入口
 */
@RegisterPlugin("home_more_ai_flash_minutes")
public class AiFlashMinutesHomeEntry extends HomeEntry {
	@Override
	public int getTitleResId() {
		return R.string.dt_flash_minutes_create_new_record;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return AbTestSwitch.isAiFlashMinutesEnabled();
	}

	@Override
	public HomePlusConfig.EntryType getEntryType() {
		return HomePlusConfig.EntryType.AI_FLASH_MINUTES;
	}

	@Override
	public void onClick(final View view) {
		// The query values are fixed, so every click opens the same page with the same bizType and
		// from parameters.
		String clickUri = "dingtalk://dingtalkclient/page/flash_minutes_record?bizType=5&from=home_plus";
		WebViewInterface.getInstance().openUrl(getContext(view), clickUri, null);
	}

	@Override
	public Iconfont getIcon() {
		return new Iconfont(com.taobao.taopai.business.R.string.ding_icons_FlashMinutes_L_outlined);
	}

	@Override
	public String getTitle() {
		return ColorResolver.getString(R.string.dt_flash_minutes_create_new_record);
	}
}
