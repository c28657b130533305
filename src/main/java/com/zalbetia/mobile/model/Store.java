package com.zalbetia.mobile.model;

import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Key-value storage with both a synchronous and a listener-based form of each operation.
 */
public interface Store {

	/**
	 * In SqliteStore this only requests closing; the database closes once no task is running.
	 */
	void close();

	void write(String key, String value,
			Store$StoreWriteListener listener);

	void write(String key, String value);

	void writeAsync(String key, String value);

	void read(String key, Store$StoreReadListener listener) throws Exception;

	void readJson(String key, Store$StoreReadListener listener)
			throws Exception;

	String read(String key);

	String readJson(String key);

	void readMany(List<String> keysList, boolean isExpectingJson,
			Store$StoreReadManyListener listener);

	Map<String, String> readMany(List<String> keysList, boolean isExpectingJson);
	
	Map<String, String> readMany(String startingWith, boolean isExpectingJson);

    void clear(String startingWith, Store$StoreClearListener listener);

    void clear(String startingWith);

    void clearAll();

	SQLiteDatabase getReadableDatabase();

	SQLiteDatabase getWritableDatabase();

}
