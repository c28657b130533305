/*
 * Binds KeyValueTableActivity's mListView from the given source and clears it on unbind;
 * findRequiredView fails if the view is absent, and it uses the field text in that error.
 */
package com.zalbetia.mobile.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class KeyValueTableActivity$$ViewBinder<T extends KeyValueTableActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, 16908298, "field 'mListView'"), 16908298, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
