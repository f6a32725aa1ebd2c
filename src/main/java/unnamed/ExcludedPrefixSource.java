package unnamed;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Further class prefixes that leak paths leave out, as the leak monitor's settings store them
 * (file "mem_leak", string set "excluded_prefixes"); none before the app has a context.
 */
public class ExcludedPrefixSource {
    public static Collection<String> getPrefixes() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return Collections.emptySet();
        }
        return new HashSet<>(context.getSharedPreferences("mem_leak", Context.MODE_PRIVATE)
                .getStringSet("excluded_prefixes", Collections.emptySet()));
    }
}
