package unnamed;

import com.alibaba.android.rimet.config.home.HomePlusConfig;

import java.util.Collections;
import java.util.List;

/**
 * Sorts "+" menu rows in place: entries by their type's order, then plugin menus by priority.
 */
public class MenuSorter {
    public static List<HomeMenuItem> sort(List<HomeMenuItem> items) {
        Collections.sort(items, (a, b) -> Integer.compare(rank(a), rank(b)));
        return items;
    }

    private static int rank(HomeMenuItem item) {
        HomePlusConfig.EntryType type = item.getEntryType();
        if (type != null) {
            return type.ordinal();
        }
        int last = HomePlusConfig.EntryType.values().length;
        return item instanceof HomeMenuWrapper ? last + ((HomeMenuWrapper) item).sortPriority : last;
    }
}
