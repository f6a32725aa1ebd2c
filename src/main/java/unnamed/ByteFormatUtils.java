package unnamed;

/**
 * Sizes and counts for a report: a negative value (unknown) is reported as 0.
 */
public class ByteFormatUtils {
    public static long format(long value) {
        return Math.max(0L, value);
    }
}
