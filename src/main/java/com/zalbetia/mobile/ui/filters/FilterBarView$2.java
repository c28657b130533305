package com.zalbetia.mobile.ui.filters;

import android.view.View;

import java.util.List;

/**
 * Overflow check that compares the right edge of the last item with the width left over beside the
 * reset button.
 */
class FilterBarView$2 implements Runnable {
    final FilterBarView filterBar;
    final List adapters;

    FilterBarView$2(FilterBarView filterBar, List adapters) {
        this.filterBar = filterBar;
        this.adapters = adapters;
    }

    @Override
    public void run() {
        if (adapters.size() > 0) {
            // Assumes the container holds exactly one child per adapter, in the same order.
            View itemView = filterBar.filterContainer.getChildAt(adapters.size() - 1);
            if (itemView != null) {
                // The width taken in the constructor is 0 before layout, so it is filled in here
                // the first time.
                if (filterBar.availableWidth == 0) {
                    filterBar.availableWidth = filterBar.getWidth() - filterBar.resetButton.getWidth();
                }
                int right = itemView.getRight();
                 // Coming within 5 px counts as overflow. Example: a 300 px bar with a 40 px
                 // button gives 260, and a right edge of 256 overflows. A right edge of 0 means
                 // the item is not laid out and keeps DEFAULT.
                 if (right > 0 && right >= filterBar.availableWidth - 5) {
                    filterBar.setResetButtonLevel(FilterBarView.LEVEL_OVERFLOW);
                } else {
                    filterBar.setResetButtonLevel(FilterBarView.LEVEL_DEFAULT);
                }
            }
        }
    }
}
