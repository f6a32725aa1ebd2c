/*
 * Converts nullable boxed values and text to primitives, with explicit fallbacks.
 */
package unnamed;

/**
 * Null-safe number unboxing, and booleans from text.
 */
public class NumberUtils {
    public static int unboxInt(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int parseInt(Integer value) {
        return unboxInt(value, 0);
    }

    public static boolean toBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        // Only "true" in any case or "1" count as true; any other non-null text, such as "yes" or
        // "0", gives false rather than def.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static boolean isTrue(Boolean value) {
        // A null Boolean counts as false.
        return Boolean.TRUE.equals(value);
    }

    public static int toInt(Integer value) {
        return parseInt(value);
    }
}
