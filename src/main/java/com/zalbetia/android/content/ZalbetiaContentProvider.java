/*
 * Exposes the ListOption table through a content provider. Static state set by initialize (the
 * application context and the URI patterns) must exist before any call. Each operation maps the
 * URI to code 10 or 20, gets the writable database from Store.Provider and hands off to
 * ListOptionCpHelper. Unknown URIs throw. Writes notify observers of the URI only when something
 * changed.
 */
package com.zalbetia.android.content;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.database.IDbConstants;
import com.zalbetia.mobile.model.Store;

import net.sqlcipher.database.SQLiteDatabase;

public class ZalbetiaContentProvider extends ContentProvider implements IConstants, IDbConstants {
	public static final String CALLER_IS_SYNCADAPTER = "callerIsSyncAdapter";

	/**
	 * Shared across instances and empty until initialize adds the patterns; before that every
	 * match returns NO_MATCH, so every operation throws IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private static Context appContext=null;
	/**
	 * Must run before the provider handles a request, since it sets both appContext for
	 * getDatabase and the URI patterns used by match.
	 */
	public static void initialize(Context context) {
		appContext = context.getApplicationContext();

		ListOptionCpHelper.addUris(appContext, uriMatcher);
	}

	//  The content provider authority, read from a string resource
	public static String getAuthority(Context context) {
		return context.getString(R.string.content_authority);
	}

	//  The content provider URI base
	public static Uri getBaseContentUri(Context context) {
		return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context));
	}

	/**
	 * Throws IllegalStateException when initialize has not been called; otherwise every operation,
	 * reads included, uses the writable database.
	 */
	static SQLiteDatabase getDatabase()
	{
		checkInitialized();
		return Store.Provider.getInstance(appContext).getWritableDatabase();
	}

	private static void checkInitialized() {
		if (null==appContext)
			throw new IllegalStateException("you must call BaseDao.initialize before using XxxDao classes");
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{

		Cursor cursor = null;
		switch (uriMatcher.match(uri))
		{
		case 10:
			cursor = ListOptionCpHelper.query(getDatabase(), uri, projection, selection, selectionArgs, sortOrder);
			break;
		case 20:
			cursor = ListOptionCpHelper.queryById(getDatabase(), uri, projection, selection, selectionArgs, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		if (null!=cursor) {
			// Registering the request URI lets notifyChange calls from insert, delete or update on
			// that URI reach observers of this cursor.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		Uri retUri = null;
		switch (uriMatcher.match(uri))
		{
		case 10:
		// An id URI is accepted for insert too; the helper ignores the id in the path and the
		// database assigns a new one.
		case 20:
			retUri = ListOptionCpHelper.insert(getDatabase(), uri, values);
			// A null result means the insert failed, so no change notification is sent.
			if (retUri!=null)
				getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return retUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int uriType = uriMatcher.match(uri);
		int rowsDeleted = 0;
		switch (uriType)
		{
		case 10:
		case 20:
			rowsDeleted = ListOptionCpHelper.delete(getDatabase(), uriType, uri, selection, selectionArgs);
			// A delete that matched no rows sends no notification, so observers do not reload for
			// nothing.
			if (rowsDeleted > 0)
				getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return rowsDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int uriType = uriMatcher.match(uri);
		int rowsUpdated = 0;
		switch (uriType)
		{
		case 10:
		case 20:
			rowsUpdated = ListOptionCpHelper.update(getDatabase(), uriType, uri, values, selection, selectionArgs);
			if (rowsUpdated > 0)
			{
				getContext().getContentResolver().notifyChange(uri, null);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return rowsUpdated;
	}
}
