package locator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one shared instance of each service class, made with its no-argument constructor on first use.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> type) {
        return getInstance(type);
    }

    public static <T> T getInstance(Class<T> type) {
        return type.cast(services.computeIfAbsent(type, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
