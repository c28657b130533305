/*
 * Holds a notification count, a sync mark and an array of survey notifications. It is built either
 * by Gson through fromJSON or by the String constructor, which reads each key by hand. The surveys
 * array starts out empty, so it is never null unless setSurveys or the JSON sets it that way.
 */
package com.zalbetia.mobile.model.notifications;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbetia.mobile.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationInfo {
    private int count;
    private long syncMark;
    private SurveyNotification[] surveys = new SurveyNotification[0];

    public NotificationInfo() { }
    
    public static NotificationInfo fromJSON(String jsonData) {
        return GsonUtil.fromJson(jsonData, NotificationInfo.class);
    }
    
    public int getCount() {
       return count;
    }
    
    public void setCount(int count) {
       this.count = count;
    }
    
    public long getSyncMark() {
        return syncMark;
    }
    
    public void setSyncMark(long syncMark) {
        this.syncMark = syncMark;
    }
    
    public SurveyNotification[] getSurveys() {
        return surveys;
    }
    
    public void setSurveys(SurveyNotification[] surveys) {
        this.surveys = surveys;
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    /**
     * Expects the keys count, syncMark and surveys to be present. count must fit an int, syncMark
     * a long, and surveys must be an array.
     */
    public NotificationInfo(String json) {
      JsonParser parser = new JsonParser();
      JsonObject obj = parser.parse(json).getAsJsonObject();
      this.count = obj.get("count").getAsInt();
      this.syncMark = obj.get("syncMark").getAsLong();
      
      JsonArray jsonSurveys = obj.get("surveys").getAsJsonArray();
      List<SurveyNotification> surveyNotifications = new ArrayList<SurveyNotification>();
      
        // Each array element is mapped on its own through GsonUtil, keeping the JSON order; an
        // empty array gives an empty surveys array.
        for (JsonElement elem: jsonSurveys) {
            SurveyNotification notification = GsonUtil.fromJson(elem, SurveyNotification.class);
            surveyNotifications.add(notification);
      }
      
        // The array passed in has exactly the list's size, so toArray fills it in place and
        // returns it.
        this.surveys = surveyNotifications.toArray(new SurveyNotification[surveyNotifications.size()]);
    }
}
