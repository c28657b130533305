/*
 * Connects NotificationTestActivity's eight Button fields to views in its inflated layout, and
 * clears them again. bind looks each view up by id in source and assigns it to the matching field;
 * unbind sets all of them back to null.
 */
package com.zalbetia.mobile.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbetia.mobile.R;

/**
 * Binds and releases the buttons of NotificationTestActivity.
 */
public class NotificationTestActivity$$ViewBinder<T extends NotificationTestActivity> implements ViewBinder<T> {
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		// One local is reused for every lookup; it only carries each found view into castView.
		View view;
		// findRequiredView throws if the id is missing from source, and the description string
		// names the field in that error. castView then casts the view to the field's Button type,
		// so a wrong widget type for testResponseNotification fails here instead of at first use.
		view = finder.findRequiredView(source, R.id.testResponseNotification, "field 'mResponseNotificationButton'");
		target.mResponseNotificationButton = finder.castView(view, R.id.testResponseNotification, "field 'mResponseNotificationButton'");
		view = finder.findRequiredView(source, R.id.testResponseNotification2, "field 'mResponseNotificationButton2'");
		target.mResponseNotificationButton2 = finder.castView(view, R.id.testResponseNotification2, "field 'mResponseNotificationButton2'");
		view = finder.findRequiredView(source, R.id.testResponseNotification3, "field 'mResponseNotificationButton3'");
		target.mResponseNotificationButton3 = finder.castView(view, R.id.testResponseNotification3, "field 'mResponseNotificationButton3'");
		view = finder.findRequiredView(source, R.id.testAlertNotification, "field 'mAlertNotificationButton'");
		target.mAlertNotificationButton = finder.castView(view, R.id.testAlertNotification, "field 'mAlertNotificationButton'");
		view = finder.findRequiredView(source, R.id.testAlertNotification2, "field 'mAlertNotificationButton2'");
		target.mAlertNotificationButton2 = finder.castView(view, R.id.testAlertNotification2, "field 'mAlertNotificationButton2'");
		view = finder.findRequiredView(source, R.id.testAlertNotificationWithActions, "field 'mAlertNotificationWithActionsButton'");
		target.mAlertNotificationWithActionsButton = finder.castView(view, R.id.testAlertNotificationWithActions, "field 'mAlertNotificationWithActionsButton'");
		view = finder.findRequiredView(source, R.id.testAlertNotificationWithMultipleActions, "field 'mAlertNotificationWithMultipleActionsButton'");
		target.mAlertNotificationWithMultipleActionsButton = finder.castView(view, R.id.testAlertNotificationWithMultipleActions, "field 'mAlertNotificationWithMultipleActionsButton'");
		view = finder.findRequiredView(source, R.id.testMultipleResponsesNotification, "field 'mMultipleResponsesButton'");
		target.mMultipleResponsesButton = finder.castView(view, R.id.testMultipleResponsesNotification, "field 'mMultipleResponsesButton'");
	}

	/**
	 * Nulls exactly the eight fields that bind set, so the activity holds no views after
	 * unbinding.
	 */
	@Override public void unbind(T target) {
		target.mResponseNotificationButton = null;
		target.mResponseNotificationButton2 = null;
		target.mResponseNotificationButton3 = null;
		target.mAlertNotificationButton = null;
		target.mAlertNotificationButton2 = null;
		target.mAlertNotificationWithActionsButton = null;
		target.mAlertNotificationWithMultipleActionsButton = null;
		target.mMultipleResponsesButton = null;
	}
}
