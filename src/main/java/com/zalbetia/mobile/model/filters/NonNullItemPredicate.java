/*
 * Guava predicate that accepts any non-null element; FilterOption uses it to drop empty selection
 * slots.
 */
package com.zalbetia.mobile.model.filters;

import com.google.common.base.Predicate;

final class NonNullItemPredicate implements Predicate {
    @Override
    public boolean apply(Object obj) {
        return isNonNullItem((FilterItem)obj);
    }

    public boolean isNonNullItem(FilterItem filterItem) {
        return filterItem != null;
    }
}
