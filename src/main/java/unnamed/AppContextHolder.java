package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalk.userbase.UserContext;

/**
 * Holds the running application, set by the Application at start.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Application application;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder get() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public UserContext getUserContext() {
        return UserContext.getInstance();
    }
}
