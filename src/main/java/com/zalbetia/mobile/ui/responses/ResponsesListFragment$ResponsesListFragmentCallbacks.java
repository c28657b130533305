/*
 * Contract the hosting activity of the response list must meet: the web view callbacks plus
 * refresh with filter data and error display.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.ui.BaseZalbetiaWebViewFragment;

import org.json.JSONObject;

public abstract interface ResponsesListFragment$ResponsesListFragmentCallbacks
        extends BaseZalbetiaWebViewFragment.ZalbetiaWebViewFragmentCallbacks {
    public abstract void refresh(JSONObject filterData);

    public abstract void showError(Exception exception, String message);
}
