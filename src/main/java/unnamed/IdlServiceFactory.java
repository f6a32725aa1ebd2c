/*
 * Looks up a service implementation by its interface class in a map filled once when the class
 * loads.
 */
package unnamed;

import com.alibaba.android.rimet.biz.idl.service.AICopilotIService;
import com.alibaba.android.rimet.biz.idl.service.AICopilotServer;

import java.util.HashMap;
import java.util.Map;

/**
 * The IDL services by their interface.
 */
public class IdlServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AICopilotIService.class, new AICopilotServer());
    }

    public static <T> T get(Class<T> service) {
        // An interface with no entry gives null; cast only checks the stored object against the
        // requested class.
        return service.cast(SERVICES.get(service));
    }
}
