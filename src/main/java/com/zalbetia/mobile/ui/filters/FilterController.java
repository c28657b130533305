/*
 * Read-only access to the current filter set and the matching FiltersClient.
 */
package com.zalbetia.mobile.ui.filters;

import com.zalbetia.mobile.content.filters.FiltersClient;
import com.zalbetia.mobile.model.filters.FilterSet;

public interface FilterController {

    FilterSet getCurrentFilter();

    FiltersClient getFiltersClient();

}
