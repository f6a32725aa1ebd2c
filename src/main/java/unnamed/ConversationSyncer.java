/*
 * Holds one lazily created instance for the process, and the context argument is never used. The
 * paused flag is guarded by the instance lock. pauseSync and resumeSync set it, and sync reads it
 * to log either a paused note or the current user's id.
 */
package unnamed;

import android.content.Context;

/**
 * Brings the signed-in user's conversations up to date at start; the sync pauses while the
 * burn-chat menu shows.
 */
public class ConversationSyncer {
    private static ConversationSyncer instance;
    /**
     * This is a plain flag, not a count, so one resume undoes any number of pauses.
     */
    private boolean paused;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ConversationSyncer getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationSyncer();
        }
        return instance;
    }

    public static ConversationSyncer getSyncer(Context context) {
        return getInstance(context);
    }

    public void sync() {
        if (isSyncPaused()) {
            AppLogger.log("im", "ConversationSyncer", "sync paused");
            return;
        }
        AppLogger.log("im", "ConversationSyncer", "sync for user "
                + AppContextHolder.getInstance().getUserContext().getCurrentUid());
    }

    public synchronized void pauseSync() {
        paused = true;
    }

    public synchronized void resumeSync() {
        paused = false;
    }

    public synchronized boolean isSyncPaused() {
        return paused;
    }
}
