package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Lists of processes or task names.
 */
public class ProcessLists {
    @SafeVarargs
    public static <T> List<T> of(T... items) {
        return Arrays.asList(items);
    }

    public static <T> List<T> listOf(T[] items) {
        return of(items);
    }
}
