package com.zalbetia.mobile.ui.filters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Runs at the end of the hide animation. It makes the bar GONE and puts Y back to 0, so the slide
 * offset does not carry over.
 */
class FilterBarView$4 extends AnimatorListenerAdapter {
    final FilterBarView filterBar;

    FilterBarView$4(FilterBarView filterBar) {
        super();
        this.filterBar = filterBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        filterBar.setVisibility(View.GONE);
        filterBar.setY(0);
    }
}
