package com.zalbetia.mobile.support.filters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The rows of a filter list: each item is the FilterDrawerAdapter of one filter, which inflates
 * and fills its own row. Rows are reused only for items of the same layout kind.
 */
public class FiltersListAdapter extends ArrayAdapter<FilterDrawerAdapter> {
    private final LayoutInflater inflater;

    public FiltersListAdapter(Activity activity) {
        super(activity, 0, new ArrayList<FilterDrawerAdapter>());
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getViewTypeCount() {
        return FilterDrawerAdapter$FilterLayoutType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterDrawerAdapter item = getItem(position);
        // createView is given no parent, so it returns the new row itself; the list attaches it.
        View view = convertView != null ? convertView : item.createView(inflater, null);
        item.populateView(view);
        return view;
    }
}
