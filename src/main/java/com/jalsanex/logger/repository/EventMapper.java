/*
 * Converts events to JSON text and back, attaching the database row id.
 */
package com.jalsanex.logger.repository;

public interface EventMapper<T> {

    String toJson(T obj);
    T toEvent(int id, String json);

}
