/*
 * Null counts as false: only Boolean.TRUE gives true.
 */
package unnamed;

public class BoolUtil {
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}
