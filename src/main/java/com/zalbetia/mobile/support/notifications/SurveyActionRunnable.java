/*
 * Runs one notification action for a survey away from the service thread, calling the receiver's
 * ResponsesClient with the survey id, the action type name and the reply text. A MapiException is
 * not rethrown; it is shown through the generic error alert using the stored context.
 */
package com.zalbetia.mobile.support.notifications;

import android.content.Context;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.support.VersionDependentUtils;

class SurveyActionRunnable implements Runnable {
	
	final ResponseActionNotificationServiceReceiver receiver;
	final Context context;
	final String surveyId;
	final String actionType;
	final String replyText;
	
	SurveyActionRunnable(ResponseActionNotificationServiceReceiver receiver, Context context, String surveyId, 
							String actionType, String replyText ) {
		this.receiver = receiver;
		this.context = context;
		this.surveyId = surveyId;
		this.actionType = actionType;
		this.replyText = replyText;
	}

	@Override
	public void run() {
		try {
			receiver.responsesClient.executeSurveyAction(context, surveyId, actionType, replyText);
		} catch (MapiException e) {
			VersionDependentUtils.getInstance().showGenericErrorAlert(context, null, e);
		}
	}
}
