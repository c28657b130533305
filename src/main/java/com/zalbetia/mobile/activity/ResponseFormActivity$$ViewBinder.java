/*
 * Looks up the full-name view in the source by its id and assigns it to the activity's
 * mFullNameTextView field on bind; unbind sets that field back to null.
 */
package com.zalbetia.mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ResponseFormActivity$$ViewBinder<T extends com.zalbetia.mobile.activity.ResponseFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used in the failure message if no view with this id can be
    // found.
    view = finder.findRequiredView(source, 2131951818, "field 'mFullNameTextView'");
    target.mFullNameTextView = finder.castView(view, 2131951818, "field 'mFullNameTextView'");
  }

  @Override public void unbind(T target) {
    target.mFullNameTextView = null;
  }
}
