/*
 * Wires the PIN-entry activity's views in one pass. bind looks up each required view by id, casts
 * it to the field's widget type and stores it on the target. For the fourteen clickable views it
 * also attaches a listener object that forwards clicks to the target's single onClick. unbind
 * reverses the field side by nulling every stored reference. bind must run after the target's
 * layout is in place, because each lookup fails hard if its view is missing.
 */
package com.zalbetia.mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

/**
 * Because the type parameter is T extends ChooseYourPinActivity, the same binder also serves a
 * subclass of the activity, writing the fields that subclass inherits.
 */
public class ChooseYourPinActivity$$ViewBinder<T extends ChooseYourPinActivity> implements ViewBinder<T> {
	/**
	 * Each required lookup throws if the id is not found in source, and castView throws if the
	 * view found is not the expected widget type. The quoted string only labels the field in those
	 * error messages. A layout missing any of these eighteen views stops binding at that point,
	 * leaving the fields already assigned in place.
	 */
	@Override
	public void bind(Finder finder, T target, Object source) {
		target.mHeader = (TextView)finder.castView((View)finder.findRequiredView(source, 2131951796, "field \'mHeader\'"), 2131951796, "field \'mHeader\'");
		target.mSubheader = (TextView)finder.castView((View)finder.findRequiredView(source, 2131951954, "field \'mSubheader\'"), 2131951954, "field \'mSubheader\'");
		target.mPinTextView = (TextView)finder.castView((View)finder.findRequiredView(source, 2131951704, "field \'mPinTextView\'"), 2131951704, "field \'mPinTextView\'");
		// The divider is kept as a plain View, so it needs no cast check.
		target.mDivider = (View)finder.findRequiredView(source, 2131951938, "field \'mDivider\'");
		// From here on, each clickable view is fetched once into the reused local variable, so the
		// same object both fills the field and receives the listener. The label names both uses
		// for the error text.
		View view = finder.findRequiredView(source, 2131951870, "field \'mCancel\' and method \'onClick\'");
		target.mCancel = (Button)finder.castView(view, 2131951870, "field \'mCancel\'");
		// The listener is attached through the monitoring library's callback hook rather than
		// directly. Every listener class forwards to target.onClick, which branches on the view
		// id, so a class number need not match its button (for example, $8 serves digit 1 and $2
		// serves digit 8).
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$1(this, target));
		view = finder.findRequiredView(source, 2131951939, "field \'mNextToo\' and method \'onClick\'");
		target.mNextToo = (Button)finder.castView(view, 2131951939, "field \'mNextToo\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$7(this, target));
		view = finder.findRequiredView(source, 2131951942, "field \'mDigit1\' and method \'onClick\'");
		target.mDigit1 = (Button)finder.castView(view, 2131951942, "field \'mDigit1\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$8(this, target));
		view = finder.findRequiredView(source, 2131951943, "field \'mDigit2\' and method \'onClick\'");
		target.mDigit2 = (Button)finder.castView(view, 2131951943, "field \'mDigit2\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$9(this, target));
		view = finder.findRequiredView(source, 2131951944, "field \'mDigit3\' and method \'onClick\'");
		target.mDigit3 = (Button)finder.castView(view, 2131951944, "field \'mDigit3\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$10(this, target));
		view = finder.findRequiredView(source, 2131951945, "field \'mDigit4\' and method \'onClick\'");
		target.mDigit4 = (Button)finder.castView(view, 2131951945, "field \'mDigit4\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$11(this, target));
		view = finder.findRequiredView(source, 2131951946, "field \'mDigit5\' and method \'onClick\'");
		target.mDigit5 = (Button)finder.castView(view, 2131951946, "field \'mDigit5\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$12(this, target));
		view = finder.findRequiredView(source, 2131951947, "field \'mDigit6\' and method \'onClick\'");
		target.mDigit6 = (Button)finder.castView(view, 2131951947, "field \'mDigit6\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$13(this, target));
		view = finder.findRequiredView(source, 2131951948, "field \'mDigit7\' and method \'onClick\'");
		target.mDigit7 = (Button)finder.castView(view, 2131951948, "field \'mDigit7\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$14(this, target));
		view = finder.findRequiredView(source, 2131951949, "field \'mDigit8\' and method \'onClick\'");
		target.mDigit8 = (Button)finder.castView(view, 2131951949, "field \'mDigit8\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$2(this, target));
		view = finder.findRequiredView(source, 2131951950, "field \'mDigit9\' and method \'onClick\'");
		target.mDigit9 = (Button)finder.castView(view, 2131951950, "field \'mDigit9\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$3(this, target));
		view = finder.findRequiredView(source, 2131951951, "field \'mBackspace\' and method \'onClick\'");
		// Backspace and next are ImageButtons, unlike the other keys, so their casts differ to
		// match the field types.
		target.mBackspace = (ImageButton)finder.castView(view, 2131951951, "field \'mBackspace\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$4(this, target));
		view = finder.findRequiredView(source, 2131951952, "field \'mDigit0\' and method \'onClick\'");
		target.mDigit0 = (Button)finder.castView(view, 2131951952, "field \'mDigit0\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$5(this, target));
		view = finder.findRequiredView(source, 2131951953, "field \'mNext\' and method \'onClick\'");
		target.mNext = (ImageButton)finder.castView(view, 2131951953, "field \'mNext\'");
		InstrumentationCallbacks.setOnClickListenerCalled(view, new ChooseYourPinActivity$$ViewBinder$6(this, target));
	}

	@Override
	public void unbind(T target) {
		target.mHeader = null;
		target.mSubheader = null;
		target.mPinTextView = null;
		target.mDivider = null;
		target.mCancel = null;
		target.mNextToo = null;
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
