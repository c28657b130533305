package com.zalbetia.mobile.support.notifications;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.ExpressSession;

/**
 * Handles a failed registerNotificationsClientFn call by logging it and clearing the GCM manager's
 * stored registration id, then returns true to the session.
 */
class RegistrationErrorListener implements ExpressSession.ExpressErrorListener {
	private final NotificationsClient client;
	
	RegistrationErrorListener(NotificationsClient client){
		this.client = client;
	}
	
	@Override
	public boolean onMapiException(MapiException mapiEx) {
		MLog.e(mapiEx, "Execution error while saving GCM registration in the server");
		client.gcmManager.clearRegistrationId();
		return true;
	}
}
