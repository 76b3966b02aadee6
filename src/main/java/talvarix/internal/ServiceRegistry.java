/*
 * Maps a class to the ServiceProvider that supplies its implementation, in a static concurrent map
 * shared by the whole process. Lookup and registration are static, so the singleton from
 * getInstance carries no state of its own.
 */
package talvarix.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class ServiceRegistry {
    private static volatile ServiceRegistry instance;
    protected static final Map<Class<?>, ServiceProvider<?>> services;

    static {
        SdkLoadIndicator_58.trigger();
        services = new ConcurrentHashMap();
    }

    private ServiceRegistry() {
    }

    /**
     * Returns null when nothing is registered for the class; a caller that chains a method call on
     * the result will then throw NullPointerException.
     */
    public static <T> T getService(Class<T> cls) {
        ServiceProvider<?> serviceProvider = services.get(cls);
        if (serviceProvider == null) {
            return null;
        }
        return (T) serviceProvider.get();
    }

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (ServiceRegistry.class) {
                if (instance == null) {
                    instance = new ServiceRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Registering the same class again replaces the earlier provider.
     */
    public static <T> void registerService(Class<T> cls, ServiceProvider<T> serviceProvider) {
        services.put(cls, serviceProvider);
    }
}
