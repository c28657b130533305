/*
 * Generic callback receiving one value of type X, allowed to throw any exception.
 */
package com.zalbetia.mobile.model;

public interface Store$ReadListener<X> {

    void onRead(X value) throws Exception;
}
