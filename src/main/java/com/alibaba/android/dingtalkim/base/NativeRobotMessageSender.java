package com.alibaba.android.dingtalkim.base;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends text messages to a named robot. The IM engine that would deliver them doesn't run here,
 * so each message is kept under the robot's name, in order.
 */
public class NativeRobotMessageSender {
    private final Map<String, List<RobotMessage>> messages = new HashMap<>();

    public static class RobotMessage {
        public String text;
    }

    public synchronized void send(String robotName, RobotMessage message, Callback<Void> callback) {
        List<RobotMessage> list = messages.get(robotName);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(robotName, list);
        }
        list.add(message);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public synchronized List<RobotMessage> getMessages(String robotName) {
        List<RobotMessage> list = messages.get(robotName);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
