package com.zalbetia.mobile.widget;

import android.view.View;

/**
 * Dismisses the owning tooltip when its content is clicked.
 */
class TooltipWindow$1 implements View.OnClickListener {
	final TooltipWindow owner;

	TooltipWindow$1(TooltipWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hide();
	}
}
