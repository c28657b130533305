/*
 * TextView that opens a date picker dialog fragment on click and shows the chosen date formatted
 * for the user's locale. A surveyId and fieldKey pair identifies the field; the dialog is created
 * with them, and results come back as bus events the view applies only when both match. The view
 * registers on the bus on attach and marks it inactive on detach. Its field values are saved in a
 * Bundle around the parent state so they survive recreation.
 */
package com.zalbetia.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.DateUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.fragment.DatePickerDialogFragment;
import com.zalbetia.mobile.support.ScopedBus;
import com.squareup.otto.Subscribe;

/**
 * Custom date picker TextView, wrapper around DatePickerDialog for Google
 * compatibility library
 */
public class DatePickerView extends TextView implements IConstants {

	/**
	 * Together with fieldKey, selects which dialog events this view applies, so several pickers
	 * can share one screen.
	 */
	private long surveyId;
	private String fieldKey;
	private boolean includeTime;
    /**
     * Raw date string as received, passed to the dialog and saved state; the displayed text is a
     * formatted copy.
     */
    private String dateText;

	// edit text drawables
	private Drawable clearIconDrawable;

	private DatePickerDialogFragment dialogFragment;

    private final ScopedBus bus = new ScopedBus();

	public DatePickerView(Context context) {
		super(context);
		init();
	}

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DatePickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DatePickerView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

	private void init() {
		if (clearIconDrawable == null) {
			clearIconDrawable = getResources().getDrawable(R.drawable.ic_action_edit);
		}
        // Bounds must be explicitly set for the compound drawable to display
		clearIconDrawable.setBounds(0, 0, clearIconDrawable.getIntrinsicWidth(), clearIconDrawable.getIntrinsicHeight());

		// Show the date picker on click
		InstrumentationCallbacks.setOnClickListenerCalled(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
	}

	public void setSurveyId(long surveyId) {
		this.surveyId = surveyId;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void setDateText(String dateText) {
        this.dateText = dateText;
		setText(DateUtil.asFormattedUserLocaleDate(dateText));

		// show the icon while no date is set, and remove it once there is one
		Drawable[] drawables = getCompoundDrawables();
		// The icon is shown only while no date is set, with padding from the padding_half integer
		// resource.
		if (TextUtils.isEmpty(dateText)) {
			setCompoundDrawables(
					drawables[0],
					drawables[1],
					clearIconDrawable,
					drawables[3]);
            setCompoundDrawablePadding(getContext().getResources().getInteger(R.integer.padding_half));
        }
        else {
			setCompoundDrawables(
					drawables[0],
					drawables[1],
					null,
					drawables[3]);
            setCompoundDrawablePadding(0);
        }
	}

	public void setIsIncludeTime(boolean includeTime) {
		this.includeTime = includeTime;
	}

	private String getFragmentTag() {
		return "datePickerView";
	}

	private FragmentManager findFragmentManager() {
		Context ctxt = getContext();

		// Only a FragmentActivity context yields a manager; otherwise this returns null and
		// showDatePicker does nothing.
		if ( ctxt instanceof FragmentActivity ) {
			return ((FragmentActivity) ctxt).getSupportFragmentManager();
		}

		return null;
	}

	private DatePickerDialogFragment getDateSelectFragment() {
		// Looked up once and cached: an existing fragment under the same tag is reused, and only
		// otherwise is a new one built from the current survey, field, date and time flag.
		if ( dialogFragment == null ) {
			FragmentManager fm = findFragmentManager();

			if ( fm != null ) {
				dialogFragment = (DatePickerDialogFragment) fm.findFragmentByTag(getFragmentTag());

				if ( dialogFragment == null ) {
					dialogFragment = new DatePickerDialogFragment().newInstance(surveyId, fieldKey, dateText, includeTime);
				}
			}
		}

		return dialogFragment;
	}
	final void showDatePicker() {
		DatePickerDialogFragment dialogFragment = getDateSelectFragment();

		if ( dialogFragment != null ) {
			// Shown under the same tag that getDateSelectFragment searches, so a recreated
			// activity finds it again.
			dialogFragment.show(findFragmentManager(), getFragmentTag());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Registering on attach lets the @Subscribe methods below receive dialog events while the
		// view is in a window.
		bus.register(this);
		bus.active();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Wraps the parent's state in a Bundle next to the field values, which
		// onRestoreInstanceState reads back under the same keys.
		final Bundle bundle = new Bundle();

		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putLong("key_surveyId", surveyId);
		bundle.putString("key_fieldKey", fieldKey);
		bundle.putBoolean("key_isIncludeTime", includeTime);
		bundle.putString("key_dateText", dateText);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if ( state instanceof Bundle ) {
			final Bundle bundle = (Bundle)state;

			includeTime = bundle.getBoolean("key_isIncludeTime");
			setSurveyId(bundle.getLong("key_surveyId"));
			setFieldKey(bundle.getString("key_fieldKey"));
			// Going through setDateText also rebuilds the displayed text and icon.
			setDateText(bundle.getString("key_dateText"));

			// The parent gets its own saved state, not the Bundle; a state that is not a Bundle
			// passes through unchanged.
			state = bundle.getParcelable("instanceState");
		}

		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		bus.inactive();
	}

	@Subscribe
	public void onDateSelectOk(DatePickerDialogFragment.DateSelectOkEvent event) {
		// TextUtils.equals treats two null keys as equal, so a view without a fieldKey matches an
		// event without one for the same survey.
		if ( this.surveyId == event.surveyId &&
				TextUtils.equals(this.fieldKey, event.fieldKey) ) {
			setDateText(event.dateText);
		}
	}

	@Subscribe
	public void onDateSelectClear(DatePickerDialogFragment.DateSelectClearEvent event) {
		if ( this.surveyId == event.surveyId &&
				TextUtils.equals(this.fieldKey, event.fieldKey) ) {
			// A cleared date brings the icon back through the empty-date branch of setDateText.
			setDateText(null);
		}

	}
}
