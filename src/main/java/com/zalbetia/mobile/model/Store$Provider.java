package com.zalbetia.mobile.model;

import android.content.Context;

import com.zalbetia.mobile.common.security.SecretKeyGenerator;
import com.zalbetia.mobile.log.MLog;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import unnamed.SqliteStoreFactory;

/**
 * Holds the one process-wide Store, which is created on first use.
 */
public class Store$Provider {
	
	private static final String STORE_KEY_NAME = "storeKey";

	private static Store store;

	/**
	 * Makes 256-bit AES keys. A missing algorithm is rethrown as GeneralSecurityException.
	 */
	private static final SecretKeyGenerator SECURE_SECRET_KEY_GENERATOR = new SecretKeyGenerator() {
	
		@Override
		public SecretKey generateKey() throws GeneralSecurityException {
		    try {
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

	private Store$Provider() {
		// Private constructor to prevent instantiation.
	}
	
	/**
	 * Returns an instance of {@code Store}.
	 */
	public static Store getInstance(Context applicationContext) {

		// Double-checked, so only the first caller creates the store. It keeps the application
		// context rather than the caller's.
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
