/*
 * Singleton that asks SkinMode on every call whether skins are disabled, keeping no state of its
 * own.
 */
package unnamed;

/** SkinMode under another name. */
public class ModeManager {
    private static final ModeManager INSTANCE = new ModeManager();

    public static ModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isDisabled() {
        return SkinMode.getInstance().isSkinDisabled();
    }
}
