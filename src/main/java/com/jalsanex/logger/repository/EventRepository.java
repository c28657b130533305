/*
 * Event storage: add and remove single items, run raw SQL, query lists, count rows.
 */
package com.jalsanex.logger.repository;

import com.jalsanex.a.exception.DatabaseException;

import java.util.List;

public interface EventRepository<T> {

    void add(T obj) throws DatabaseException;
    void remove(T obj);

    void execute(SqlQuery query);
    List<T> query(SqlQuery query);

    int size();

}
