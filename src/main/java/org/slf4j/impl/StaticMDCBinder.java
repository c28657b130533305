/*
 * Gives slf4j one shared binder object, whose getMDCA hands out the app's MDC adapter.
 */
package org.slf4j.impl;

import com.zalbetia.mobile.log.slf4j.MDCAdapterImpl;

import org.slf4j.spi.MDCAdapter;

/**
 * Binds slf4j's MDC to the app's MDCAdapterImpl.
 */
public class StaticMDCBinder {

    public static final StaticMDCBinder SINGLETON = new StaticMDCBinder();

    private StaticMDCBinder() {
    }

    public static final StaticMDCBinder getSingleton() {
        return SINGLETON;
    }

    public MDCAdapter getMDCA() {
        // Each call creates a new MDCAdapterImpl, since no instance is cached here.
        return new MDCAdapterImpl();
    }

    public String getMDCAdapterClassStr() {
        return MDCAdapterImpl.class.getName();
    }
}
