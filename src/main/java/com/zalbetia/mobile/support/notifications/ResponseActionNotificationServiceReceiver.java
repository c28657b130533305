/*
 * Handles taps and inline replies on response notifications. With no action ordinal or an empty
 * reply, it opens the response list and then the response form, and copies the incoming intent's
 * data and extras into each. With both, it resolves the survey id and the action type name and
 * hands them to a SurveyActionRunnable on a background executor. Either way, the notification for
 * the intent is cleared in the finally block, even when a step throws.
 */
package com.zalbetia.mobile.support.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.content.responses.ResponsesClient;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

public class ResponseActionNotificationServiceReceiver extends IntentService {
		
	public ResponseActionNotificationServiceReceiver() {
		this(ResponseActionNotificationServiceReceiver.class.getName());
	}
	
	ResponsesClient responsesClient = new ResponsesClient();

	public ResponseActionNotificationServiceReceiver(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// RemoteInput results are present only when the user typed or spoke a reply; otherwise the
		// reply stays empty and the screens are opened.
		Bundle bundle = RemoteInput.getResultsFromIntent(intent);
		String response = "";
		if (bundle != null) {
			CharSequence responseChars = bundle.getCharSequence("extra-voice-reply");
			response = responseChars.toString();
		}

		Context context = getApplicationContext();

		try {
			if (!intent.hasExtra("extra-notification-action-ordinal") || Strings.isNullOrEmpty(response)) {
				// No action with a reply: open the screens
				launchActivity(intent, context, ResponseListActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND); // Launches the Response Screen
				// Started second, with FLAG_ACTIVITY_MULTIPLE_TASK added to NEW_TASK, so the form
				// opens in a task separate from the list.
				launchActivity(intent, context, ResponsesFormActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_FROM_BACKGROUND); // Open the response that launched the notification
			}
			else {
				// An action with a reply: run it in the background without opening any screen
				String surveyId = getSurveyId(intent);
				int ordinal = intent.getIntExtra("extra-notification-action-ordinal", -1);
				if (ordinal < 0) {
					throw new RuntimeException();
				}
				// The ordinal must index NotificationActionType.values(), and the enum constant's
				// name is what is sent as the action type.
				String type = NotificationActionType.values()[ordinal].name();
				if (!Strings.isNullOrEmpty(response)) {
					VersionDependentUtils.getInstance().executeInBackground(new SurveyActionRunnable(this, context, surveyId, type, response));
				}
			}
		} finally {
			ZalbetiaActivityHelper.clearNotifications(context,intent);
		}

	}

	private void launchActivity(Intent intent, Context context, Class<?> targetClass, int flags) {
		Bundle bundle = new Bundle(intent.getExtras());
		Intent newIntent = new Intent(context, targetClass);
		newIntent.setFlags(flags);
		newIntent.setData(intent.getData());
		newIntent.putExtras(bundle);
		startActivity(newIntent);
	}

	private String getSurveyId(Intent intent) {

		// moduleData must hold a JSON object with an "id" member, and that id is returned as a
		// string.
		String rawsurvey = intent.getStringExtra("moduleData");

		JsonObject obj = GsonUtil.fromJson(rawsurvey, JsonObject.class);
		return obj.get("id").getAsString();
	}
}
