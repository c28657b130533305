package com.zalbetia.mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class FpOrPinActivity$$ViewBinder<T extends FpOrPinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout. The message names the field
    // and method that needed it.
    view = (View) finder.findRequiredView(source, 2131951800, "field 'mFingerprintButton' and method 'onFingerprintButtonClicked'");
    target.mFingerprintButton = (Button) finder.castView(view, 2131951800, "field 'mFingerprintButton'");
    // The click listener is registered through the instrumentation callback. The debouncing
    // listener ignores a second click arriving before the first is handled.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFingerprintButtonClicked(view);
      }
    });
    view = (View) finder.findRequiredView(source, 2131951801, "field 'mSetupPinButton' and method 'onSetupPinButtonClicked'");
    target.mSetupPinButton = (Button) finder.castView(view, 2131951801, "field 'mSetupPinButton'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSetupPinButtonClicked(view);
      }
    });
    view = (View) finder.findRequiredView(source, 2131951802, "field 'mSkipForNowButton' and method 'onSkipForNowButtonClicked'");
    target.mSkipForNowButton = (TextView) finder.castView(view, 2131951802, "field 'mSkipForNowButton'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSkipForNowButtonClicked(view);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mFingerprintButton = null;
    target.mSetupPinButton = null;
    target.mSkipForNowButton = null;
  }
}
