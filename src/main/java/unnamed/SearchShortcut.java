/*
 * Describes a home-screen shortcut that opens global search: a fixed id, an icon, a localized name
 * and a deep-link URI whose query marks the launch as coming from a shortcut. Whether the shortcut
 * is shown is decided by RealmInterface at each call. Every getter first checks InstrumentAPI
 * support for its key, and when supported it returns the dispatched result instead of the local
 * value.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.shortcut.plugin.IDTShortcut;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@RegisterPlugin("dt_shortcut_search")
public class SearchShortcut implements IDTShortcut {
    // Set by the hotfix framework; when a patch is installed, calls are dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    public SearchShortcut() {
    }

    @Override
    public int getShortcutIcon() {
        return InstrumentAPI.support($surgeonFlag, "-2106472164") ? ((Integer) $surgeonFlag.surgeon$dispatch("-2106472164", new Object[]{this})).intValue() : R.drawable.dt_shortcut_icon_search;
    }

    @Override
    @NonNull
    public String getShortcutId() {
        // The id is a constant, so the shortcut stays the same across calls and its icon, name or
        // URI can change without giving it a new identity.
        return InstrumentAPI.support($surgeonFlag, "503662329") ? (String) $surgeonFlag.surgeon$dispatch("503662329", new Object[]{this}) : "dt_search";
    }

    @Override
    public String getShortcutName() {
        // The name is resolved from a string resource on each call, so it follows the current
        // locale.
        return InstrumentAPI.support($surgeonFlag, "-1240923223") ? (String) $surgeonFlag.surgeon$dispatch("-1240923223", new Object[]{this}) : ColorResolver.getString(R.string.dt_shortcut_search_contact);
    }

    @Override
    @NonNull
    public String getUri() {
        return InstrumentAPI.support($surgeonFlag, "-1509839318") ? (String) $surgeonFlag.surgeon$dispatch("-1509839318", new Object[]{this}) : "dingtalk://dingtalkclient/page/search_global?from=shortcut";
    }

    @Override
    public boolean isVisible() {
        // Visibility is not cached; each call asks RealmInterface again, so a change there takes
        // effect the next time it is queried.
        return InstrumentAPI.support($surgeonFlag, "-1672010886") ? ((Boolean) $surgeonFlag.surgeon$dispatch("-1672010886", new Object[]{this})).booleanValue() : RealmInterface.getInstance().isSearchShortcutVisible();
    }
}
