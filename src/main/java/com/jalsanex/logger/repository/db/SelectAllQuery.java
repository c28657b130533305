/*
 * Query text that returns every row and column of Events.
 */
package com.jalsanex.logger.repository.db;

import com.jalsanex.logger.repository.SqlQuery;

public class SelectAllQuery implements SqlQuery {
    @Override
    public String toSql() {
        return "SELECT * FROM Events";
    }
}
