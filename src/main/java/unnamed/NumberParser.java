package unnamed;

/**
 * NumberUtils under another name.
 */
public class NumberParser {
    public static int toInt(Integer value) {
        return NumberUtils.toInt(value);
    }
}
