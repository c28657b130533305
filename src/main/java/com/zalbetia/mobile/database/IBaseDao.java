package com.zalbetia.mobile.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zalbetia.mobile.model.BaseModel;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * In {@link IBaseDao} must declare your table as value. Define its table column names and count row.
 */
public interface IBaseDao<M extends BaseModel> {
    /** Name of the table. */
    public String getTableName();

    /** Return non-null array of the database column names. */
    public String[] getColumnNameArray();

    /**
     * Per-table schema hooks, called with the already opened database.
     */
    public void onCreate(SQLiteDatabase db);

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public ContentValues asContentValues(M obj);

    /**
     * Reads the cursor's current row without moving it.
     */
    public M asModel(Cursor cursor);

    public int getRowCount();

    public Cursor fetchAll(String sorting);

    public Cursor fetchAll();

    /**
     * Returns null when no row has the id.
     */
    public Cursor fetchById(long id) throws SQLException;
    
    public M getById(long id);
    
    /**
     * Returns the new row id, or -1 on failure.
     */
    public long create(M obj, boolean replaceOnConflict);
    
    public long update(M obj);

    public boolean delete(long rowId);

    public void truncate();
}
