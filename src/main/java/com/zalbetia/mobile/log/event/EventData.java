/*
 * Bundles one analytics event into a string-keyed map, so screen, action, label and numeric value
 * travel together as a single log argument. The typed getters cast the stored entries back to
 * their types.
 */
package com.zalbetia.mobile.log.event;

import java.util.HashMap;
import java.util.Map;

public class EventData {
    public static final String SCREEN = "event_screen";
    public static final String ACTION = "event_action";
    public static final String LABEL = "event_label";
    public static final String VALUE = "event_value";

    private Map<String, Object> values = new HashMap<String, Object>();

    public EventData(String screen, String action, String label, long value) {
        put(SCREEN, screen);
        put(ACTION, action);
        put(LABEL, label);
        // The long is autoboxed to Long, which getValue casts back. A null label, as MLog.event
        // passes by default, is stored as-is.
        put(VALUE, value);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String getScreen() {
        return (String) get(SCREEN);
    }

    public String getAction() {
        return (String) get(ACTION);
    }

    public String getLabel() {
        return (String) get(LABEL);
    }

    /**
     * Unboxing throws if put has replaced VALUE with null or a non-Long.
     */
    public long getValue() {
        return (Long) get(VALUE);
    }

    public Map getCopyOfEventDataMap() {
        // A shallow copy, so callers can change the returned map without touching this event.
        return new HashMap(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
