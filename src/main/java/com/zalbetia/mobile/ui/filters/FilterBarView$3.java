package com.zalbetia.mobile.ui.filters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Runs at the end of the show animation. It keeps the bar visible and pins Y at 0 so the bar rests
 * in its laid-out position.
 */
class FilterBarView$3 extends AnimatorListenerAdapter {
    final FilterBarView filterBar;

    FilterBarView$3(FilterBarView filterBar) {
        super();
        this.filterBar = filterBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        filterBar.setVisibility(View.VISIBLE);
        filterBar.setY(0);
    }
}
