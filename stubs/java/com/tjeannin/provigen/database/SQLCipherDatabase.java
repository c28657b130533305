// Stand-in for ProviGen's SQLCipherDatabase (the served ProviGen-lib 2.0.1 has none):
// the Database abstraction over a net.sqlcipher.database.SQLiteDatabase (here the SQLCipher
// stand-in, which does not encrypt).
package com.tjeannin.provigen.database;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Hands each call unchanged to the wrapped SQLCipher database and returns its result, with no
 * checks of its own.
 */
public class SQLCipherDatabase implements Database {
    private final SQLiteDatabase db;

    public SQLCipherDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }
}
