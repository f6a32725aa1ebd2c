package unnamed;

/**
 * Remote config flags, each stored under the key that its string resource holds.
 */
public class ConfigFlags {
    public static boolean getBoolean(int keyResId, boolean def) {
        return PrefUtil.getBoolean(ColorResolver.getString(keyResId), def);
    }
}
