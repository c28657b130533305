package com.zalbetia.mobile.ui.filters;

import android.view.View;

/**
 * A title click goes to the select-option listeners with the title view.
 */
class FilterSegmentSingleOptionView$2 implements View.OnClickListener {
    final FilterSegmentSingleOptionView segmentView;

    FilterSegmentSingleOptionView$2(FilterSegmentSingleOptionView view) {
        this.segmentView = view;
    }

    public void onClick(View v) {
        segmentView.notifySelectOptionClick(v);
    }
}
