package com.zalbetia.mobile.database;

/**
 * Common database constants.
 */
public interface IDbConstants {
    /** Table rowId constant. */
    public final static String COLUMN_ROWID = "_id";

    /** Equals condition for the WHERE clause. */
    public final static String WHERE_ROWID_EQUALS = "_id = ? ";

}
