/*
 * Stand-in for the IM engine's conversation service: it runs no chat server here, so it holds no
 * conversations.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

public class ConversationService {
    public void listConversationsFastV2(Callback<List<Object>> callback, int count, boolean fromLocal) {
        callback.onSuccess(new ArrayList<>());
    }
}
