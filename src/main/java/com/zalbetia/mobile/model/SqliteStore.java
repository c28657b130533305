/*
 * Keeps string values under unique string keys in one table of an SQLCipher database opened with
 * the constructor's password, and lets the ListOptionDao and DatabaseHelper singletons create,
 * upgrade and open their own tables in the same database. Each operation has a synchronous form
 * that runs on the calling thread and an asynchronous form that wraps the same SQL in a task run
 * through AndroidUtil's pool and reports to a listener. Asynchronous reads share a static
 * semaphore: the permit is taken when the task is prepared and released by readValue or queryMap
 * after the query. Tasks register in the running set, and close() only marks the helper, which
 * closes once that set is empty.
 */
package com.zalbetia.mobile.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.dao.DatabaseHelper;
import com.zalbetia.mobile.database.ListOptionDao;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.FutureAsyncTask;
import com.tjeannin.provigen.ProviGenSQLCipherOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Semaphore;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDoneException;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQueryBuilder;
import net.sqlcipher.database.SQLiteStatement;

public class SqliteStore extends SQLiteOpenHelper implements Store {
	
	private static final String DATABASE_NAME = "zalbetia";

	/** Version checkin history:
	 * <table>
	 * <tr><th>Database version</th><th> Earliest app version</th></tr>
	 * <tr><td> 14 </td><td> 2.8.9</td></tr>
	 * <tr><td> 15 </td><td> 2.9.10</td></tr>
	 * <tr><td> 16 </td><td> 2.9.23</td></tr>
	 * <tr><td> 17 </td><td> 2.13.7</td></tr>
	 * <tr><td> 18 </td><td> 2.15.0</td></tr>
	 * </table> */
	public static final int DATABASE_VERSION_14_APP_VERSION_2_8_9 = 14;
	public static final int DATABASE_VERSION_15_APP_VERSION_2_9_10 = 15;
	public static final int DATABASE_VERSION_16_APP_VERSION_2_9_23 = 16;
	public static final int DATABASE_VERSION_17_APP_VERSION_2_13_7 = 17;
	public static final int DATABASE_VERSION_17_APP_VERSION_2_15_0 = 18;
	public static final int DATABASE_VERSION = DATABASE_VERSION_17_APP_VERSION_2_13_7;
	
	/**
	 * Number of permits in READ_SEMAPHORE, so at most this many asynchronous reads hold a permit
	 * at once; a further read waits in its pre-execute step until one is released.
	 */
	private static final int MAX_CONCURRENT_READS = 15;

	/**
	 * Marker inside selectManyValuesQS that each many-key read replaces with a quoted,
	 * comma-separated key list; it must not occur elsewhere in the query text.
	 */
	private static final String MANY_ARGS_PLACEHOLDER = "<_KEYS_>";
	private static final String KV_TABLE_NAME = "key_value";
	/**
	 * A stored value equal to this signal is turned into null by the JSON reads, while plain reads
	 * return it unchanged.
	 */
	private static final String CORRUPT_DATA_SIGNAL_VALUE = "\uFFFD";
	/**
	 * Keys whose rows survive onUpgrade; filled in the static block at the end of the class.
	 */
	private static final String[] sNonUpgradeableKeys;
	private final String selectSingleValueQS;
    private final String selectManyValuesQS;
    private final String selectManyByPrefix;
	public static final String KEY_COLUMN_NAME = "key";
	/**
	 * Column positions in a SELECT * row of the table, where _id is position 0; SqliteStoreUtils
	 * reads rows by these positions.
	 */
	public static final int KEY_COLUMN = 1;
	public static final String VALUE_COLUMN_NAME = "value";
	public static final int VALUE_COLUMN = 2;
	private static final String WHERE_CLAUSE = String.format("%s = ?", KEY_COLUMN_NAME);
	private static final String WHERE_IN_CLAUSE = String.format("%s in (%s)", KEY_COLUMN_NAME, MANY_ARGS_PLACEHOLDER);
	/**
	 * Prefix match: callers append '%' to the prefix, so 'user' becomes 'user%'; any '%' or '_'
	 * inside the prefix also acts as a wildcard.
	 */
	public static final String BATCH_WHERE_CLAUSE = String.format("%s LIKE ?", KEY_COLUMN_NAME);
	private static final boolean DEBUG = false;

	/**
	 * Asynchronous tasks currently in flight; closeIfIdle closes the database only while this is
	 * empty, and copy-on-write lets tasks add and remove themselves from different threads while
	 * it is checked.
	 */
	final Set<AsyncTask<?, ?, ?>> running = new CopyOnWriteArraySet<>();

    /**
     * Set by close() to request a deferred close and consumed by closeIfIdle; volatile because it
     * is read from whichever task callback finishes.
     */
    private volatile boolean shouldClose = false;
	
	private final Context context;
	private final AndroidUtil mAndroidUtil;

	private String password;
	
	public SqliteStore(Context context, String password) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		selectSingleValueQS = SQLiteQueryBuilder.buildQueryString(false, getTableName(),
                new String[] { VALUE_COLUMN_NAME }, WHERE_CLAUSE, null, null, null, "1");
        selectManyValuesQS = SQLiteQueryBuilder.buildQueryString(false, getTableName(),
                new String[] { KEY_COLUMN_NAME, VALUE_COLUMN_NAME }, WHERE_IN_CLAUSE, null, null, null, null);
        selectManyByPrefix = SQLiteQueryBuilder.buildQueryString(false, getTableName(),
                new String[] { KEY_COLUMN_NAME, VALUE_COLUMN_NAME }, BATCH_WHERE_CLAUSE, null, null, null, null);

		// The native SQLCipher libraries must be loaded before any database is opened with the
		// password.
		SQLiteDatabase.loadLibs(context);

		this.password = password;
		this.context = context;
		mAndroidUtil = new AndroidUtil(context);
		// The same password is also handed to ProviGen's SQLCipher helper through its static
		// setter.
		ProviGenSQLCipherOpenHelper.setPassword(password);
	}

    public String getTableName() {
        return KV_TABLE_NAME;
    }

    private void createTable(SQLiteDatabase db) {
		// The UNIQUE constraint on the key column is what makes write's CONFLICT_REPLACE replace
		// the existing row for a key instead of adding a second one.
		db.execSQL(String.format("CREATE TABLE %s (_id INTEGER PRIMARY KEY, %s TEXT UNIQUE, %s TEXT);",
				getTableName(),
				KEY_COLUMN_NAME,
				VALUE_COLUMN_NAME));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
       // The key-value table is created first, then each DAO creates its own tables in the same
       // database.
       createTable(db);
        // Delegate to the DAO objects that manage their own tables
        ListOptionDao.Instance.onCreate(db);
        DatabaseHelper.Instance.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Delete everything except the non-upgradeable keys
		if (sNonUpgradeableKeys.length > 0) {
			// With the two kept keys this deletes where "not key in(?,?)" bound to those keys, so
			// only their rows remain; the DAOs upgrade their tables afterwards.
			db.delete(getTableName(), "not " + KEY_COLUMN_NAME + " in(" + makePlaceholders(sNonUpgradeableKeys) + ")", sNonUpgradeableKeys);
		} else {
			db.delete(getTableName(), "", null);
		}

       ListOptionDao.Instance.onUpgrade(db, oldVersion, newVersion);
       DatabaseHelper.Instance.onUpgrade(db, oldVersion, newVersion);
	}
	
	private String makePlaceholders(Object[] array) {
		final int arraySize = array.length;
		// Precondition: the array is non-empty, as onUpgrade checks; for three items the result is
		// "?,?,?", whose length 5 equals the initial capacity 3 * 2 - 1.
		final StringBuilder b = new StringBuilder(arraySize * 2 - 1);
        b.append("?");
        for ( int j = 1; j< arraySize; j++) {
           b.append(",?");
        }
        return b.toString();
	}

	public static boolean deleteDatabase(Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}
	
	@Override
	public void write(String key, String value, final Store$StoreWriteListener listener) {
		MLog.d("DBLOG write(k,v,l) %s", key);
        // The key and value travel as the task's parameters and arrive in doInBackground as
        // keys[0] and keys[1].
        mAndroidUtil.executeTaskInPool(newWriteTask(key, value, listener), key, value);
	}
	
	private FutureAsyncTask<String, Void, Void> newWriteTask(String key, String value, final Store$StoreWriteListener listener) {
		return new FutureAsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... keys) {
				SqliteStore.this.write(keys[0], keys[1]);
				return null;
			}

            @Override
            public void onPostExecute(Void aVoid) {
                onWriteFinished(aVoid);
            }

            @Override
			protected void onPreExecute() {
				// Registered before the background write so a pending close waits for it.
				running.add(this);
			}

			public void onWriteFinished(Void aVoid) {
				SqliteStore.this.closeIfIdle();
				running.remove(this);
				if (listener != null) {
					// The listener gets the key and value passed to write, not values read back
					// from the database.
					listener.onKeyWritten(key, value);
				}
			}
		};
	}
	
	@Override
	public void write(String key, String value) {
		MLog.d("DBLOG write(k,v) %s", key);
		// Runs on the calling thread; the asynchronous write reaches here from its background
		// task.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues c = new ContentValues(2);
		c.put(KEY_COLUMN_NAME, key);
		if (value != null) {
			c.put(VALUE_COLUMN_NAME, value);
		} else {
			// A null value is stored as SQL NULL rather than leaving the column out.
			c.putNull(VALUE_COLUMN_NAME);
		}
		assert db != null;
        // CONFLICT_REPLACE will delete an existing item if there is a conflict
        db.insertWithOnConflict(getTableName(), null, c, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Each time the database is opened, DatabaseHelper gets the open handle to set up its DAO
        // session.
        DatabaseHelper.Instance.initialiazeDaoSession(db);
    }

    @Override
	public void writeAsync(String key, String value) {
		// Same as the listener form with no listener, so the write is still queued and tracked in
		// running.
		write(key, value, null);
	}
	
	private boolean isCorruptValue(String readValue) {
		return CORRUPT_DATA_SIGNAL_VALUE.equals(readValue);
	}

    private FutureAsyncTask<String, Void, String> newReadTask(String key,
                                                              final boolean isExpectingJson,
                                                              final Store$StoreReadListener listener) {
		return new FutureAsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... keys) {
				return readValue(keys[0], isExpectingJson, true);
			}

            @Override
            public void onPostExecute(String readValue) {
                onReadFinished(readValue);
            }

			@Override
			public void onPreExecute() {
				try {
					// Blocks while all permits are held; readValue releases this permit in its
					// finally block after the background read.
					READ_SEMAPHORE.acquire();
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
					MLog.e(ex.getMessage());
				}
				running.add(this);
			}

			public void onReadFinished(String readValue) {
				try {
					running.remove(this);
					SqliteStore.this.closeIfIdle();
					if (listener != null) {
						listener.onKeyRead(key, readValue);
					}
				} catch (Exception ex) {
					MLog.e("Error processing read data, key: '%s', data: '%s'", key, readValue);
					// An exception thrown by the listener is logged and rethrown unchecked, with
					// the key and value in the message.
					throw new RuntimeException(String.format(Locale.US, "Error processing read data, key: '%s', data: '%s'", key, readValue), ex);
				}
			}
		};
	}

	private void executeRead(String key, boolean isExpectingJson, final Store$StoreReadListener listener) {
		// The listener must not be null when assertions are enabled; newReadTask itself tolerates
		// a null listener.
		assert listener != null;
        mAndroidUtil.executeTaskInPool(newReadTask(key, isExpectingJson, listener), key);
	}
	
	@Override
	public void read(String key, Store$StoreReadListener listener) {
		executeRead(key, false, listener);
	}
	
	@Override
	public void readJson(String key, Store$StoreReadListener listener) throws Exception {
		executeRead(key, true, listener);
	}
	
	/**
	 * Static, so the cap is shared by every SqliteStore instance in the process.
	 */
	static final Semaphore READ_SEMAPHORE = new Semaphore(MAX_CONCURRENT_READS);
	
	/**
	 * Reads the value stored for a key.
	 * @param isExpectingJson whether a corrupt stored value is returned as null.
	 * @param releasingTask whether the read semaphore is released after the read.
	 * @return the stored value, or null if there is none.
	 */
	private String readValue(String key, boolean isExpectingJson, boolean releasingTask) {
        MLog.d("read %s", key);
		String readValue = null;
		SQLiteDatabase db = getReadableDatabase();
		assert db != null;
        // The statement is compiled from the shared LIMIT 1 query on each call and closed in the
        // finally block.
        SQLiteStatement statement = db.compileStatement(selectSingleValueQS);
		if (statement != null) {
			try {
				statement.bindString(1, key);
				// Throws SQLiteDoneException when no row matches, which leaves readValue null.
				readValue = statement.simpleQueryForString();
				if (isExpectingJson) {
					if (isCorruptValue(readValue)) {
						readValue = null;
					}
				}
			} catch (SQLiteDoneException ex) {
				// do nothing, there was no stored value
			} finally {
				try {
					statement.close();
				} catch (Throwable e) {}
				// Only the asynchronous path passes true, because only its task took a permit; the
				// synchronous reads pass false.
				if (releasingTask) {
					// the semaphore acquired by the read task needs to be released
					SqliteStore.READ_SEMAPHORE.release();
				}
			}
		}
		return readValue;
	}

    @Override
    public String read(String key) {
        // Runs on the calling thread and returns the stored value unchanged, the corrupt-data
        // signal included.
        return readValue(key, false, false);
    }

	@Override
	public String readJson(String key) {
		return readValue(key, true, false);
	}

    /**
     * Queries for a mapping of keys to values, using the given String as the query.
     * The key and value columns of each row form the entries of the map.
     * @param queryString query to use
     * @param selectionArgs arguments for the replacement parameter markers in the query string
     * @param isExpectingJson whether corrupt stored values are mapped to null
     * @param releasingTask whether the read semaphore is released after the query
     * @return the map of keys to values, or null if the query found no stored value
     */
    private Map<String, String> queryMap(String queryString, String[] selectionArgs, boolean isExpectingJson, boolean releasingTask) {
        Map<String, String> pairs = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            assert db != null;
            cursor = db.rawQuery(queryString, selectionArgs);
            // Columns are looked up by name; selectManyValuesQS and selectManyByPrefix both select
            // key then value without _id.
            final int keyColumnIndex = cursor.getColumnIndex(KEY_COLUMN_NAME);
            final int valueColumnIndex = cursor.getColumnIndex(VALUE_COLUMN_NAME);
            while (cursor.moveToNext()) {
				String value = cursor.getString(valueColumnIndex);
				if (isExpectingJson && isCorruptValue(value)) {
					value = null;
				}
                pairs.put(cursor.getString(keyColumnIndex), value);
            }
        } catch (SQLiteDoneException ex) {
            // Only this exception yields null; a query matching no rows returns an empty map.
            return null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {}
            if (releasingTask) {
                // the semaphore acquired by the read task needs to be released
                SqliteStore.READ_SEMAPHORE.release();
            }
        }
        return pairs;
    }

    /**
     * Joins the keys for a quoted SQL list, doubling any single quotes inside them.
     */
    private static String joinEscapedKeys(List<String> keysList) {
        List<String> escapedKeys = new ArrayList<>(keysList.size());
        for (String key : keysList) {
            // String.valueOf turns a null key into the text "null"; keys a and it's join to
            // a','it''s, which callers wrap in quotes to give key in ('a','it''s').
            escapedKeys.add(String.valueOf(key).replace("'", "''"));
        }
        return TextUtils.join("','", escapedKeys);
    }

    private FutureAsyncTask<Void, Void, Map<String, String>> newReadManyTask(List<String> keysList, boolean isExpectingJson, final Store$StoreReadManyListener listener) {
        String argList = joinEscapedKeys(keysList);
        // Keys are inlined as literals, so the query has no bound arguments; an empty list gives
        // key in ('') and matches only an empty key.
        String queryStr = selectManyValuesQS.replace(MANY_ARGS_PLACEHOLDER, "'" + argList + "'");
		return newQueryTask(queryStr, null, isExpectingJson, listener);
	}
	
	private FutureAsyncTask<Void, Void, Map<String, String>> newQueryTask(final String queryForBodies, final String[] selectionArgs, final boolean isExpectingJson, final Store$StoreReadManyListener listener) {
        return new FutureAsyncTask<Void, Void, Map<String, String>>() {
			@Override
			protected Map<String, String> doInBackground(Void... arg0) {
                // Passes true so queryMap releases the permit taken in onPreExecute.
                return queryMap(queryForBodies,selectionArgs,isExpectingJson, true);
			}

            @Override
            public void onPostExecute(Map<String, String> aMap) {
                onQueryFinished(aMap);
            }

			public void onQueryFinished(Map<String, String> pairs) {
				running.remove(this);
				SqliteStore.this.closeIfIdle();
				if (listener != null) {
					listener.onManyKeysRead(pairs);
				}
			}

			@Override
			public void onPreExecute() {
				try {
					READ_SEMAPHORE.acquire();
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
					MLog.e(ex.getMessage());
				}
				running.add(this);
			}
		};

	}
	
	@Override
	public SQLiteDatabase getReadableDatabase() {
        // The stored password opens the encrypted database; callers of Store use these no-argument
        // forms.
        return getReadableDatabase(password);
	}
	
	@Override
	public SQLiteDatabase getWritableDatabase()
	{
		return getWritableDatabase(password);
	}
	
	@Override
	public void readMany(List<String> keysList, boolean isExpectingJson, Store$StoreReadManyListener listener) {
		assert listener != null;
        // The task takes no parameters because the keys are already inlined in its query string.
        mAndroidUtil.executeTaskInPool(newReadManyTask(keysList, isExpectingJson, listener), (Void[]) null);
	}

	@Override
	public Map<String, String> readMany(List<String> keysList, boolean isExpectingJson) {
        String argList = joinEscapedKeys(keysList);
        String queryForBodies = selectManyValuesQS.replace(MANY_ARGS_PLACEHOLDER, "'" + argList + "'");
		return queryMap(queryForBodies, null, isExpectingJson, false);
	}

	@Override
	public Map<String, String> readMany(String startingWith, boolean isExpectingJson) {
        // "user" becomes "user%", so every key beginning with it is returned; an empty prefix
        // returns the whole table.
        String[] selectionArgs = { startingWith + "%" };
		return queryMap(selectManyByPrefix, selectionArgs, isExpectingJson, false);
	}

    protected FutureAsyncTask<String, Void, Integer> getClearAsyncTask(final Store$StoreClearListener listener) {
        return new FutureAsyncTask<String, Void, Integer>() {
            // Set in the background by clearPrefix and read by onClearFinished to report which
            // prefix was cleared.
            String prefix;
            @Override
            protected Integer doInBackground(String... args) {
                return clearPrefix(args);
            }

            @Override
            public void onPostExecute(Integer rowCount) {
                onClearFinished(rowCount);
            }

            protected Integer clearPrefix(String... args) {
                prefix = args[0];
                String[] selectionArgs = new String[]{ prefix + "%" };
                SQLiteDatabase db = getWritableDatabase();
                assert db != null;
                // Returns the number of deleted rows, which onClearFinished passes to the listener
                // as the affected count.
                return db.delete(KV_TABLE_NAME, SqliteStore.BATCH_WHERE_CLAUSE, selectionArgs);
            }

            public void onClearFinished(Integer rowCount) {
                try {
                    SqliteStore.this.closeIfIdle();
                    running.remove(this);
                    if (listener != null) {
                        listener.onClear(prefix, rowCount);
                    }
                } catch (Exception ex) {
                    MLog.e("Error processing clear data with prefix: '%s'", prefix);
                    throw new RuntimeException(String.format(Locale.US, "Error processing clear data with prefix: '%s'", prefix), ex);
                }
            }
        };
    }

    @Override
    public void clear(String prefix, Store$StoreClearListener listener) {
        FutureAsyncTask<String, Void, Integer> clearTask = getClearAsyncTask(listener);
        // Added to running here, before the pool runs it, so a close requested before the task
        // starts still waits for it.
        running.add(clearTask);
        mAndroidUtil.executeTaskInPool(clearTask ,prefix);
    }

    @Override
    public void clear(String prefix) {
        String[] selectionArgs = new String[]{ prefix + "%" };
        SQLiteDatabase db = getWritableDatabase();
        assert db != null;
        db.delete(KV_TABLE_NAME, SqliteStore.BATCH_WHERE_CLAUSE, selectionArgs);
    }

    @Override
    public void clearAll() {
        // An empty prefix becomes '%', which matches every key, so the whole key-value table is
        // emptied before the DAO tables.
        clear("");
        ListOptionDao.Instance.truncate();
        DatabaseHelper.Instance.clearAllTables();
    }

    final void closeIfIdle() {
        // The flag is reset before closing, so later calls do nothing until close() is called
        // again.
        if (shouldClose && running.isEmpty()) {
            shouldClose = false;
            // super.close() closes the helper itself; this class's close() only sets the flag.
            super.close();
        }
    }

    @Override
    public void close() {
	    // The actual close happens in closeIfIdle, which finishing tasks call; if no task is
	    // running, nothing closes until one finishes.
	    shouldClose = true;
    }

	static {
        sNonUpgradeableKeys = new String[] { "session", "user-info" };

    }
}
