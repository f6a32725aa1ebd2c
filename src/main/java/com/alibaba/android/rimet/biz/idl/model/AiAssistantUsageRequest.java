/*
 * Request for AICopilotIService.checkAIAssistantUsage, naming the organization and the user to
 * check.
 */
package com.alibaba.android.rimet.biz.idl.model;

public class AiAssistantUsageRequest {
    public long orgId;
    public long uid;
}
