package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.shortcut.pinshortcut.IDTPinShortcut;

public class AiMinutesPinShortcut implements IDTPinShortcut {
    @NonNull
    @Override
    public String getShortcutId() {
        // Constant across calls, so repeated pins refer to the same shortcut.
        return "dt_ai_minutes";
    }

    @NonNull
    @Override
    public String getUri() {
        return "dingtalk://dingtalkclient/page/flash_pin_shortcut";
    }

    @Override
    public String getShortcutName() {
        return ColorResolver.getString(R.string.dt_flash_minutes_common_title);
    }

    @Override
    public int getShortcutIcon() {
        return R.drawable.icon_pin_shortcut_ai_minutes;
    }


}
