/*
 * Null-tolerant emptiness check and an array-to-list copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> List<T> listOf(T[] array) {
        // The copy is a resizable ArrayList, unlike the fixed-size view that Arrays.asList gives.
        return new ArrayList<>(Arrays.asList(array));
    }
}
