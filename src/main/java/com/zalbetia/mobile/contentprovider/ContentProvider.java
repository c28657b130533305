package com.zalbetia.mobile.contentprovider;

import android.content.Context;

import com.tjeannin.provigen.OpenHelper;
import com.tjeannin.provigen.ProviGenProvider;

/**
 * Implementation of ProviGen ContentProvider.
 *
 */
public class ContentProvider extends ProviGenProvider {

    /*
     * Tables contracts.
     * Each contract is an interface which ProviGen turns into a database table.
     */
    private static Class[] contracts = { IResponseFormContract.class, IResponseContract.class, IKeyValueTableContract.class};

    /**
     * Creates the helper that opens the app's database.
     */
    @Override
    public OpenHelper openHelper(Context context) {
        // The helper is built from the provider's own context and keeps only its application
        // context.
        return new ProviGenOpenHelper(getContext());
    }

    /**
     * Returns the set of tables contracts.
     */
    @Override
    public Class[] contractClasses() {
        // A contract left out of this array gets no table.
        return contracts;
    }
}
