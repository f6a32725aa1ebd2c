package unnamed;

import android.content.Context;

/**
 * Brings the signed-in user's conversations up to date at start.
 */
public class ConversationSyncer {
    private static ConversationSyncer instance;

    public static synchronized ConversationSyncer getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationSyncer();
        }
        return instance;
    }

    public void sync() {
        AppLogger.log("im", "ConversationSyncer", "sync for user "
                + AppContextHolder.getInstance().getUserContext().getCurrentUid());
    }
}
