/*
 * Supplies StoreFactory with SQLite-backed stores. The constructor passes a SecretKeyManager and
 * the name "storeKey" to the base class, createProtectedStore returns a CachedStore that wraps a
 * SqliteStore opened at once, and deleteStore removes the database.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalbetia.mobile.common.security.SecretKeyManager;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.CachedStore;
import com.zalbetia.mobile.model.SqliteStore;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.Store.Provider;
import com.zalbetia.mobile.model.StoreFactory;

public final class SqliteStoreFactory extends StoreFactory {
    public SqliteStoreFactory(@NonNull Context context) {
        super(context, new SecretKeyManager(context, Provider.getSecretKeyGenerator()), "storeKey");
    }

    protected CachedStore createCachedStore(@NonNull String databaseName) {
        MLog.d("DBLOG createProtectedStore");
        SqliteStore store = new SqliteStore(getContext(), databaseName);
        // force creation of the database
        store.getReadableDatabase();
        return new CachedStore(store);
    }

    @Override
    protected void deleteStore() {
        // Deletes by context alone, without any database name.
        SqliteStore.deleteDatabase(getContext());
    }

    @Override
    protected Store createProtectedStore(String databaseName) {
        // Every protected store is the cached SQLite variant, with databaseName passed through
        // unchanged.
        return createCachedStore(databaseName);
    }
}
