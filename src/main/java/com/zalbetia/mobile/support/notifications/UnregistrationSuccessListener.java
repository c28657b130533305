package com.zalbetia.mobile.support.notifications;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import org.json.JSONObject;

/**
 * Receives the result of the synchronous unregisterNotificationsClientFn call from
 * NotificationsClient.unregisterFromExpress. The result is cast to JSONObject, which matches the
 * call's build type, and is only logged.
 */
class UnregistrationSuccessListener implements ExpressSession.ExpressResultListener {
	private final NotificationsClient client;
	
	UnregistrationSuccessListener(NotificationsClient client) {
		this.client = client;
	}
	
	@Override
	public void onResult(Object result) {
		logUnregistrationSuccess((JSONObject) result);
	}
	
	public void logUnregistrationSuccess(JSONObject result) {
		MLog.i("Successfully unregistered notifications with express");
	}
}
