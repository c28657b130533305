package com.zalbetia.mobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.BaseModel;
import com.zalbetia.mobile.model.Store;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base for SQLCipher table DAOs whose rows are keyed by the _id column.
 */
public abstract class BaseDao<M extends BaseModel> implements IBaseDao<M>, IDbConstants {
    private static Context appContext;

    /**
     * Call once per process to allow DAO classes access to the application
     * context.
     */
    public static void initialize(Context context) {
        // Keeps the application context, so the static field does not hold a shorter-lived
        // context.
        appContext = context.getApplicationContext();
    }

    /**
     * Getter for the writable DB; requires BaseDao.initialize to have been called.
     *
     * @return SQLiteDatabase
     */
    static SQLiteDatabase getDatabase() {
        checkInitialized();
        // Each call fetches the database from Store.Provider; nothing is cached here.
        return Store.Provider.getInstance(appContext).getWritableDatabase();
    }

    private static void checkInitialized() {
        if (appContext == null)
            throw new IllegalStateException("you must call BaseDao.initialize before using XxxDao classes");
    }

    /**
     * Returns the number of rows in the table.
     */
    @Override
    public int getRowCount() {
        // Counts by loading every row. A SQLException is logged and 0 returned; the cursor is
        // always closed.
        Cursor c = null;
        int count = 0;
        try {
            c = fetchAll();
            if (c != null)
                count = c.getCount();
        } catch (SQLException e) {
            MLog.e(e, "");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    /**
     * Returns a cursor for every object in this table.
     */
    @Override
    public Cursor fetchAll(String sorting) {
        // sorting is raw ORDER BY text; null leaves the order unspecified.
        return getDatabase().query(getTableName(), getColumnNameArray(), null, null, null, null, sorting);
    }

    @Override
    public Cursor fetchAll() {
        return fetchAll(null);
    }

    /**
     * Fetches models by id.
     *
     * @return cursor positioned on the row, or null if no model with the given id exists
     * @throws SQLException if a database error occurred
     */
    @Override
    public Cursor fetchById(long id) throws SQLException {
        Cursor c = null;
        String[] args = {String.valueOf(id)};
        Cursor mCursor = getDatabase().query(getTableName(), getColumnNameArray(), WHERE_ROWID_EQUALS, args, null,
                                             null, null, null);
        // A returned cursor is on the first row and the caller must close it. No match closes the
        // cursor and returns null.
        if ((mCursor == null) || mCursor.moveToFirst()) {
            c = mCursor;
        } else {
            mCursor.close();
        }
        return c;
    }

    /**
     * As {@link #fetchById(long)}, but returns a single model.
     */
    @Override
    public M getById(long id) {
        Cursor c = null;
        M model = null;
        try {
            c = fetchById(id);
            // asModel reads the row the cursor is on.
            if (c != null)
                model = asModel(c);
        } catch (SQLException e) {
            MLog.e(e, "");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return model;
    }

    /**
     * Creates a row from the {@link BaseModel} provided, a new ID will be
     * generated and stored in the M.
     *
     * @return ID of new model if successfully created, else -1.
     */
    @Override
    public long create(M model, boolean replaceOnConflict) {
        long id;
        try {
            // CONFLICT_REPLACE removes a row that breaks a unique constraint before inserting.
            // Without it, insertOrThrow throws, and the catch returns -1.
            if (replaceOnConflict)
                id = getDatabase().insertWithOnConflict(getTableName(), null, asContentValues(model),
                                                        SQLiteDatabase.CONFLICT_REPLACE);
            else
                id = getDatabase().insertOrThrow(getTableName(), null, asContentValues(model));
            // Reached only without an exception, so the model keeps its old id when the insert
            // throws.
            model.setId(id);
        } catch (SQLException e) {
            id = -1;
            MLog.e(e, "");
        }
        return id;
    }

    /**
     * Update the specified M according to the M.ID field.
     *
     * @return ID of the model if successfully stored, else -1.
     */
    @Override
    public long update(M model) {
        long id = -1;
        // An id of -1 marks an unsaved model, which is inserted with replace-on-conflict instead.
        if (model.getId() == -1) {
            id = create(model, true);
        } else {
            String[] args = {String.valueOf(model.getId())};
            long r = getDatabase().update(getTableName(), asContentValues(model), WHERE_ROWID_EQUALS, args);
            // Succeeds only when exactly one row changed. An id with no row returns -1 and nothing
            // is inserted.
            if (1 == r)
                id = model.getId();
        }
        return id;
    }

    @Override
    public boolean delete(long rowId) {
        String[] args = {String.valueOf(rowId)};
        // True when at least one row was removed.
        return getDatabase().delete(getTableName(), WHERE_ROWID_EQUALS, args) > 0;
    }

    @Override
    public void truncate() {
        // Removes every row. For AUTOINCREMENT tables SQLite keeps the id counter, so new ids do
        // not restart.
        getDatabase().execSQL("delete from " + getTableName());
    }

    /**
     * Fill the id of the {@link BaseModel} from the current row of the cursor.
     */
    public M asModel(M obj, Cursor cursor) {
        // Fills only the id; subclasses read the remaining columns. A cursor without _id logs an
        // error and leaves the id unchanged.
        if ((cursor != null) && (obj != null)) {
            int index = cursor.getColumnIndex(COLUMN_ROWID);
            if (-1 != index) {
                obj.setId(cursor.getLong(index));
            } else {
                MLog.e("getColumnIndex(COLUMN_ROWID) returned -1");
            }
        }
        return obj;
    }
}
