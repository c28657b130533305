package com.zalbetia.mobile.model;

import java.util.Map;

/**
 * Keys that are not stored are missing from the map, and values may be null.
 */
public interface Store$StoreReadManyListener {
    /**
     * Called when the task ends with a map of the requested keys found in the store to their values.
     */
    public void onManyKeysRead(Map<String, String> values);
}
