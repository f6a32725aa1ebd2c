/*
 * Collections.sort keeps equal elements in order, and the list must be modifiable.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stable sorting in place.
 */
public class SortUtils {
    public static <T> void sortWith(List<T> list, Comparator<T> comparator) {
        Collections.sort(list, comparator);
    }
}
