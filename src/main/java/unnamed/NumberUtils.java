package unnamed;

/**
 * Null-safe number unboxing.
 */
public class NumberUtils {
    public static int unboxInt(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int parseInt(Integer value) {
        return unboxInt(value, 0);
    }
}
