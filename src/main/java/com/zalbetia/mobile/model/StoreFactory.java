/*
 * Builds a protected store whose key comes from a secret key manager, retrying over two key
 * wrappers and two rounds. createProtectedStoreWithRetry picks a primary wrapper from the
 * version-dependent utilities and keeps an IceCreamSecretKeyWrapper as the fallback. Each round
 * tries the primary wrapper, then the fallback, and deletes a wrapper's stored key when its
 * attempt fails. If the first round fails, the store is deleted and a second round runs with
 * deleteOnFail set. Subclasses supply how a store is built from a key and how it is deleted.
 */
package com.zalbetia.mobile.model;

import android.content.Context;

import com.google.common.base.Throwables;
import com.zalbetia.mobile.common.security.IceCreamSecretKeyWrapper;
import com.zalbetia.mobile.common.security.SecretKeyManager;
import com.zalbetia.mobile.common.security.SecretKeyWrapper;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.VersionDependentUtils;

/**
 * Class abstracts an algorithm of creating a protected {@link Store}
 */
public abstract class StoreFactory<T extends Store> {

    private final Context mContext;
    private final String mStoreKeyName;
    private final SecretKeyManager mSecretKeyManager;

    public StoreFactory(Context context, SecretKeyManager secretKeyManager, String storeKeyName) {
        mSecretKeyManager = secretKeyManager;
        mContext = context;
        mStoreKeyName = storeKeyName;
    }

    public T createProtectedStoreWithRetry() {
        SecretKeyWrapper fallbackKeyWrapper = new IceCreamSecretKeyWrapper(mContext);
        SecretKeyWrapper primaryKeyWrapper;
        try {
            // Any Throwable here, not only exceptions, switches to an IceCream wrapper; primary
            // and fallback are then the same wrapper class, so each round tries that class twice.
            primaryKeyWrapper = VersionDependentUtils.getInstance().getSecretKeyWrapper(mContext);
        } catch (Throwable throwable) {
            MLog.w(throwable, "Unable to create primary key wrapper");
            primaryKeyWrapper = new IceCreamSecretKeyWrapper(mContext);
        }

        // If the first attempt fails, delete the store and try again from scratch.

        T store;
        try {
            store = createStoreWithFallback(primaryKeyWrapper, fallbackKeyWrapper, false);
        } catch (Throwable throwable) {
            MLog.w(throwable, "Unable to load or generate protected store during the first attempt, store is going to be deleted.");
            // Deleting the store here means the second round runs against no existing store data.
            deleteStore();

            try {
                store = createStoreWithFallback(primaryKeyWrapper, fallbackKeyWrapper, true);
            } catch (Throwable throwable1) {
                MLog.e(throwable1, "Unable to generate protected store from scratch.");
                // Throwables.propagate rethrows unchecked throwables as they are and wraps checked
                // ones in a RuntimeException, so callers only ever see an unchecked failure.
                throw Throwables.propagate(throwable1);
            }
        }

        return store;
    }

    /**
     * deleteOnFail is false in the first round and true in the second. For example, if the primary
     * attempt fails in round two, the primary key is deleted, the store is deleted, and only then
     * is the fallback wrapper tried.
     */
    private T createStoreWithFallback(SecretKeyWrapper primaryKeyWrapper, SecretKeyWrapper fallbackKeyWrapper, boolean deleteOnFail) {
        T store;
        try {
            store = createProtectedStore(mSecretKeyManager.getOrGenerateKey(mStoreKeyName, primaryKeyWrapper));
        } catch (Throwable throwable) {
            /*
             * Delete the key that failed before trying the fallback wrapper.
             */
            mSecretKeyManager.deleteKey(mStoreKeyName, primaryKeyWrapper);

            if (deleteOnFail) {
                // In the second round, whatever store the failed primary attempt left behind is
                // removed before the fallback wrapper gets its key.
                deleteStore();
            }

            MLog.d(throwable, "Unable to generate protected store using primaryKeyWrapper: " + primaryKeyWrapper.getClass());

            try {
                store = createProtectedStore(mSecretKeyManager.getOrGenerateKey(mStoreKeyName, fallbackKeyWrapper));
            } catch (Throwable throwable1) {
                mSecretKeyManager.deleteKey(mStoreKeyName, fallbackKeyWrapper);
                MLog.d(throwable1, "Unable to generate protected store using secondaryKeyWrapper: " + fallbackKeyWrapper.getClass());
                // By this point both wrappers' keys are deleted; rethrowing lets the caller either
                // start its second round or give up.
                throw Throwables.propagate(throwable1);
            }
        }
        return store;
    }

    protected abstract T createProtectedStore(String storeKey);

    protected abstract void deleteStore();

    protected Context getContext() {
        return mContext;
    }
}
