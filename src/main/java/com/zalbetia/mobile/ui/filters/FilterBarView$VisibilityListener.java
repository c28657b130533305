/*
 * Callback pair that the filter bar fires when it starts showing or hiding.
 */
package com.zalbetia.mobile.ui.filters;

public interface FilterBarView$VisibilityListener {
    void onFilterBarShow();
    void onFilterBarHide();
}
