/*
 * Host callbacks for the ranker screen: hide progress, supply the filter controller, and open a
 * filter option dialog.
 */
package com.zalbetia.mobile.ui.ranker;

import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.ui.filters.FilterController;

public interface RankerCallbacks {
    void hideProgressIndicator();

    FilterController getFilterController();

    void openOptionsDialog(Filter filter, int filterOptionIndex);
}
