package com.zalbetia.mobile.support.notifications;

import com.zalbetia.common.Functions;

/**
 * Matches new-response items; an element of any other class throws ClassCastException.
 */
class ZalbetiaNotificationsDisplay$2
  implements Functions.Predicate
{
  final ZalbetiaNotificationsDisplay display;

  ZalbetiaNotificationsDisplay$2(ZalbetiaNotificationsDisplay display)
  {
    this.display = display;
  }

  @Override
  public boolean apply(Object source)
  {
    return isNewResponse((ZalbetiaNotificationsDisplay$NotificationSummaryInfo) source);
  }

  public boolean isNewResponse(ZalbetiaNotificationsDisplay$NotificationSummaryInfo summaryInfo)
  {
    return summaryInfo.getType() == ZalbetiaNotificationsDisplay$NotificationType.NEW_RESPONSE;
  }
}
