/*
 * Acts as the greenDAO entry point for a two-table schema, ResponseForm and Response. It registers
 * both DAO classes with the base master, creates sessions from the resulting config map and offers
 * static helpers to create or drop both tables. OpenHelper creates the tables when a database is
 * first opened at SCHEMA_VERSION. DevOpenHelper handles any version change by dropping and
 * recreating everything, which discards stored rows.
 */
package com.zalbetia.mobile.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.database.AndroidSQLiteDatabase;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Version of the database schema; DevOpenHelper drops and recreates all tables when it changes.
     */
    public static final int SCHEMA_VERSION = 17;

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database adapter so both constructors share one
        // path.
        this(new AndroidSQLiteDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession passes on and DaoSession clones per
        // DAO.
        registerDaoClass(ResponseFormDao.class);
        registerDaoClass(ResponseDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses Session identity scope, so within one session loading the same
        // key returns the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        // The flag is passed straight to each table's DDL; ResponseForm is handled before Response
        // in both create and drop.
        ResponseFormDao.createTable(db, ifNotExists);
        ResponseDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ResponseFormDao.dropTable(db, ifExists);
        ResponseDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means plain CREATE TABLE, which fails if a table already exists; that is
            // acceptable here because onCreate runs only for a new database.
            createAllTables(new AndroidSQLiteDatabase(db), false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO",
                  "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables that are missing; onCreate then rebuilds both tables
            // empty.
            dropAllTables(new AndroidSQLiteDatabase(db), true);
            onCreate(db);
        }
    }

}
