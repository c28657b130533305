package com.zalbetia.mobile.model;

/**
 * A callback to listen to a clear event.
 */
public interface Store$StoreClearListener {
    /**
     * affectedCount is the number of rows the prefix delete removed.
     */
    void onClear(String prefix, int affectedCount) throws Exception;
}
