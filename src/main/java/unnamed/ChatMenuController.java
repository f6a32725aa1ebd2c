/*
 * Relays the burn-chat menu's visibility to the shared ConversationSyncer, so each shown call
 * needs a matching hidden call or sync stays paused.
 */
package unnamed;

import android.content.Context;

/**
 * Follows the burn-chat menu: the conversation sync pauses while it shows.
 */
public class ChatMenuController {
    private final Context context;

    private ChatMenuController(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh controller on every call, since the only state is the context.
     */
    public static ChatMenuController getInstance(Context context) {
        return new ChatMenuController(context);
    }

    public void onBurnChatMenuShown() {
        ConversationSyncer.getSyncer(context).pauseSync();
    }

    public void onBurnChatMenuHidden() {
        ConversationSyncer.getSyncer(context).resumeSync();
    }
}
