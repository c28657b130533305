/*
 * Hands ProviGen its database by wrapping the database that Store.Provider.getInstance returns for
 * the application context in a SQLCipherDatabase, writable or readable as requested.
 */
package com.zalbetia.mobile.contentprovider;

import android.content.Context;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.tjeannin.provigen.OpenHelper;
import com.tjeannin.provigen.database.Database;
import com.tjeannin.provigen.database.SQLCipherDatabase;

public class ProviGenOpenHelper implements OpenHelper {

    private final Context appContext;

    public ProviGenOpenHelper(Context context) {
        MLog.d("DBLOG ProviGenOpenHelper()");
        // Keeping the application context instead of the caller's avoids holding a shorter-lived
        // context for as long as this helper lives.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Database getWritableDb() {
        // Every call wraps the database in a new SQLCipherDatabase. The database itself comes from
        // Store.Provider.getInstance.
        return new SQLCipherDatabase(Store.Provider.getInstance(appContext)
                .getWritableDatabase());
    }

    @Override
    public Database getReadableDb() {
        return new SQLCipherDatabase(Store.Provider.getInstance(appContext)
                .getReadableDatabase());
    }
}
