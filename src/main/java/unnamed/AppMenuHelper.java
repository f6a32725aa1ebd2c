package unnamed;

/**
 * AppRemover under the name that the single-group "more" grid uses.
 */
public class AppMenuHelper {
    private static final AppMenuHelper INSTANCE = new AppMenuHelper();

    public static AppMenuHelper getInstance() {
        return INSTANCE;
    }

    public void removeApp(String appId) {
        AppRemover.getInstance().removeApp(appId);
    }
}
