/*
 * Stand-in for the AI copilot server, which this host can't reach: every user counts as one who
 * has not used the assistant yet and gets its start page. Answers on the main thread.
 */
package com.alibaba.android.rimet.biz.idl.service;

import com.alibaba.android.rimet.biz.idl.model.AiAssistantUsageRequest;
import com.alibaba.android.rimet.biz.idl.model.AiAssistantUsageResponse;

import unnamed.LoadCallback;
import unnamed.MainHandler;

public class AICopilotServer implements AICopilotIService {
    public static final String ASSISTANT_URL = "https://ai.example/assistant";

    @Override
    public void checkAIAssistantUsage(AiAssistantUsageRequest request, LoadCallback<AiAssistantUsageResponse> callback) {
        AiAssistantUsageResponse response = new AiAssistantUsageResponse();
        response.used = false;
        response.url = ASSISTANT_URL + "?orgId=" + request.orgId;
        MainHandler.getHandler().post(() -> callback.onLoadSuccess(response));
    }
}
