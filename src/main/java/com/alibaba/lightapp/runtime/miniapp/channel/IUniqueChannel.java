package com.alibaba.lightapp.runtime.miniapp.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * A named in-process event channel between mini apps and the app.
 */
public interface IUniqueChannel {
    void subscribe(String event, boolean flag, IUniSubscriber subscriber);

    void unsubscribe(String event, IUniSubscriber subscriber);

    /** Hands the event to each subscriber of it. */
    void publish(String event, String eventId, JSONObject data);
}
