/*
 * Callback that a segment view fires when its dismiss view is clicked.
 */
package com.zalbetia.mobile.ui.filters;

public interface FilterSegmentSingleOptionView$OnRemoveListener {
    void onRemoveButtonClick();
}
