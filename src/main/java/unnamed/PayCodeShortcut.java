/*
 * Registers a shortcut to the pay code page, supplying a fixed id, a localized name, a deep-link
 * URI tagged from=shortcut, and an icon; isVisible decides whether it is offered.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.shortcut.plugin.IDTShortcut;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * 付款码
 */
@RegisterPlugin("dt_shortcut_payCode")
public class PayCodeShortcut implements IDTShortcut {

    @NonNull
    @Override
    public String getShortcutId() {
        return "dt_pay_code";
    }

    @Override
    public String getShortcutName() {
        return ColorResolver.getString(R.string.dt_paycode_title);
    }

    @NonNull
    @Override
    public String getUri() {
        return "dingtalk://dingtalkclient/page/paycode?from=shortcut";
    }

    @Override
    public int getShortcutIcon() {
        return R.drawable.dt_shortcut_icon_pay_code;
    }

    @Override
    public boolean isVisible() {
        // Checks run in order: the restriction switch, then general eligibility, then the realm's
        // pay code restriction; any failure hides the shortcut.
        if (AbTestSwitch.isRestricted()) {
            return false;
        }
        if (!ShortcutEligibility.isEligible()) {
            return false;
        }
        return !RealmInterface.getInstance().isPayCodeRestricted();
    }
}
