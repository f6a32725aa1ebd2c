package com.alibaba.lightapp.runtime.miniapp.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the events published on a channel it subscribed to.
 */
public interface IUniSubscriber {
    void handleEvent(String from, String event, boolean flag, String eventId, JSONObject data);
}
