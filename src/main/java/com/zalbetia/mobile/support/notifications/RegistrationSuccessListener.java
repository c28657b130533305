package com.zalbetia.mobile.support.notifications;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import org.json.JSONObject;

/**
 * Receives the result of the registerNotificationsClientFn call that
 * NotificationsClient.registerWithExpress runs asynchronously, and only logs it.
 */
class RegistrationSuccessListener implements ExpressSession.ExpressResultListener {
	private final NotificationsClient client;
	
	RegistrationSuccessListener(NotificationsClient client){
		this.client = client;
	}
	
	@Override
	public void onResult(Object result) {
		// The call is built with JSONObject.class, so the result is expected to be a JSONObject.
		logRegistrationSuccess((JSONObject) result);
	}
	
	public void logRegistrationSuccess(JSONObject result){
		MLog.i("Successfully registered notifications with express");
	}
}
