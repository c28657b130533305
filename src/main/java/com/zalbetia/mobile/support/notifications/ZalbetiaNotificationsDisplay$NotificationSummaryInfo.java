/*
 * Holds one notification entry: survey id, HTML summary text, NotificationType and a map of
 * actions whose keys are expected to be NotificationActionType names. ZalbetiaNotificationsDisplay
 * reads the type for its alert and response predicates, the summary for the shown text and the id
 * for the launch intent. It reads the actions only when a single entry is shown.
 */
package com.zalbetia.mobile.support.notifications;

import com.google.gson.JsonObject;

import java.util.Map;

public class ZalbetiaNotificationsDisplay$NotificationSummaryInfo
{
  private final Map<String, JsonObject> actions;
  private final int surveyId;
  private final String summary;
  private final ZalbetiaNotificationsDisplay$NotificationType type;

  public ZalbetiaNotificationsDisplay$NotificationSummaryInfo(int surveyId, String summary, ZalbetiaNotificationsDisplay$NotificationType notificationType, Map<String, JsonObject> actions)
  {
    this.surveyId = surveyId;
    this.summary = summary;
    this.type = notificationType;
    this.actions = actions;
  }

  public int getSurveyId()
  {
    return this.surveyId;
  }

  public String getSummary()
  {
    return this.summary;
  }

  public ZalbetiaNotificationsDisplay$NotificationType getType()
  {
    return this.type;
  }

  public Map<String, JsonObject> getActions()
  {
    return this.actions;
  }
}
