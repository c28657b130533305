/*
 * Builds a display label for a filter option by joining the value labels of its selected items
 * with a comma and a space. For example, two selected items give "Red, Blue", and no selection
 * gives an empty string.
 */
package com.zalbetia.mobile.ui.custom;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterOption;

import java.util.List;

public class FilterOptionsUI {
    public static String getSelectedValuesLabel(FilterOption option) {
        // Lists.transform returns a lazy view, so each label is read only when Joiner iterates
        // over it.
        List<String> valueLabels = Lists.transform(option.getSelectedItems(), new Function<FilterItem, String>() {
            @Override
            public String apply(FilterItem input) {
                return input.getValueLabel();
            }
        });

        return Joiner.on(", ").join(valueLabels);
    }
}
