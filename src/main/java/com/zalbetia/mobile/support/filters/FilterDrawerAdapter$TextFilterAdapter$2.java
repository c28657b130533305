package com.zalbetia.mobile.support.filters;

import android.view.View;

/**
 * Holds the adapter but never reads it.
 */
class FilterDrawerAdapter$TextFilterAdapter$2 implements View.OnFocusChangeListener {
    final FilterDrawerAdapter$TextFilterAdapter adapter;

    FilterDrawerAdapter$TextFilterAdapter$2(final FilterDrawerAdapter$TextFilterAdapter adapter) {
        this.adapter = adapter;
    }

    public void onFocusChange(View view, boolean focus) {
        // Focus changes need no handling.
    }
}
