/*
 * The usage check answers through the given LoadCallback with an AiAssistantUsageResponse, not
 * with a return value.
 */
package com.alibaba.android.rimet.biz.idl.service;

import com.alibaba.android.rimet.biz.idl.model.AiAssistantUsageRequest;
import com.alibaba.android.rimet.biz.idl.model.AiAssistantUsageResponse;

import unnamed.LoadCallback;

public interface AICopilotIService {
    void checkAIAssistantUsage(AiAssistantUsageRequest request, LoadCallback<AiAssistantUsageResponse> callback);
}
