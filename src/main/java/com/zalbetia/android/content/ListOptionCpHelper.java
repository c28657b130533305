/*
 * Serves as the table-level half of the content provider for the ListOption table: the provider
 * matches a URI to code 10 (whole table) or 20 (one row by _id) and passes the open SQLCipher
 * database here. Query paths check the projection before building the query. Delete and update
 * reuse the same code to pick either the caller's selection alone or the row id joined with it.
 * Insert builds the new row's URI from the returned id.
 */
package com.zalbetia.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.database.IDbConstants;
import com.zalbetia.mobile.log.MLog;

import java.util.Arrays;
import java.util.HashSet;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ListOptionCpHelper implements IConstants, IDbConstants {

	private static final String [] projectionColumns = {"_id", "surveyId", "listName", "label", "value", "isSelected", "position", "isLastOption"};
	/**
	 * Lookup set built from projectionColumns so checkProjection can test requested names in one
	 * containsAll call.
	 */
	private static final HashSet<String> allowedColumns = new HashSet<String>(Arrays.asList(projectionColumns));

	static void addUris(Context context, UriMatcher uriMatcher)
	{
		// Codes 10 and 20 must match the switch cases in ZalbetiaContentProvider and in delete and
		// update here.
		uriMatcher.addURI(ZalbetiaContentProvider.getAuthority(context), "ListOption", 10);
		uriMatcher.addURI(ZalbetiaContentProvider.getAuthority(context), "ListOption/#", 20);
	}

	/**
	 * A null projection passes and returns all columns; repeated names also pass because they
	 * collapse in the set, but any name outside projectionColumns throws.
	 */
	private static void checkProjection (String [] projection)
	{
		if (projection!=null)
		{
			HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
			if (!allowedColumns.containsAll(requestedColumns))
				throw new IllegalArgumentException("Unknown columns in projection");
		}
	}

	/**
	 * Puts the row id in front of the caller's arguments because every id clause here starts with
	 * "_id=?", which binds first; for example, id "7" with {"a","b"} gives {"7","a","b"}, and null
	 * args give {"7"}.
	 */
	private static String[] withIdArg(String id, String[] selectionArgs)
	{
		int extra = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[extra + 1];
		args[0] = id;
		if (extra > 0)
			System.arraycopy(selectionArgs, 0, args, 1, extra);
		return args;
	}

	public static Uri getContentUri(Context context)
	{
		return Uri.withAppendedPath(ZalbetiaContentProvider.getBaseContentUri(context), "ListOption");
	}

	public static boolean callerIsSyncAdapter(Uri uri)
	{
		return uri.getBooleanQueryParameter(ZalbetiaContentProvider.CALLER_IS_SYNCADAPTER, false);
	}

	static Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		checkProjection(projection);

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("ListOption");
		return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	static Cursor queryById(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		checkProjection(projection);

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("ListOption");
		// appendWhere makes the query builder AND this clause with the caller's selection and
		// place it first, which is why withIdArg puts the id at index 0.
		queryBuilder.appendWhere("_id" + "=?");
		return queryBuilder.query(db, projection, selection, withIdArg(uri.getLastPathSegment(), selectionArgs), null, null, sortOrder);
	}

	// Insert
	static Uri insert(SQLiteDatabase db, Uri uri, ContentValues values)
	{
		long id = db.insert("ListOption", null, values);

		MLog.d("insert id = " + id + ", for uri = " + uri);

		// On success the URI uses the caller's scheme and authority with path /ListOption/<id>,
		// for example id 42 gives .../ListOption/42; db.insert returns -1 on failure, and then
		// null is returned.
		return -1!=id ? new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority()).encodedPath("/ListOption/#".replace("#", String.valueOf(id))).build() : null;
	}

	static int delete(SQLiteDatabase db, int uriType, Uri uri, String selection, String[] selectionArgs)
	{
		int rowsDeleted = 0;
		// A uriType other than 10 or 20 leaves rowsDeleted at 0 without touching the table.
		switch (uriType)
		{
		case 10:
			rowsDeleted = db.delete("ListOption", selection, selectionArgs);
			break;

		case 20:
			String id = uri.getLastPathSegment();
			// With no extra selection only the id binds, so a single-element argument array is
			// enough and selectionArgs is ignored.
			if (TextUtils.isEmpty(selection))
			{
				rowsDeleted = db.delete("ListOption", "_id" + "=?", new String[] { id });
			}
			else
			{
				// The caller's selection is wrapped in parentheses so an OR inside it cannot widen
				// the match beyond the row named in the URI.
				rowsDeleted = db.delete("ListOption", "_id" + "=? and (" + selection + ")", withIdArg(id, selectionArgs));
			}
			break;
		}

		MLog.d("Delete rowsDeleted = " + rowsDeleted);
		return rowsDeleted;
	}

	static int update(SQLiteDatabase db, int uriType, Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int rowsUpdated = 0;
		// As in delete, an unmatched uriType changes nothing and returns 0.
		switch (uriType)
		{
		case 10:
			rowsUpdated = db.update("ListOption", values, selection, selectionArgs);
			break;
		case 20:
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
			{
				rowsUpdated = db.update("ListOption", values, "_id" + "=?", new String[] { id });
			}
			else
			{
				rowsUpdated = db.update("ListOption", values, "_id" + "=? and (" + selection + ")", withIdArg(id, selectionArgs));
			}
			break;
		}

		MLog.d("update rowsUpdated = " + rowsUpdated);
		return rowsUpdated;
	}
}
