package com.zalbetia.mobile.support.filters;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalbetia.mobile.model.filters.FilterOption;

/**
 * Applies the typed query when the search or done action fires, or when Enter is pressed.
 */
class FilterDrawerAdapter$TextFilterAdapter$1 implements TextView.OnEditorActionListener {
    final FilterDrawerAdapter$TextFilterAdapter adapter;
    final FilterOption option;

    FilterDrawerAdapter$TextFilterAdapter$1(final FilterDrawerAdapter$TextFilterAdapter adapter, final FilterOption option) {
        this.adapter = adapter;
        this.option = option;
    }

    public boolean onEditorAction(final TextView textView, final int actionID, final KeyEvent keyEvent) {
        // Enter counts only on ACTION_DOWN, so one key press applies the query once. The key event
        // can be null for IME actions.
        if((actionID == EditorInfo.IME_ACTION_SEARCH) || (actionID == EditorInfo.IME_ACTION_DONE) || ((keyEvent != null) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            final CharSequence newQuery = textView.getText();
            // Editing ends before the query is applied.
            adapter.isEditing = false;
            adapter.applySearchQuery(newQuery, this.option);
        }
        // Returning false leaves the action to the default handling as well.
        return false;
    }
}
