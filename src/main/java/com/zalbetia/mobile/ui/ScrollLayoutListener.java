/*
 * Keeps a FilteredWebViewFragment's scroll range and filter bar height current after each global
 * layout pass.
 */
package com.zalbetia.mobile.ui;

import android.view.ViewTreeObserver;

/**
 * Simple class to ensure the scroll position and range are accurate on layout changes
 */
public class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FilteredWebViewFragment fragment;

    ScrollLayoutListener(FilteredWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Runs first, so this call still sees the previous layout's range and bar height.
        fragment.onScrollChanged(fragment.scrollView.getScrollY());
        fragment.scrollRange = fragment.scrollView.computeVerticalScrollRange() - fragment.scrollView.getHeight();
        fragment.filterBarHeight = FilteredWebViewFragment.getFilterBar(fragment).getHeight();
        // Re-arms the infinite scroll message after each layout.
        fragment.infiniteScrollBlocked = false;
    }
}
