// Stand-in for ProviGen's Database abstraction (the served ProviGen-lib 2.0.1 has none): the calls
// ProviGenProvider makes on the database an OpenHelper hands it.
package com.tjeannin.provigen.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface Database {
    void execSQL(String sql);

    Cursor rawQuery(String sql, String[] selectionArgs);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy);

    long insert(String table, String nullColumnHack, ContentValues values);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);
}
