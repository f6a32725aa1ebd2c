/*
 * Stand-in for the IM engine's (wukong) entry: hands out one instance of each of its services.
 */
package com.alibaba.wukong.im;

import java.util.HashMap;
import java.util.Map;

public class IMEngine {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T getIMService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no IM service " + type.getName(), e);
            }
            SERVICES.put(type, service);
        }
        return type.cast(service);
    }
}
