package unnamed;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands callbacks to the main thread, and gives the click tracker.
 */
public class Dispatcher {
    public static ClickTracker getTracker() {
        return ClickTracker.getInstance();
    }

    /** A callback of type iface that calls callback on the main thread while host is active. */
    public static <T> T wrapCallback(final T callback, Class<T> iface, final Activity host) {
        return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(callback, args);
            }
            MainHandler.getHandler().post(() -> {
                if (DensityUtil.isActivityAlive(host)) {
                    call(method, callback, args);
                }
            });
            return null;
        }));
    }

    private static void call(Method method, Object target, Object[] args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
