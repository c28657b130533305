/*
 * Hands out one CollectionLogger per logger name, kept in a static map shared by all factory
 * instances, so repeated and concurrent lookups of a name return the same logger.
 */
package com.zalbetia.mobile.log.slf4j;

import com.zalbetia.mobile.log.logger.CollectionLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class CollectionLoggerFactory implements ILoggerFactory {

  private static final ConcurrentMap<String, Logger> loggerCache = new ConcurrentHashMap<>();

  @Override
  public Logger getLogger(String name) {
    Logger slf4jLogger = loggerCache.get(name);
    if (slf4jLogger == null) {
      final Logger newInstance = new CollectionLogger(name);
      // If another thread stored a logger for this name first, putIfAbsent returns that one and
      // the logger just built is dropped.
      slf4jLogger = loggerCache.putIfAbsent(name, newInstance);
      if (slf4jLogger == null) {
        slf4jLogger = newInstance;
      }
    }
    return slf4jLogger;
  }

}
