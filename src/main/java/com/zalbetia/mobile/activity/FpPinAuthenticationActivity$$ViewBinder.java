/*
 * Wires the PIN authentication screen's views to the activity's fields and routes every keypad
 * click to one handler. bind looks up each view in source by id, casts it to its field's type and
 * stores it on target. The twelve keypad views (ten digits, backspace and next) also get a
 * debounced click listener that calls target.onClick. unbind clears the same seventeen fields so
 * the activity stops holding view references.
 */
package com.zalbetia.mobile.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;

public class FpPinAuthenticationActivity$$ViewBinder<T extends com.zalbetia.mobile.activity.FpPinAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the layout is set, because every lookup is required: findRequiredView fails
   * when an id is absent, and the quoted description names the field (and method) in that error.
   * Each field is assigned in a fixed order, so a missing view stops binding partway through.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found View to the declared field type, here TextView for mHeader; a
    // layout view of an incompatible type fails with the same descriptive text.
    target.mHeader = finder.castView((View) finder.findRequiredView(source, R.id.fp_pin_header, "field 'mHeader'"), R.id.fp_pin_header, "field 'mHeader'");
    target.mSubheader = finder.castView((View) finder.findRequiredView(source, R.id.fp_pin_subheader, "field 'mSubheader'"), R.id.fp_pin_subheader, "field 'mSubheader'");
    target.mPinTextView = finder.castView((View) finder.findRequiredView(source, R.id.current_pin, "field 'mPinTextView'"), R.id.current_pin, "field 'mPinTextView'");
    target.mCancelNextLayout = finder.castView((View) finder.findRequiredView(source, R.id.cancel_next_layout, "field 'mCancelNextLayout'"), R.id.cancel_next_layout, "field 'mCancelNextLayout'");
    // No castView call here because mDivider is declared as a plain View, so the found view is
    // stored as is.
    target.mDivider = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // A single local is reused for the views that need both a field and a click listener, so the
    // listener can be attached to the same view just stored.
    View view;
    view = finder.findRequiredView(source, R.id.digit1, "field 'mDigit1' and method 'onClick'");
    target.mDigit1 = finder.castView(view, R.id.digit1, "field 'mDigit1'");
    // DebouncingOnClickListener from ButterKnife drops a second click that arrives before the
    // first one has been handled, which keeps a fast double tap from entering a digit twice; the
    // listener is installed through InstrumentationCallbacks rather than a direct
    // setOnClickListener call.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve listeners call the same target.onClick, which tells the buttons apart by view
        // id, so the id passed to findRequiredView must match a case in that switch.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit2, "field 'mDigit2' and method 'onClick'");
    target.mDigit2 = finder.castView(view, R.id.digit2, "field 'mDigit2'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit3, "field 'mDigit3' and method 'onClick'");
    target.mDigit3 = finder.castView(view, R.id.digit3, "field 'mDigit3'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit4, "field 'mDigit4' and method 'onClick'");
    target.mDigit4 = finder.castView(view, R.id.digit4, "field 'mDigit4'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit5, "field 'mDigit5' and method 'onClick'");
    target.mDigit5 = finder.castView(view, R.id.digit5, "field 'mDigit5'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit6, "field 'mDigit6' and method 'onClick'");
    target.mDigit6 = finder.castView(view, R.id.digit6, "field 'mDigit6'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit7, "field 'mDigit7' and method 'onClick'");
    target.mDigit7 = finder.castView(view, R.id.digit7, "field 'mDigit7'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit8, "field 'mDigit8' and method 'onClick'");
    target.mDigit8 = finder.castView(view, R.id.digit8, "field 'mDigit8'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit9, "field 'mDigit9' and method 'onClick'");
    target.mDigit9 = finder.castView(view, R.id.digit9, "field 'mDigit9'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Backspace sits between digit9 and digit0 in binding order; it shares onClick, which maps it
    // to a backspace instead of a digit.
    view = finder.findRequiredView(source, R.id.backspace, "field 'mBackspace' and method 'onClick'");
    target.mBackspace = finder.castView(view, R.id.backspace, "field 'mBackspace'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.digit0, "field 'mDigit0' and method 'onClick'");
    target.mDigit0 = finder.castView(view, R.id.digit0, "field 'mDigit0'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The next button is bound like the digits; its click goes to onClick, which asks the
    // presenter to check the entered PIN.
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every field set in bind, including mDivider which has no listener; the click listeners
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mHeader = null;
    target.mSubheader = null;
    target.mPinTextView = null;
    target.mCancelNextLayout = null;
    target.mDivider = null;
    target.mDigit1 = null;
    target.mDigit2 = null;
    target.mDigit3 = null;
    target.mDigit4 = null;
    target.mDigit5 = null;
    target.mDigit6 = null;
    target.mDigit7 = null;
    target.mDigit8 = null;
    target.mDigit9 = null;
    target.mBackspace = null;
    target.mDigit0 = null;
    target.mNext = null;
  }
}
