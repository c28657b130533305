/*
 * Backs SLF4J's MDC with one static ConcurrentHashMap shared by every instance and every thread,
 * so a value put from one thread is visible to all rather than kept per thread.
 */
package com.zalbetia.mobile.log.slf4j;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.spi.MDCAdapter;

public class MDCAdapterImpl implements MDCAdapter {

  /**
   * ConcurrentHashMap rejects null values, so put with a null val throws NullPointerException even
   * though the key check passes.
   */
  static final ConcurrentHashMap<String, String> contextMap = new ConcurrentHashMap<String, String>();

  @Override
  public void put(String key, String val) throws IllegalArgumentException {
    if (key == null) {
      throw new IllegalArgumentException("key cannot be null");
    }
    contextMap.put(key, val);
  }

  @Override
  public String get(String key) {
    return key != null ? contextMap.get(key) : null;
  }

  @Override
  public void remove(String key) {
    if (key != null) {
      contextMap.remove(key);
    }
  }

  @Override
  public void clear() {
    contextMap.clear();
  }

  /**
   * Returns the live map, as getKeys returns its live key view; only getCopyOfContextMap gives a
   * snapshot.
   */
  public Map<String, String> getPropertyMap() {
    return contextMap;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Map getCopyOfContextMap() {
    return contextMap == null ? null : new ConcurrentHashMap<String, String>(contextMap);
  }

  public Set<String> getKeys() {
    return contextMap != null ? ((AbstractMap<String, String>) contextMap).keySet() : null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setContextMap(Map contextMap) {
    // The existing entries are replaced by those of the argument.
    MDCAdapterImpl.contextMap.clear();
    // The clear and the putAll are two separate steps, so a concurrent reader can see an empty or
    // partial map between them.
    MDCAdapterImpl.contextMap.putAll(contextMap);
  }
}
