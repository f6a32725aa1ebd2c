package unnamed;

import java.util.Collection;

/**
 * List helpers under another name; see ListUtils.
 */
public class ListUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return ListUtils.isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }
}
