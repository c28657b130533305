/*
 * Looks up the fragment's four view fields by id in the given source hierarchy and assigns them,
 * then clears them all again in unbind. Each lookup goes through findRequiredView, so a missing id
 * fails the whole bind instead of leaving a null field. The empty view is stored as a plain View,
 * and the other three are cast to their field types.
 */
package com.zalbetia.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.zalbetia.mobile.R;

public class ResponseListFragment$$ViewBinder<T extends ResponseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, android.R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.filterBar, "field 'mFilterBar'");
    target.mFilterBar = finder.castView(view, R.id.filterBar, "field 'mFilterBar'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Nulling the fields drops the fragment's references to the old hierarchy, so after this call
   * the fields must not be used until the next bind.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mFilterBar = null;
    target.mEmptyView = null;
    target.mSwipeRefreshLayout = null;
  }
}
