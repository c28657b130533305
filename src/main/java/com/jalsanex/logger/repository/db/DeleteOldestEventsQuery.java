/*
 * Builds SQL that deletes the given number of rows with the smallest _id from Events.
 */
package com.jalsanex.logger.repository.db;

import com.jalsanex.logger.repository.SqlQuery;

public class DeleteOldestEventsQuery implements SqlQuery {

    private int limit = 0;

    public DeleteOldestEventsQuery(int limit) {
        this.limit = limit;
    }

    @Override
    public String toSql() {
        // Example: limit 5 over ids 3 to 10 deletes 3 through 7; limit 0 deletes nothing.
        return "DELETE FROM Events" +
                " WHERE _id IN (" +
                "SELECT _id FROM Events" +
                " ORDER BY _id ASC" +
                " LIMIT " + limit + ")";
    }
}
