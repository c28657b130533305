/*
 * A read-only record of a single survey notification, filled by Gson from JSON. Its snake_case
 * field names must match the JSON keys exactly, because only the getters rename them. toString
 * turns the record back into the same JSON shape.
 */
package com.zalbetia.mobile.model.notifications;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.model.SurveyScore;

import java.util.Map;

public class SurveyNotification {
    private int id;
    private String full_name;
    private String datetime;
    private long acceptedTimestamp;
    private String unit_name;
    private SurveyScore score;
    /**
     * Keeps each action as an unparsed JsonObject under its key, so callers read the fields they
     * need from it.
     */
    private Map<String, JsonObject> actions;
    private String alert_description;
    private boolean fromAlert;
    private String comments_summary;
    
    public String getCommentsSummary() {
        return comments_summary;
    }

    public int getId() {
        return id;
    }
    
    public String getFullName() {
        return full_name;
    }
    
    public String getDatetime() {
        return datetime;
    }

    public long getAcceptedTimestamp() {
        return acceptedTimestamp;
    }

    public String getUnitName() {
        return unit_name;
    }

    public SurveyScore getScore() {
        return score;
    }

    public String getAlertDescription() {
        return alert_description;
    }

    public boolean isFromAlert() {
        return fromAlert;
    }
    
    public Map<String, JsonObject> getActions() {
      return actions;
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
