package unnamed;

/**
 * Feature switches of the chat pages.
 */
public class FeatureSwitches {
    /** Chat files download into the app, whatever their media id (A/B switch "direct_download", on by default). */
    public static boolean isDirectDownloadEnabled() {
        return AbTestSwitch.get("direct_download", true);
    }
}
