// Stand-in for greenDAO's Database abstraction (de.greenrobot:greendao 2.1.0 on Maven Central has no
// de.greenrobot.dao.database package): the database the DAOs work on, plain Android SQLite or the
// SQLCipher stand-in.
package de.greenrobot.dao.database;

import android.database.Cursor;

public interface Database {
    void execSQL(String sql);

    Cursor rawQuery(String sql, String[] selectionArgs);

    DatabaseStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
