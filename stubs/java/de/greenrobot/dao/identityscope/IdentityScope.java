// Stand-in for greenDAO's identity scope (de.greenrobot:greendao 2.1.0 does not fit the app's
// Database-based DAOs): the entities a session has loaded, by key, held weakly, so that one row
// loads as one object.
package de.greenrobot.dao.identityscope;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class IdentityScope<K, T> {
    private final Map<K, Reference<T>> map = new HashMap<>();

    public synchronized T get(K key) {
        Reference<T> ref = map.get(key);
        return ref != null ? ref.get() : null;
    }

    public synchronized void put(K key, T entity) {
        map.put(key, new WeakReference<>(entity));
    }

    public synchronized void remove(K key) {
        map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
