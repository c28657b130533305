/*
 * Click listener the view binder attaches to the cancel button. ButterKnife's debouncing base
 * filters rapid repeat clicks and passes each accepted click to the activity's onClick.
 */
package com.zalbetia.mobile.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseYourPinActivity$$ViewBinder$1 extends DebouncingOnClickListener {
	final ChooseYourPinActivity$$ViewBinder binder;
	final ChooseYourPinActivity activity;

	ChooseYourPinActivity$$ViewBinder$1(ChooseYourPinActivity$$ViewBinder binder, ChooseYourPinActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		this.activity.onClick(view);
	}
}
