package org.slf4j.impl;

import com.zalbetia.mobile.log.slf4j.CollectionLoggerFactory;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * Binds slf4j's LoggerFactory to the app's CollectionLoggerFactory, so MLog.getLogger() is a
 * CollectionLogger (ZalbetiaApplication.configureLogging relies on that).
 */
public class StaticLoggerBinder implements LoggerFactoryBinder {

    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    /**
     * The slf4j API version this binding is compiled against; read by slf4j's LoggerFactory.
     */
    // to avoid constant folding by the compiler, this field must *not* be final
    public static String REQUESTED_API_VERSION = "1.6.99";

    private static final String loggerFactoryClassStr = CollectionLoggerFactory.class.getName();

    private final ILoggerFactory loggerFactory;

    private StaticLoggerBinder() {
        loggerFactory = new CollectionLoggerFactory();
    }

    public static final StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    @Override
    public String getLoggerFactoryClassStr() {
        return loggerFactoryClassStr;
    }
}
