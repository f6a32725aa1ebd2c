package unnamed;

/**
 * Parses values read as text.
 */
public class ConvertUtils {
    /** The number, or 0 when the text is none or no number. */
    public static long toLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
