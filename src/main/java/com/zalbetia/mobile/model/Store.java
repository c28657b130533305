/*
 * Declares a string key-value store with synchronous calls that return results and asynchronous
 * calls that report through listener callbacks, plus bulk reads by key list or prefix, prefix
 * clears and access to the underlying encrypted database. The nested Provider lazily builds one
 * shared Store through SqliteStoreFactory and exposes a generator for AES keys.
 */
package com.zalbetia.mobile.model;

import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import android.content.Context;
import com.zalbetia.mobile.common.security.SecretKeyGenerator;
import com.zalbetia.mobile.log.MLog;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import unnamed.SqliteStoreFactory;

public interface Store {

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

	public static class Provider {
	
		private static final String STORE_KEY_NAME = "storeKey";

		/**
		 * Volatile so the double-checked lock in getInstance publishes the fully built store to
		 * other threads.
		 */
		private static volatile Store store;

		private static final SecretKeyGenerator SECURE_SECRET_KEY_GENERATOR = new SecretKeyGenerator() {
	
			@Override
			public SecretKey generateKey() throws GeneralSecurityException {
			    try {
			        // Makes a 256-bit AES key from a SHA1PRNG SecureRandom; if either algorithm is
			        // unavailable the error is logged and rethrown as GeneralSecurityException.
			        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG"); 
			        KeyGenerator kgen = KeyGenerator.getInstance("AES"); 
			        kgen.init(256, sr);
			        return kgen.generateKey();
			    } catch (NoSuchAlgorithmException e) {
			    	MLog.e("Unable to create key.");
			    	throw new GeneralSecurityException(e);
			    }
			}
		};
	
		public static SecretKeyGenerator getSecretKeyGenerator() {
			return SECURE_SECRET_KEY_GENERATOR;
		}

		private Provider() {
			// Private constructor to prevent instantiation.
		}
	
		/**
		 * Returns an instance of {@code Store}.
		 */
		public static Store getInstance(Context applicationContext) {

			// Double-checked locking on Store.class: the store is built once, from the application
			// context, and the same instance is returned on every later call.
			if (store == null) {
				synchronized (Store.class) {
					if (store == null) {
						store = new SqliteStoreFactory(applicationContext.getApplicationContext()).createProtectedStoreWithRetry();
					}
				}
			}
			return store;
		}

	}
}
