/*
 * Two maps, guarded by the class lock, hold which class implements each service and the single
 * instance already made for it.
 */
package belvivo.sdk.face.base.recognition.helper;

import java.util.HashMap;
import java.util.Map;

/** Maps a service interface to its implementation; getService creates the implementation once. */
public final class ModuleRegistry {
    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private ModuleRegistry() {
    }

    public static synchronized <T> void register(Class<T> service, Class<? extends T> implementation) {
        IMPLEMENTATIONS.put(service, implementation);
        // Drops the cached instance so the next getService builds the new implementation.
        INSTANCES.remove(service);
    }

    public static synchronized <T> T getService(Class<T> service) {
        Object instance = INSTANCES.get(service);
        if (instance == null) {
            Class<?> implementation = IMPLEMENTATIONS.get(service);
            if (implementation == null) {
                return null;
            }
            try {
                // If the no-argument constructor is missing, inaccessible or throws, null is
                // returned and nothing is cached, so the next call tries again.
                instance = implementation.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            INSTANCES.put(service, instance);
        }
        return service.cast(instance);
    }
}
