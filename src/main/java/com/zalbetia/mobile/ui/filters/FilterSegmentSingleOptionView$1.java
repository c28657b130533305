package com.zalbetia.mobile.ui.filters;

import android.view.View;

/**
 * Dismiss click handler that calls every remove listener in registration order. The clicked view
 * is not passed on.
 */
class FilterSegmentSingleOptionView$1 implements View.OnClickListener {
    final FilterSegmentSingleOptionView segmentView;

    FilterSegmentSingleOptionView$1(FilterSegmentSingleOptionView view) {
        this.segmentView = view;
    }

    public void onClick(View v) {
        for (FilterSegmentSingleOptionView$OnRemoveListener r : segmentView.removeListeners)
            r.onRemoveButtonClick();
    }
}
