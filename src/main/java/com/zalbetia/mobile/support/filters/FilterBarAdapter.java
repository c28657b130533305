package com.zalbetia.mobile.support.filters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.primitives.Ints;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the filter summary bar: the filter type's small icon and the selected values of an
 * applied filter. Items sort by {@link Filter#getOrdinal()}.
 */
public class FilterBarAdapter implements Comparable<FilterBarAdapter> {
    private final Filter filter;

    public FilterBarAdapter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Inflates the item for {@code parent} without attaching it; the caller adds it.
     */
    public View render(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.filterbar_item, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.title_icon);
        if (icon != null) {
            icon.setImageResource(filter.getType().getSmallIconResId());
        }
        TextView value = (TextView) view.findViewById(R.id.filter_value);
        if (value != null) {
            value.setText(getSelectionText());
        }
        return view;
    }

    /**
     * The display values of the selected items of every option, joined with ", ".
     */
    String getSelectionText() {
        List<CharSequence> values = new ArrayList<>();
        for (FilterOption option : filter.getOptions()) {
            List<FilterItem> selectedItems = option.getSelectedItems();
            if (selectedItems != null) {
                for (FilterItem item : selectedItems) {
                    values.add(item.getDisplayValue());
                }
            }
        }
        return TextUtils.join(", ", values);
    }

    @Override
    public int compareTo(@NonNull FilterBarAdapter other) {
        return Ints.compare(filter.getOrdinal(), other.filter.getOrdinal());
    }
}
