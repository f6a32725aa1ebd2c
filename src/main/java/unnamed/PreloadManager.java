package unnamed;

/**
 * Logs the preload page's course: page shown, each load started and its result.
 */
public class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void onPageCreate() {
        AppLogger.log("preload", "page", "created");
    }

    public void onPreloadStart() {
        AppLogger.log("preload", "load", "start");
    }

    public void onPreloadResult(boolean success, String errorCode) {
        AppLogger.log("preload", "load", success ? "success" : "failed: " + errorCode);
    }
}
