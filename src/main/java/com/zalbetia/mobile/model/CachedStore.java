/*
 * Wraps another Store with an in-memory LruCache of string values, bounded by the byte size of the
 * values. Every write puts the value into the cache and then delegates; reads return a cached
 * value when present and otherwise delegate, caching the store's answer on some paths but not
 * others. Clears evict by key prefix before delegating, and multi-step cache operations lock the
 * cache object so they don't interleave. The database accessors and close pass straight through.
 */
package com.zalbetia.mobile.model;

import android.support.v4.util.LruCache;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.zalbetia.mobile.log.MLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class CachedStore implements Store {

  private static final boolean DEBUG = false;

  /**
   * 3 MiB, that is 3,145,728 units, measured by sizeOf below in value bytes only.
   */
  public static final int LRU_CACHE_SIZE = 3 * 1024 * 1024;

  private final Store store;

  /**
   * Sentinel cached in place of null so a remembered null can be told apart from a cache miss,
   * which LruCache.get reports as null.
   */
  private static final String NULL = "THE_NULL_STRING";

  private String encodeNull(String value) {
    return value == null ? NULL : value;
  }

  private String decodeNull(String value) {
    return NULL.equals(value) ? null : value;
  }

  final LruCache<String, String> cache = new LruCache<String, String>(LRU_CACHE_SIZE) {
    @Override
    protected int sizeOf(String key, String value) {
      return byteSize(key, value);
    }

    protected int byteSize(String key, String value) {
      // Keys are not counted, and bytes use the platform default charset, so "héllo" costs 6 in
      // UTF-8.
      return value.getBytes().length;
    }
  };

  public CachedStore(Store store) {
    this.store = store;
  }

  @Override
  public SQLiteDatabase getReadableDatabase() {
    return store.getReadableDatabase();
  }

  @Override
  public SQLiteDatabase getWritableDatabase() {
    return store.getWritableDatabase();
  }

  @Override
  public void write(String key, String data, Store$StoreWriteListener storeWriteListener) {
    // Cache first, then the wrapped store, so a read right after a write sees the new value even
    // before an asynchronous store write lands.
    cache.put(key, encodeNull(data));
    store.write(key, data, storeWriteListener);
  }

  @Override
  public void writeAsync(String key, String data) {
    cache.put(key, encodeNull(data));
    store.writeAsync(key, data);
  }

  @Override
  public void write(String key, String data) {
    cache.put(key, encodeNull(data));
    store.write(key, data);
  }

  private void readWithListener(final String key, final boolean isJson,
      final Store$StoreReadListener listener) throws Exception {
    String cachedValue = getCachedValue(key);
    if (cachedValue != null) {
      // On a hit the listener runs on the calling thread; on a miss it runs whenever the wrapped
      // store invokes cachingListener.
      listener.onKeyRead(key, decodeNull(cachedValue));
    } else {
      Store$StoreReadListener cachingListener = new Store$StoreReadListener() {
        @Override
        public void onKeyRead(String key, String value) throws Exception {
          MLog.d("Key " + key + " read from wrapped calling original listener and caching read value");
          // The original listener is called first, so if it throws, the value is not cached.
          listener.onKeyRead(key, value);
          // Holding the cache's lock keeps this put from interleaving with the locked multi-step
          // loops below. A value cached meanwhile by a write is newer and is kept.
          synchronized (cache) {
            if (cache.get(key) == null) {
              cache.put(key, encodeNull(value));
            }
          }
        }
      };
      if (isJson) {
        store.readJson(key, cachingListener);
      } else {
        store.read(key, cachingListener);
      }
    }
  }

  @Override
  public void read(String key, Store$StoreReadListener listener) throws Exception {
    readWithListener(key, false /*isJson*/, listener);
  }

  @Override
  public void readJson(String key, Store$StoreReadListener listener) throws Exception {
    readWithListener(key, true /*isJson*/, listener);
  }

  private String getCachedValue(String key) {
    String cachedValue = cache.get(key);
    if (cachedValue != null) {
      MLog.d("readCached key %s", key);
    }
    return cachedValue;
  }

  /**
   * Synchronous reads don't fill the cache on a miss; only the listener reads, readMany with a
   * listener and some prefix reads do.
   */
  private String readValue(String key, boolean isJson) {
    String cachedValue = getCachedValue(key);
    MLog.d("read(%s, %b) cached %b", key, isJson, cachedValue != null);
    return cachedValue != null ? decodeNull(cachedValue) :
        isJson ? store.readJson(key) : store.read(key);
  }

  @Override
  public String read(String key) {
    return readValue(key, false);
  }

  @Override
  public String readJson(String key) {
    return readValue(key, true);
  }

  @Override
  public void clear(String key, Store$StoreClearListener listener) {
    // evictCached matches by prefix, so clearing "user" also drops cached "user_hash" and
    // "username".
    evictCached(key);
    store.clear(key, listener);
  }

  @Override
  public void clear(String key) {
    evictCached(key);
    store.clear(key);
  }

  @Override
  public void clearAll() {
    evictCached("");
    store.clearAll();
  }

  private void evictCached(String prefix) {
    synchronized (cache) {
      if ("".equals(prefix)) {
        cache.evictAll();
      } else {
        // Iterating over a snapshot copy lets entries be removed from the live cache inside the
        // loop.
        for (String key : cache.snapshot().keySet()) {
          if (key.startsWith(prefix)) {
            cache.remove(key);
          }
        }
      }
    }
  }

  @Override
  public void close() {
    MLog.d("DBLOG close");
    // The cache keeps its entries after close.
    store.close();
  }

  // Collects cached values for the keys, stopping at the first key that is not cached
 private Map<String, String> getCachedValues(List<String> keys) {
    Map<String, String> response = new HashMap<>();
    synchronized (cache) {
      for (String key : keys) {
        String cachedVal = cache.get(key);
        // With keys [a, b, c] and b uncached the result holds only a, so callers comparing sizes
        // fall back to the store.
        if (cachedVal == null) {
          break;
        }
        response.put(key, decodeNull(cachedVal));
      }
    }
    return response;
  }

  @Override
  public void readMany(final List<String> keys, final boolean isJson, final Store$StoreReadManyListener listener) {
    Map<String,String> cachedValues = getCachedValues(keys);
    // A key listed twice makes the map smaller than the list, so [a, a] always goes to the store.
    if (cachedValues.size() == keys.size()) {
      listener.onManyKeysRead(cachedValues);
    } else {
      store.readMany(keys, isJson, new Store$StoreReadManyListener() {
        @Override
        public void onManyKeysRead(Map<String, String> values) {
          // The caller gets the values first and they are cached afterwards; if the listener
          // throws, they are not cached.
          listener.onManyKeysRead(values);
          putCachedValues(values);
        }
      });
    }
  }

  private Map<String, String> putCachedValues(Map<String, String> values) {
    synchronized (cache) {
      for (Map.Entry<String, String> kv : values.entrySet()) {
        cache.put(kv.getKey(), encodeNull(kv.getValue()));
      }
    }
    return values;
  }

  @Override
  public Map<String, String> readMany(List<String> keys, boolean isJson) {
    Map<String,String> cachedValues = getCachedValues(keys);
    // Unlike the listener form, values read from the store here are not cached.
    return (cachedValues.size() == keys.size()) ? cachedValues : store.readMany(keys, isJson);
  }

  @Override
  public Map<String, String> readMany(final String prefix, boolean isJson) {
    List<String> keys = Lists.newArrayList();
    keys.addAll(Sets.filter(cache.snapshot().keySet(), new Predicate() {
      @Override
      public boolean apply(Object input) {
        return startsWithPrefix((String) input);
      }

      public boolean startsWithPrefix(String inputString) {
        return inputString.startsWith(prefix);
      }
    }));
    // The store is read for the prefix, and cached values for keys with that prefix take
    // precedence. If no cached key has the prefix, every result is cached.
    Map<String, String> values = new HashMap<>(store.readMany(prefix, isJson));
    values.putAll(getCachedValues(keys));
    return keys.isEmpty() ? putCachedValues(values) : values;
  }

  /**
   * Writes made directly on the returned store bypass this cache and leave it unchanged.
   */
  public Store getWrappedStore() {
    return store;
  }

}
