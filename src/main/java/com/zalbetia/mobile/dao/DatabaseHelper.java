/*
 * Opens the password-protected SQLCipher database and builds one shared greenDAO session on it,
 * reached through the Instance singleton. setupDatabase must run before getDaoSession or
 * clearAllTables; until then the session is null. Creation uses IF NOT EXISTS, and any version
 * change drops and recreates all tables, so existing rows are lost.
 */
package com.zalbetia.mobile.dao;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.database.SQLCipherDatabase;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper {
    public static final String DATABASE_NAME = "zalbetia";
    public static final DatabaseHelper Instance = new DatabaseHelper();

    private DatabaseHelper() {
    }

    /**
     * Same value as DaoMaster.SCHEMA_VERSION; SQLCipher's helper compares it with the stored
     * version to choose between onCreate and onUpgrade.
     */
    public static final int DATABASE_VERSION = 17;

    public void onCreate(SQLiteDatabase db) {
        Log.d("DatabaseHelper", "DBLOG onCreate");
        DaoMaster.createAllTables(new SQLCipherDatabase(db), true);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DatabaseHelper", "DBLOG onUpgrade");
        // Destructive upgrade: every table is dropped, then recreated empty by onCreate.
        DaoMaster.dropAllTables(new SQLCipherDatabase(db), true);
        onCreate(db);
    }

    public void clearAllTables() {
        DaoSession daoSession = getDaoSession();
        // Removes rows but keeps the tables; fails if setupDatabase has not built a session yet.
        daoSession.getResponseFormDao().deleteAll();
        daoSession.getResponseDao().deleteAll();
    }

    private DaoSession daoSession;

    public void initialiazeDaoSession(SQLiteDatabase db) {
        Log.d("DatabaseHelper", "DBLOG initialiazeDaoSession");
        DaoMaster daoMaster = new DaoMaster(new SQLCipherDatabase(db));
        daoSession = daoMaster.newSession();
    }

    public void setupDatabase(Context context, String password) {
        // The native SQLCipher libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(context);
        // SQLCipher's own open helper, so the database is opened with the password
        SQLiteOpenHelper helper = new SQLiteOpenHelper(
                context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DatabaseHelper.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseHelper.this.onUpgrade(db, oldVersion, newVersion);
            }
        };
        // Opening with the password creates or upgrades the file first, running the onCreate or
        // onUpgrade above before returning.
        SQLiteDatabase db = helper.getWritableDatabase(password);

        // Each call replaces the shared session with a new one.
        initialiazeDaoSession(db);
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

}
