package com.zalbetia.mobile.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * Binds the column names in from, in order, to the view ids in to. It uses the ViewBinder when one
 * is set, otherwise it binds text or an image.
 */
class KeyValueTableActivity$LoggingSimpleCursorAdapter extends ResourceCursorAdapter {

  String[] columnNames;
  protected int[] viewIds;
  protected int[] columnIndices;
  /**
   * -1 means no text column, and convertToString then falls back to the superclass.
   */
  private int textColumn = -1;

  private KeyValueTableActivity$LoggingSimpleCursorAdapter$ViewBinder viewBinder;
  private KeyValueTableActivity$LoggingSimpleCursorAdapter$CursorToStringConverter cursorToStringConverter;

  /**
   * Constructor.
   *
   * @param context The context where the ListView associated with this
   * adapter is running
   * @param layout resource identifier of a layout file that defines the views
   * for this list item.
   * @param c The database cursor. Can be null if the cursor is not available
   * yet.
   * @param from A list of column names in the Cursor that should be
   * bound to the views defined in to
   * @param to The set of views, defined in the layout XML file. Only
   * TextView and ImageView can be bound without a ViewBinder.
   * @param flags Flags used to determine the behaviour of the adapter
   */
  public KeyValueTableActivity$LoggingSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
    super(context, layout, c, flags);
    viewIds = to;
    columnNames = from;
    computeColumnIndices(c, columnNames);
  }

  @Override public void bindView(View view, Context context, Cursor cursor) {
    final KeyValueTableActivity$LoggingSimpleCursorAdapter$ViewBinder binder = viewBinder;
    // The loop length comes from viewIds, so columnNames must have at least as many entries as
    // viewIds.
    final int count = viewIds.length;

    final int[] from = columnIndices;
    final int[] to = viewIds;

    for (int i = 0; i < count; i++) {
      final View v = view.findViewById(to[i]);
      // Ids that are absent from the row layout are skipped.
      if (v != null) {
        boolean bound = false;
        if (binder != null) {
          bound = binder.setViewValue(v, cursor, from[i]);
        }

        if (!bound) {
          String text = cursor.getString(from[i]);
          // Null cell values bind as empty text, so neither setter receives null.
          if (text == null) {
            text = "";
          }

          if (v instanceof TextView) {
            setTextValue((TextView) v, text);
          } else if (v instanceof ImageView) {
            setImageValue((ImageView) v, text);
          } else {
            // Only TextView and ImageView are supported without a ViewBinder. Any other view type
            // throws here.
            throw new IllegalStateException(v.getClass().getName() +
                " is not a  view that can be bounds by this SimpleCursorAdapter");
          }
        }
      }
    }
  }

  /**
   * Called by bindView() to set the image for an ImageView but only if
   * there is no existing ViewBinder or if the existing ViewBinder cannot
   * handle binding to an ImageView.
   *
   * @param v ImageView to receive an image
   * @param value the value retrieved from the cursor
   */
  public void setImageValue(ImageView v, String value) {
    // A numeric value is used as a drawable resource id. Anything else is parsed as a Uri.
    try {
      // Try to use the value as a resource id
      v.setImageResource(Integer.parseInt(value));
    } catch (final NumberFormatException nfe) {
      // If that fails, try to use the Uri
      v.setImageURI(Uri.parse(value));
    }
  }

  /**
   * Called by bindView() to set the text for a TextView but only if
   * there is no existing ViewBinder or if the existing ViewBinder
   * cannot handle binding to an TextView
   *
   * @param v TextView to receive text
   * @param text the text to be set for the TextView
   */
  public void setTextValue(TextView v, String text) {
    v.setText(text);
  }
  /**
   * Converts a cursor row to a string, using the converter or the text column when present.
   */
  @Override
  public CharSequence convertToString(Cursor cursor) {
    if (cursorToStringConverter != null) {
      return cursorToStringConverter.convertToString(cursor);
    } else if (textColumn > -1) {
      return cursor.getString(textColumn);
    }
    return super.convertToString(cursor);
  }

  /**
   * Computes the indices of the columns that are displayed.
   *
   * @param cursor        the cursor containing the data to display
   * @param columnNames   the names of the columns to display
   */
  private void computeColumnIndices(Cursor cursor, String[] columnNames) {
    if (cursor != null) {
      int count = columnNames.length;

      // The array is reused while the column count stays the same.
      if (columnIndices == null || columnIndices.length != count) {
        columnIndices = new int[count];
      }

      for (int i = 0; i < count; i++) {
        // Throws IllegalArgumentException if a named column is missing from the cursor.
        columnIndices[i] = cursor.getColumnIndexOrThrow(columnNames[i]);
      }
    } else {
      // With no cursor the indices are cleared.
      columnIndices = null;
    }
  }
  @Override
  public Cursor swapCursor(Cursor cursor) {
    // recompute the column indices for the new cursor before swapping it in
    computeColumnIndices(cursor, columnNames);
    return super.swapCursor(cursor);
  }
}
