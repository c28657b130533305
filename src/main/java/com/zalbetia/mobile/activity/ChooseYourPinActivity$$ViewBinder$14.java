/*
 * Click listener the view binder attaches to the digit 7 key. ButterKnife's debouncing base
 * filters rapid repeats, and each accepted click reaches the activity's shared onClick handler.
 */
package com.zalbetia.mobile.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseYourPinActivity$$ViewBinder$14 extends DebouncingOnClickListener {
	final ChooseYourPinActivity$$ViewBinder binder;
	final ChooseYourPinActivity activity;

	ChooseYourPinActivity$$ViewBinder$14(ChooseYourPinActivity$$ViewBinder binder,
			ChooseYourPinActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		this.activity.onClick(view);
	}
}
