package com.zalbetia.mobile.ui.filters;

import com.google.common.base.Predicate;
import com.zalbetia.mobile.model.filters.Filter;

import java.util.EnumSet;

/**
 * Keeps a filter when includedFilters is null, meaning no restriction, or when the set contains
 * the filter's type.
 */
class FilterBarView$1 implements Predicate<Filter> {
    final FilterBarView filterBar;
    final EnumSet includedFilters;

    FilterBarView$1(FilterBarView filterBar, EnumSet includedFilters) {
        this.filterBar = filterBar;
        this.includedFilters = includedFilters;
    }

    @Override
    public boolean apply(Filter input) {
        return matches(input);
    }

    public boolean matches(Filter f) {
        return (includedFilters == null || includedFilters.contains(f.getType()));
    }
}
