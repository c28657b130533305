/*
 * Wraps one HashMap from string keys to values, exposed directly for callers to read and write.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class StringKeyedRegistry<T> {
    public final Map<String, T> entries;

    public StringKeyedRegistry() {
        this.entries = new HashMap<>();
    }
}
