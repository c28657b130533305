/*
 * Maps a SurveyNotification to a summary for ZalbetiaNotificationsDisplay, and is used by
 * NotificationService.getSummary through Functions.transform. Notifications from alerts get the
 * ALERT type and all others get NEW_RESPONSE. The chosen type builds the summary text from the
 * service and the notification, and the id and actions are copied across unchanged.
 */
package com.zalbetia.mobile.support.notifications;

import com.zalbetia.common.Functions;
import com.zalbetia.mobile.model.notifications.SurveyNotification;

class NotificationSummaryFunction implements Functions.Function<SurveyNotification, ZalbetiaNotificationsDisplay$NotificationSummaryInfo> {
	final NotificationService service;
	
	NotificationSummaryFunction(NotificationService service) {
		this.service = service;
	}
	
	@Override
	public ZalbetiaNotificationsDisplay$NotificationSummaryInfo apply(SurveyNotification notification) {
		return toSummaryInfo(notification);
	}

	public ZalbetiaNotificationsDisplay$NotificationSummaryInfo toSummaryInfo(SurveyNotification notification) {
		final ZalbetiaNotificationsDisplay$NotificationType retType;
		if (notification.isFromAlert()) {
			retType = ZalbetiaNotificationsDisplay$NotificationType.ALERT;
		}
		else {
			retType = ZalbetiaNotificationsDisplay$NotificationType.NEW_RESPONSE;
		}
		return new ZalbetiaNotificationsDisplay$NotificationSummaryInfo(notification.getId(), retType.getSummary(service, notification), retType, notification.getActions());
	}
}
