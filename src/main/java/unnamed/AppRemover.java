package unnamed;

/**
 * Removes an app from the user's navigation: it is hidden in the app's tab data.
 */
public class AppRemover {
    private static final AppRemover INSTANCE = new AppRemover();

    public static AppRemover getInstance() {
        return INSTANCE;
    }

    public void removeApp(String appId) {
        TabAppService.getInstance().setAppHidden(appId, true);
    }
}
