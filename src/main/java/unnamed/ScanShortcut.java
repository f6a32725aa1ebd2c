/*
 * Registers the scan shortcut plugin, which uses a localized name and an icon from resources and
 * opens the scan page through a fixed dingtalk URI.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.shortcut.plugin.IDTShortcut;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("dt_shortcut_scan")
public class ScanShortcut implements IDTShortcut {
    @NonNull
    @Override
    public String getShortcutId() {
        return "dt_scan";
    }

    @Override
    public boolean isVisible() {
        // The shortcut is offered unconditionally, with no switch or auth check.
        return true;
    }

    @Override
    public String getShortcutName() {
        return ColorResolver.getString(R.string.scan);
    }

    @Override
    public int getShortcutIcon() {
        return R.drawable.dt_shortcut_icon_scan;
    }

    @NonNull
    @Override
    public String getUri() {
        return "dingtalk://dingtalkclient/page/scan?from=shortcut";
    }
}
