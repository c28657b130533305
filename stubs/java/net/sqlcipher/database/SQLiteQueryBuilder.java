// Stand-in for SQLCipher's SQLiteQueryBuilder (its native libraries cannot be loaded on the JVM). It
// DOES NOT ENCRYPT: the platform's query builder, with query() taking the SQLCipher database
// stand-in and running on the plain database behind it.
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteQueryBuilder extends android.database.sqlite.SQLiteQueryBuilder {

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return query(db.android(), projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
