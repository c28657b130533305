package com.zalbetia.mobile.support.notifications;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.ExpressSession;

/**
 * Called by NotificationsClient.unregisterFromExpress when the synchronous unregister call throws.
 * It only logs a warning and returns true, and the client still clears its Express registration id
 * afterwards.
 */
class UnregistrationErrorListener implements ExpressSession.ExpressErrorListener {
	
	private final NotificationsClient client;
	
	UnregistrationErrorListener(NotificationsClient client) {
		this.client = client;
	}

	@Override
	public boolean onMapiException(MapiException mapiEx) {
		MLog.w(mapiEx, "Error unregistering notifications on express");
		return true;
	}
	
}
