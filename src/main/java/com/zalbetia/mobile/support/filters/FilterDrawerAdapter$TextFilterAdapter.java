package com.zalbetia.mobile.support.filters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.support.BusProvider;

/**
 * A free-text search filter: option 0 holds the query as its only selected item. The query is
 * applied when the keyboard's search or done action fires (SearchActionListener),
 * and an empty query goes back to the option's default item.
 */
public class FilterDrawerAdapter$TextFilterAdapter extends FilterDrawerAdapter
{
    /**
     * Posted when the query of a text filter changes; the same fields as
     * OptionsListDialogFragment.OptionSelectedMessage.
     */
    public static class TextOptionChangedMessage
    {
        public final int kind;
        @NonNull
        public final Bundle args;
        public final Filter filter;
        public final int optionIndex;

        public TextOptionChangedMessage( final int kind, final Bundle args, final Filter filter, final int optionIndex )
        {
            this.kind = kind;
            this.args = args == null ? new Bundle() : args;
            this.filter = filter;
            this.optionIndex = optionIndex;
        }
    }

    /**
     * True while the user edits the query; populateView then leaves the typed text alone.
     */
    volatile boolean isEditing;

    public FilterDrawerAdapter$TextFilterAdapter( final Filter filter, @NonNull final FilterContainer activity, final Bundle responseArgs )
    {
        super( filter, activity, responseArgs );
    }

    @Override
    protected FilterDrawerAdapter$FilterLayoutType getType()
    {
        return FilterDrawerAdapter$FilterLayoutType.TEXT_SEARCH;
    }

    @Override
    public void populateView( final View view )
    {
        final FilterOption option = filter.getOption( 0 );
        final EditText searchText = (EditText)view.findViewById( R.id.searchText );
        if ( searchText != null )
        {
            if ( !isEditing )
            {
                searchText.setText( isApplied() && option.getSelectedItem() != null ? option.getSelectedItem().getTitle() : "" );
            }
            searchText.setOnEditorActionListener( new SearchActionListener( this, option ) );
            searchText.setOnFocusChangeListener( new SearchFocusListener( this ) );
        }
        super.populateView( view );
    }

    /**
     * A text filter has no list of items to choose from, so it is always enabled.
     */
    @Override
    protected boolean isOptionEnabled( final int optionIndex )
    {
        return true;
    }

    /**
     * A tap on the row starts editing the query and shows the keyboard.
     */
    @Override
    public void onClick( final View view )
    {
        final View rootView = view.getRootView();
        final EditText searchText = rootView == null ? null : (EditText)rootView.findViewById( R.id.searchText );
        if ( searchText != null )
        {
            isEditing = true;
            searchText.requestFocus();
            final InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.showSoftInput( searchText, InputMethodManager.SHOW_IMPLICIT );
        }
    }

    /**
     * Stores the trimmed query in the option (an empty one restores the default item) and posts
     * a TextOptionChangedMessage. An unchanged query posts nothing.
     */
    void applySearchQuery( final CharSequence newQuery, final FilterOption option )
    {
        final String query = newQuery == null ? "" : newQuery.toString().trim();
        final FilterItem current = option.getSelectedItem();
        final String currentQuery = isApplied() && current != null ? current.getTitle() : "";
        if ( TextUtils.equals( query, currentQuery ) )
        {
            return;
        }
        option.setSelection( query.isEmpty() ? option.getDefaultItem() : new FilterItem( query ) );
        MLog.event( FilterFragment.getScreen( activity ), "search", filter.getType().toString() );
        BusProvider.INSTANCE.getBus().post( new TextOptionChangedMessage( 1, mResponseArgs, filter, filter.getOptions().indexOf( option ) ) );
    }

    /**
     * Applies the typed query when the search or done action fires, or when Enter is pressed.
     */
    static class SearchActionListener implements TextView.OnEditorActionListener {
        final FilterDrawerAdapter$TextFilterAdapter adapter;
        final FilterOption option;

        SearchActionListener(final FilterDrawerAdapter$TextFilterAdapter adapter, final FilterOption option) {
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

    /**
     * Holds the adapter but never reads it.
     */
    static class SearchFocusListener implements View.OnFocusChangeListener {
        final FilterDrawerAdapter$TextFilterAdapter adapter;

        SearchFocusListener(final FilterDrawerAdapter$TextFilterAdapter adapter) {
            this.adapter = adapter;
        }

        public void onFocusChange(View view, boolean focus) {
            // Focus changes need no handling.
        }
    }
}
