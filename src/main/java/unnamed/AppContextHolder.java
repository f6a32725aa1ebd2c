/*
 * Keeps one process-wide holder, reachable through getInstance or get. Its application and
 * RimetDDContext stay null until init runs. getContext returns the application as a Context, and
 * the user accessors pass straight through to UserContext.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalk.userbase.UserContext;
import com.alibaba.android.rimet.RimetDDContext;

/**
 * Holds the running application, set by the Application at start.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Application application;
    private RimetDDContext ddContext;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder get() {
        return INSTANCE;
    }

    /**
     * Call this at startup before any reader runs, because AbTestSwitch.get returns defaults while
     * the application is null. Each call replaces the DD context with a new one.
     */
    public void init(Application application) {
        this.application = application;
        this.ddContext = new RimetDDContext();
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public RimetDDContext getDDContext() {
        return ddContext;
    }

    public UserContext getUserContext() {
        return UserContext.getInstance();
    }

    public UserContext getAuth() {
        return getUserContext();
    }
}
