// Stand-in for greenDAO's AbstractDao (de.greenrobot:greendao 2.1.0 on Maven Central works on
// android.database.sqlite.SQLiteDatabase, while the app's DAOs are built on a
// de.greenrobot.dao.database.Database). Does the work the app calls: insert / insert-or-replace
// (also in one transaction), load by key, read an entity from a cursor, update, delete, delete all.
// A subclass supplies the table (static TABLENAME and <dao>$Properties, see DaoConfig) and the
// mapping: readEntity, readKey, bindValues (binding the columns 1..n in Properties order),
// updateKeyAfterInsert, getKey, isEntityUpdateable.
package de.greenrobot.dao;

import android.database.Cursor;

import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds quoted SQL from the DaoConfig column list on each call and fills it through the
 * subclass's bindValues. When the session has an identity scope, each insert, load, update and
 * delete keeps that scope in step with the table.
 */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final Database db;
    protected final AbstractDaoSession session;
    protected final IdentityScope<K, T> identityScope;
    protected final int pkOrdinal;

    public AbstractDao(DaoConfig config) {
        this(config, null);
    }

    @SuppressWarnings("unchecked")
    public AbstractDao(DaoConfig config, AbstractDaoSession session) {
        this.config = config;
        this.db = config.db;
        this.session = session;
        this.identityScope = (IdentityScope<K, T>) config.getIdentityScope();
        this.pkOrdinal = config.pkProperty != null ? config.pkProperty.ordinal : -1;
    }

    private static String quoted(String name) {
        return '"' + name + '"';
    }

    private static String columnList(String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(quoted(columns[i]));
        }
        return sb.toString();
    }

    private String pkColumn() {
        if (config.pkProperty == null) {
            throw new DaoException(getClass().getSimpleName() + " (" + config.tablename + ") does not have a single primary key");
        }
        return config.pkProperty.columnName;
    }

    private String insertSql(String verb) {
        StringBuilder sb = new StringBuilder(verb).append(quoted(config.tablename)).append(" (")
                .append(columnList(config.allColumns)).append(") VALUES (");
        for (int i = 0; i < config.allColumns.length; i++) {
            sb.append(i > 0 ? ",?" : "?");
        }
        return sb.append(')').toString();
    }

    // ---------------------------------------------------------------- insert

    public long insert(T entity) {
        return executeInsert(entity, insertSql("INSERT INTO "));
    }

    public long insertOrReplace(T entity) {
        return executeInsert(entity, insertSql("INSERT OR REPLACE INTO "));
    }

    @SafeVarargs
    public final void insertOrReplaceInTx(T... entities) {
        insertOrReplaceInTx(Arrays.asList(entities));
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        String sql = insertSql("INSERT OR REPLACE INTO ");
        db.beginTransaction();
        try {
            for (T entity : entities) {
                executeInsert(entity, sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private long executeInsert(T entity, String sql) {
        long rowId;
        // Compiles and closes a new statement on every call, even for each entity inside
        // insertOrReplaceInTx, whereas greenDAO reuses one cached statement per table.
        DatabaseStatement stmt = db.compileStatement(sql);
        try {
            bindValues(stmt, entity);
            rowId = stmt.executeInsert();
        } finally {
            stmt.close();
        }
        K key = updateKeyAfterInsert(entity, rowId);
        if (identityScope != null && key != null) {
            identityScope.put(key, entity);
        }
        return rowId;
    }

    // ---------------------------------------------------------------- load

    public T load(K key) {
        if (key == null) {
            return null;
        }
        if (identityScope != null) {
            T cached = identityScope.get(key);
            if (cached != null) {
                return cached;
            }
        }
        String sql = "SELECT " + columnList(config.allColumns) + " FROM " + quoted(config.tablename)
                + " WHERE " + quoted(pkColumn()) + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{key.toString()});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            if (!cursor.isLast()) {
                throw new DaoException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, 0);
        } finally {
            cursor.close();
        }
    }

    public List<T> loadAll() {
        Cursor cursor = db.rawQuery("SELECT " + columnList(config.allColumns) + " FROM " + quoted(config.tablename), null);
        try {
            List<T> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(loadCurrent(cursor, 0));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /** The entity of the cursor's current row (columns from offset on), the session's object if it has one. */
    protected final T loadCurrent(Cursor cursor, int offset) {
        // With a null key at a nonzero offset this still reads an entity from the row, whereas
        // greenDAO returns null there.
        if (identityScope != null) {
            K key = readKey(cursor, offset);
            if (key != null) {
                T cached = identityScope.get(key);
                if (cached != null) {
                    return cached;
                }
                T entity = readEntity(cursor, offset);
                identityScope.put(key, entity);
                return entity;
            }
        }
        return readEntity(cursor, offset);
    }

    // ---------------------------------------------------------------- update

    public void update(T entity) {
        if (!isEntityUpdateable()) {
            throw new DaoException(getClass().getSimpleName() + " entities are not updateable");
        }
        K key = getKeyVerified(entity);
        StringBuilder sb = new StringBuilder("UPDATE ").append(quoted(config.tablename)).append(" SET ");
        for (int i = 0; i < config.allColumns.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(quoted(config.allColumns[i])).append("=?");
        }
        sb.append(" WHERE ").append(quoted(pkColumn())).append("=?");
        DatabaseStatement stmt = db.compileStatement(sb.toString());
        try {
            bindValues(stmt, entity);
            bindKey(stmt, config.allColumns.length + 1, key);
            stmt.execute();
        } finally {
            stmt.close();
        }
        if (identityScope != null) {
            identityScope.put(key, entity);
        }
    }

    // ---------------------------------------------------------------- delete

    public void delete(T entity) {
        deleteByKey(getKeyVerified(entity));
    }

    public void deleteByKey(K key) {
        DatabaseStatement stmt = db.compileStatement("DELETE FROM " + quoted(config.tablename)
                + " WHERE " + quoted(pkColumn()) + "=?");
        try {
            bindKey(stmt, 1, key);
            stmt.execute();
        } finally {
            stmt.close();
        }
        if (identityScope != null) {
            identityScope.remove(key);
        }
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM " + quoted(config.tablename));
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    /**
     * Integer, Short and Byte keys bind as longs here, whereas greenDAO binds only Long keys as
     * longs and all others as strings. A null key ends in a NullPointerException from toString,
     * whereas greenDAO's delete throws a DaoException.
     */
    private static void bindKey(DatabaseStatement stmt, int index, Object key) {
        if (key instanceof Long || key instanceof Integer || key instanceof Short || key instanceof Byte) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else {
            stmt.bindString(index, key.toString());
        }
    }

    protected K getKeyVerified(T entity) {
        K key = getKey(entity);
        if (key == null) {
            if (entity == null) {
                throw new NullPointerException("Entity may not be null");
            }
            throw new DaoException("Entity has no key");
        }
        return key;
    }

    // ---------------------------------------------------------------- the mapping, per DAO

    protected abstract T readEntity(Cursor cursor, int offset);

    protected abstract K readKey(Cursor cursor, int offset);

    protected abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract void bindValues(DatabaseStatement stmt, T entity);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    protected abstract K getKey(T entity);

    protected abstract boolean isEntityUpdateable();
}
