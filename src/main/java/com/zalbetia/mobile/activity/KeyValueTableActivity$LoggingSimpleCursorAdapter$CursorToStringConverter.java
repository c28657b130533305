package com.zalbetia.mobile.activity;

import android.database.Cursor;

/**
 * This interface allows you to convert a row of a cursor to a string
 * (for example used for filtering and capitalization).
 */
public interface KeyValueTableActivity$LoggingSimpleCursorAdapter$CursorToStringConverter {
  /**
   * Called when the row of a cursor should be converted to a string.
   *
   * @param cursor The cursor containing the row.
   * @return A string representation of the row.
   */
  public CharSequence convertToString(Cursor cursor);
}
