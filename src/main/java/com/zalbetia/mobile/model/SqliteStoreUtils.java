/*
 * Logs every row of the key_value table for debugging, reading key and value by their fixed
 * positions in a SELECT * row.
 */
package com.zalbetia.mobile.model;

import android.database.Cursor;

import com.zalbetia.mobile.log.MLog;

import net.sqlcipher.database.SQLiteDatabase;

public class SqliteStoreUtils {
	public static void dumpKeyValueStore(SqliteStore store) {
		SQLiteDatabase db = store.getReadableDatabase();
		Cursor curs = db.rawQuery("SELECT * FROM key_value;", null);
		curs.moveToFirst();
		MLog.d(".---------dumping database contents.---------");
		// The count check ends the loop at once for an empty table, where moveToFirst finds no
		// row.
		while (curs.getCount() > 0 && !curs.isAfterLast()) {
			MLog.d("'%s' --> '%s'", curs.getString(SqliteStore.KEY_COLUMN), curs.getString(SqliteStore.VALUE_COLUMN));
			curs.moveToNext();
		}
		MLog.d(".---------end db dump------------------------");
		curs.close();
	}

}
