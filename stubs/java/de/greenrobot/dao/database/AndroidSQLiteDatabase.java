// Stand-in for greenDAO's AndroidSQLiteDatabase (not in de.greenrobot:greendao 2.1.0): the Database
// abstraction over a plain android.database.sqlite.SQLiteDatabase.
package de.greenrobot.dao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Passes every call straight to the wrapped SQLiteDatabase, and each DatabaseStatement call to the
 * SQLiteStatement compiled for it, so results and exceptions come back unchanged.
 */
public class AndroidSQLiteDatabase implements Database {
    private final SQLiteDatabase db;

    public AndroidSQLiteDatabase(SQLiteDatabase db) {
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
    public DatabaseStatement compileStatement(String sql) {
        final SQLiteStatement statement = db.compileStatement(sql);
        return new DatabaseStatement() {
            @Override
            public void bindString(int index, String value) {
                statement.bindString(index, value);
            }

            @Override
            public void bindLong(int index, long value) {
                statement.bindLong(index, value);
            }

            @Override
            public void bindDouble(int index, double value) {
                statement.bindDouble(index, value);
            }

            @Override
            public void bindBlob(int index, byte[] value) {
                statement.bindBlob(index, value);
            }

            @Override
            public void bindNull(int index) {
                statement.bindNull(index);
            }

            @Override
            public void clearBindings() {
                statement.clearBindings();
            }

            @Override
            public void execute() {
                statement.execute();
            }

            @Override
            public long executeInsert() {
                return statement.executeInsert();
            }

            @Override
            public void close() {
                statement.close();
            }
        };
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }
}
