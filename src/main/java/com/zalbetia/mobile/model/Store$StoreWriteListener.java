package com.zalbetia.mobile.model;

/**
 * An asynchronous callback for
 * {@link Store#write(String, String, Store$StoreWriteListener)}.
 */
public interface Store$StoreWriteListener {

    /**
     * Called to deliver the stored value for the corresponding {@code key}.
     */
    public void onKeyWritten(String key, String value);
}
