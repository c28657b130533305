package com.jalsanex.logger.repository;

/**
 * A complete SQL statement for the Events table, run without bind arguments.
 */
public interface SqlQuery {

    String toSql();

}
