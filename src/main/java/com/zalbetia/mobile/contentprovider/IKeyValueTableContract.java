/*
 * Describes the key_value table served at CONTENT_URI: ProviGen creates a column for each @Column
 * field, here text KEY and VALUE.
 */
package com.zalbetia.mobile.contentprovider;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

public interface IKeyValueTableContract extends ProviGenBaseContract {

    public static final String CONTENT_PROVIDER_AUTHORITY = "com.zalbetia.mobile";
    @ContentUri
    public static final Uri CONTENT_URI = Uri.parse(String.format("content://%s/key_value", CONTENT_PROVIDER_AUTHORITY));
    @Column(value = Column.Type.TEXT)
    String KEY = "key";
    @Column(value = Column.Type.TEXT)
    String VALUE = "value";

    /**
     * Projection in cursor column order; _ID is inherited from ProviGenBaseContract.
     */
    String[] allColumns = {_ID, KEY, VALUE};
}
