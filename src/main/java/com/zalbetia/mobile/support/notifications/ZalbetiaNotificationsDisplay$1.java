package com.zalbetia.mobile.support.notifications;

import com.zalbetia.common.Functions;

/**
 * Matches alert items; an element of any other class throws ClassCastException.
 */
class ZalbetiaNotificationsDisplay$1
  implements Functions.Predicate
{
  final ZalbetiaNotificationsDisplay display;

  ZalbetiaNotificationsDisplay$1(ZalbetiaNotificationsDisplay display)
  {
    this.display = display;
  }

  @Override
  public boolean apply(Object source)
  {
    return isAlert((ZalbetiaNotificationsDisplay$NotificationSummaryInfo) source);
  }

  public boolean isAlert(ZalbetiaNotificationsDisplay$NotificationSummaryInfo summaryInfo)
  {
    return summaryInfo.getType() == ZalbetiaNotificationsDisplay$NotificationType.ALERT;
  }
}
