/*
 * Connects the spinner dialog's views to its fields and wires up its two buttons. bind looks up
 * each view by id in source through the Finder, which fails if a required view is missing. It then
 * casts the view to the field's type and stores it. unbind clears the same five fields, so the
 * fragment no longer holds the views.
 */
package com.zalbetia.mobile.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;

/**
 * Binds the list-picker dialog of PagingSpinner (its @Bind fields and the @OnClick of its Cancel
 * and OK buttons) from fragment_spinner_dialog, as ButterKnife's generated binders do.
 */
public class PagingSpinner$SpinnerDialogFragment$$ViewBinder<T extends PagingSpinner.SpinnerDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the Finder's error when the view is absent or has the
    // wrong type.
    view = (View) finder.findRequiredView(source, R.id.spinner_dialog_title, "field 'mListTitleView'");
    target.mListTitleView = (TextView) finder.castView(view, R.id.spinner_dialog_title, "field 'mListTitleView'");
    view = (View) finder.findRequiredView(source, R.id.spinner_dialog_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.spinner_dialog_list, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.spinner_dialog_button_section, "field 'mButtonSection'");
    // mButtonSection is declared as a plain View, so no cast is needed.
    target.mButtonSection = view;
    view = (View) finder.findRequiredView(source, R.id.spinner_dialog_cancel_button, "field 'mCancelButton' and method 'onButtonClick'");
    target.mCancelButton = (Button) finder.castView(view, R.id.spinner_dialog_cancel_button, "field 'mCancelButton'");
    // Both buttons call the same target.onButtonClick, which must tell them apart by the view it
    // is given.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onButtonClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.spinner_dialog_ok_button, "field 'mOkButton' and method 'onButtonClick'");
    target.mOkButton = (Button) finder.castView(view, R.id.spinner_dialog_ok_button, "field 'mOkButton'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onButtonClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    // The click listeners set in bind stay on the views; only the field references are cleared.
    target.mListTitleView = null;
    target.mListView = null;
    target.mButtonSection = null;
    target.mCancelButton = null;
    target.mOkButton = null;
  }
}
