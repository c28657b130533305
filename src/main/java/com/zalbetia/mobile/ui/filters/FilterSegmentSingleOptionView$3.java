package com.zalbetia.mobile.ui.filters;

import android.view.View;

/**
 * A value click goes to the select-option listeners with the value view.
 */
class FilterSegmentSingleOptionView$3 implements View.OnClickListener {
    final FilterSegmentSingleOptionView segmentView;

    FilterSegmentSingleOptionView$3(FilterSegmentSingleOptionView view) {
        this.segmentView = view;
    }

    public void onClick(View v) {
        segmentView.notifySelectOptionClick(v);
    }
}
