/*
 * Shows a date picker for one survey field and reports the result on the app's event bus.
 * newInstance stores the inputs in the arguments, onCreateDialog reads them and sets the starting
 * day, and onDateSet posts an OK event with formatted text or a clear event, then writes the text
 * back. Below Lollipop onClick drives onDateSet for Select; Clear reaches it on every version
 * through a sentinel date.
 */
package com.zalbetia.mobile.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.BusProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener, IConstants {

	private SimpleDateFormat dateFormat;
	private long surveyId;
	private String fieldKey;
	private String dateText;
	private DatePickerDialog datePickerDialog;	
	private boolean includeTime;

	/**
	 * Keys written here must match the ones read in onCreateDialog and rewritten by onDateSet.
	 */
	public static DatePickerDialogFragment newInstance(long surveyId, String fieldKey, String dateText, boolean isIncludeTime) {
		DatePickerDialogFragment frag = new DatePickerDialogFragment();
		Bundle args = new Bundle();
		args.putLong("key_surveyId", surveyId);
		args.putString("key_fieldKey", fieldKey);
		args.putString("key_dateText", dateText);
		args.putBoolean("key_isIncludeTime", isIncludeTime);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Activity hostingActivity = (Activity) getActivity();
		if (AndroidUtil.isValid(hostingActivity)) {
			Bundle data = getArguments();
			surveyId = data.getLong("key_surveyId");
			fieldKey = data.getString("key_fieldKey");
			dateText = data.getString("key_dateText");
			includeTime = data.getBoolean("key_isIncludeTime", false);			
			// Locale.US keeps the digits fixed; the same pattern parses the incoming text and
			// formats the result, with a time part only when includeTime is set.
			dateFormat = new SimpleDateFormat(includeTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US);
			Calendar initialCalendar = Calendar.getInstance();
			// Empty or unparsable text leaves the picker on today's date; a parse failure is only
			// logged.
			if (!TextUtils.isEmpty(dateText)) {
				try {
					initialCalendar.setTime(dateFormat.parse(dateText));
				} catch (ParseException e) {
					MLog.e(e, "[" + dateText + "]");
				}
			}
			int year = initialCalendar.get(Calendar.YEAR); // year
			int month = initialCalendar.get(Calendar.MONTH); // month
			int day = initialCalendar.get(Calendar.DAY_OF_MONTH); // day

			Context applicateContext = hostingActivity.getApplicationContext();
			// Use null instead of this for callBack to define "Select" button behavior manually
			datePickerDialog = new DatePickerDialog(hostingActivity, android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? null : this, year, month, day);			

			datePickerDialog.setCancelable(true);
			datePickerDialog.setCanceledOnTouchOutside(true);
			// Clear is added on every version and routed to onClick, which turns it into the
			// sentinel date.
			datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, applicateContext.getString(R.string.DatePicker_Clear), this);
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				// For pre lollipop versions, we need to set "select" & "cancel" button manually for proper date behaviors
				datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, hostingActivity.getString(R.string.DatePicker_Select), this);
				datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, hostingActivity.getString(R.string.DatePicker_Cancel), this);
			}
		}
		return datePickerDialog;
	}

	/**
	 * Year 1900, month index 0, day 1 marks a clear request; a date picked in the picker that
	 * equals it is treated the same way.
	 */
	private boolean isClearDate(int year, int month, int day) {
		return 1900 == year && 0 == month && 1 == day; 
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (isClearDate(year, monthOfYear, dayOfMonth)) {
			BusProvider.INSTANCE.getBus().post(new DateSelectClearEvent(surveyId, fieldKey));
			dateText = null;
		} else {
			// Only year, month and day are set, so with includeTime the hours, minutes and seconds
			// come from the current clock time. Month index 2 prints as 03 because MM is one-based
			// while Calendar months start at 0.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			if (dateFormat != null) {
				dateText = dateFormat.format(calendar.getTime());
				BusProvider.INSTANCE.getBus().post(new DateSelectOkEvent(surveyId, fieldKey, dateText));
			}
		}
		// Rewriting the argument means a recreated fragment reopens on the latest choice, or on
		// today after a clear since the text becomes null.
		Bundle data = getArguments();
		if (data != null) {
			// Save the latest date string in the fragment arguments
			data.putString("key_dateText", dateText);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DatePickerDialog.BUTTON_NEUTRAL: // Date Clear
			onDateSet(null, 1900, 0, 1);
			break;
		case DatePickerDialog.BUTTON_POSITIVE: // Date Select for pre lollipop versions
			// From Lollipop the dialog's own Select calls onDateSet through the listener given at
			// construction, so this branch acts only on older versions.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				DatePicker picker = datePickerDialog.getDatePicker();
				onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posted by onDateSet with the text in the format chosen by includeTime.
	 */
	public static class DateSelectOkEvent {
		public final long surveyId;
		public final String fieldKey;
		public final String dateText;

		public DateSelectOkEvent(long surveyId, String fieldKey, String dateText) {
			this.surveyId = surveyId;
			this.fieldKey = fieldKey;
			this.dateText = dateText;
		}
	}

	public static class DateSelectCancelEvent {
		public final long surveyId;
		public final String fieldKey;

		public DateSelectCancelEvent(long surveyId, String fieldKey) {
			this.surveyId = surveyId;
			this.fieldKey = fieldKey;
		}
	}
	
	public static class DateSelectClearEvent {
		public final long surveyId;
		public final String fieldKey;

		public DateSelectClearEvent(long surveyId, String fieldKey) {
			this.surveyId = surveyId;
			this.fieldKey = fieldKey;
		}
	}
}
