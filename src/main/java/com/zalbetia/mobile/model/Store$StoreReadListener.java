package com.zalbetia.mobile.model;

/**
 * An asynchronous callback for {@link Store#read(String, Store$StoreReadListener)} and 
 * {@link Store#readJson(String, Store$StoreReadListener)}.
 *
 */
public interface Store$StoreReadListener {
	
    /**
     * Called to deliver a value found in the store for the corresponding {@code key}.
     */
    public void onKeyRead(String key, String value) throws Exception;
}
