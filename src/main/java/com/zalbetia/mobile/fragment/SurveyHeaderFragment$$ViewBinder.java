/*
 * Butter Knife binder for SurveyHeaderFragment: bind finds the required responseHeader view in
 * source, casts it and assigns it to mResponseHeader, and unbind clears the field.
 */
package com.zalbetia.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbetia.mobile.R;

public class SurveyHeaderFragment$$ViewBinder<T extends SurveyHeaderFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.responseHeader, "field 'mResponseHeader'");
    target.mResponseHeader = finder.castView(view, R.id.responseHeader, "field 'mResponseHeader'");
  }

  @Override public void unbind(T target) {
    target.mResponseHeader = null;
  }
}
