/*
 * Wukong callback for a conversation list. It logs the count on success and the code and reason on
 * failure.
 */
package unnamed;

import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * Logs the result of the start-up conversation listing.
 */
public class ConversationCallback implements Callback<List<Object>> {
    @Override
    public void onSuccess(List<Object> conversations) {
        AppLogger.log("im", "conversations", conversations.size() + " listed");
    }

    /**
     * Progress batches are dropped, and only the final result is logged.
     */
    @Override
    public void onProgress(List<Object> data, int progress) {
    }

    @Override
    public void onException(String code, String reason) {
        AppLogger.log("im", "conversations", "failed: " + code + " " + reason);
    }
}
