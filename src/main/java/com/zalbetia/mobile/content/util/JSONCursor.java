/*
 * Presents a JSON array of objects through Android's cursor API. The constructor fixes the column
 * list once. Each int-indexed getter turns its index into a name with getColumnName, then calls
 * the matching name-based getter. That getter reads the property from the object at the cursor's
 * current position. Any read failure is logged with the row position and rethrown as the unchecked
 * JSONCursorException, so callers never handle JSONException for each value.
 */
package com.zalbetia.mobile.content.util;

import android.database.AbstractCursor;

import com.zalbetia.mobile.log.MLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JSONCursorException;

/**
 * Wraps an underlying JSON array as a {@link AbstractCursor}. Each {@link JSONObject} in the array is
 * interpreted as a table row, with the column names defined by the properties of the first row. If some
 * rows have more properties than others, the result is undefined. Note that the data is not copied, the
 * underlying JSON data structure is used as is, so keeping references to the JSON array can result in
 * increase in memory overhead.
 */
public class JSONCursor extends AbstractCursor {

	final private JSONArray rows;
	final private ArrayList<String> columnNames = new ArrayList<String>();

	/**
	 * An empty array makes rows.getJSONObject(0) throw JSONException, so an empty result cannot be
	 * wrapped. Column indexes follow the key order of the first object's iterator.
	 */
	public JSONCursor(JSONArray rows) throws JSONException {
		this.rows = rows;
		Iterator<String> colIter = rows.getJSONObject(0).keys();
		while(colIter.hasNext()) {
			columnNames.add(colIter.next());
		}
	}

	public JSONCursor(JSONObject singleRowItem) throws JSONException {
		// Wraps the object in a new one-element array, so getCount returns 1 and the columns are
		// that object's keys.
		this(new JSONArray().put(singleRowItem));
	}

	@Override
	public int getCount() {
		return rows.length();
	}

	@Override
	public String[] getColumnNames() {
		return columnNames.toArray(new String[columnNames.size()]);
	}

	@Override
	public String getString(int columnIndex) {
		return getString(getColumnName(columnIndex));
	}

	/**
	 * Narrows the int by a plain cast, so a stored 70000 comes back as 4464 (70000 minus 65536).
	 */
	@Override
	public short getShort(int columnIndex) {
		return (short) getInt(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) {
		return getInt(getColumnName(columnIndex));
	}

	@Override
	public long getLong(int columnIndex) {
		return getLong(getColumnName(columnIndex));
	}

	/**
	 * Reads the value as a double and casts it, so digits beyond float precision are lost.
	 */
	@Override
	public float getFloat(int columnIndex) {
		return (float) getDouble(columnIndex);
	}

	@Override
	public double getDouble(int columnIndex) {
		return getDouble(getColumnName(columnIndex));
	}

	@Override
	public boolean isNull(int columnIndex) {
		return isNull(getColumnName(columnIndex));
	}

	public boolean getBoolean(int columnIndex) {
		return getBoolean(getColumnName(columnIndex));
	}

	public JSONArray getJSONArray(int columnIndex) {
		return getJSONArray(getColumnName(columnIndex));
	}

	/**
	 * Only the name-based getters do the reading. Row objects are looked up again on every call,
	 * with no per-row caching.
	 */
	public String getString(String column) {
		try {
			// getPosition is -1 before the first move, so reading before moveToFirst throws
			// JSONException here, which is rethrown as JSONCursorException.
			return rows.getJSONObject(getPosition()).getString(column);
		} catch (JSONException e) {
			MLog.e(e, "Trying to access String value in underlying JSON value in array item " + getPosition());
			throw new JSONCursorException(this, e);
		}
	}

	public int getInt(String column) {
		try {
			return rows.getJSONObject(getPosition()).getInt((column));
		} catch (JSONException e) {
			MLog.e(e, "Trying to access int value in underlying JSON value in array item " + getPosition());
			throw new JSONCursorException(this, e);
		}
	}

	public long getLong(String column) {
		try {
			return rows.getJSONObject(getPosition()).getLong((column));
		} catch (JSONException e) {
			MLog.e(e, "Trying to access long value in underlying JSON value in array item " + getPosition());
			throw new JSONCursorException(this, e);
		}
	}

	public double getDouble(String column) {
		try {
			return rows.getJSONObject(getPosition()).getDouble((column));
		} catch (JSONException e) {
			MLog.e(e, "Trying to access double value in underlying JSON value in array item " + getPosition());
			throw new JSONCursorException(this, e);
		}
	}

	public boolean getBoolean(String column) {
		try {
			return rows.getJSONObject(getPosition()).getBoolean((column));
		} catch (JSONException e) {
			MLog.e(e, "Trying to access boolean value in underlying JSON value in array item " + getPosition());
			throw new JSONCursorException(this, e);
		}
	}

	public JSONArray getJSONArray(String column) {
		try {
			return rows.getJSONObject(getPosition()).getJSONArray(column);
		} catch (JSONException e) {
			MLog.e(e, "Trying to access JSONArray value in underlying JSON value in array item " + getPosition());
			throw new JSONCursorException(this, e);
		}
	}

	/**
	 * Unlike the getters, this returns true for a missing key as well as an explicit JSON null, so
	 * it does not throw when a later row lacks a column.
	 */
	public boolean isNull(String column) {
		try {
			return rows.getJSONObject(getPosition()).isNull(column);
		} catch (JSONException e) {
			MLog.e(e, "Trying to access JSON object in array item " + getPosition());
			throw new JSONCursorException(this, e);
		}
	}

}
