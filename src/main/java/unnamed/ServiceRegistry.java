package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Service store where all accessible services stored.
 *
 * Used as singleton service location.
 */
public class ServiceRegistry {
    /**
     * lookup returns null for an unknown key; registering an existing key replaces its service.
     */
    private static Map<String, Object> services = new HashMap<>();
    public static void register(String key, Object service) {
        services.put(key, service);
    }
    public static Object lookup(String key) {
        return services.get(key);
    }
}
