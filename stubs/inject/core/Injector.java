package inject.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the inject.core service locator (not served by any registry): a map from a type to
 * the instance the application binds for it.
 */
public class Injector {
    private static final Injector INSTANCE = new Injector();
    private final Map<Class<?>, Object> bindings = new HashMap<>();

    public static Injector getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void bind(Class<T> type, T instance) {
        bindings.put(type, instance);
    }

    public synchronized <T> T get(Class<T> type) {
        return type.cast(bindings.get(type));
    }
}
