/*
 * Generic callback receiving one stored value of type X, declaring no checked exceptions.
 */
package com.zalbetia.mobile.model;

public interface Store$StoredListener<X> {

    public void onStored(X value);
}
