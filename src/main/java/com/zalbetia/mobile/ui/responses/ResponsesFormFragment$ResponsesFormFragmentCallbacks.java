/*
 * Contract the host activity of the response form must meet: the web view callbacks plus hooks for
 * load completion and the current filter.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.ui.BaseZalbetiaWebViewFragment;

public abstract interface ResponsesFormFragment$ResponsesFormFragmentCallbacks
        extends BaseZalbetiaWebViewFragment.ZalbetiaWebViewFragmentCallbacks {
    public abstract void onResponseFinishLoading();

    public abstract FilterSet getCurrentFilter();
}
