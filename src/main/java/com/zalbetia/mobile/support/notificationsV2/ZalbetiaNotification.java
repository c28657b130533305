package com.zalbetia.mobile.support.notificationsV2;

import com.zalbetia.mobile.log.MLog;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A push notification about a survey response or alert, as received from GCM.
 */
public class ZalbetiaNotification {

    private final String token;
    private final String userId;
    private final long surveyId;
    private final Set<String> actions;
    private final String comment;
    private final String score;
    private final String key;
    private final String name;
    private final String extra;

    /**
     * @param token    user token the notification was sent for
     * @param userId   user the notification was sent for
     * @param surveyId the response (survey) id, -1 when it covers several responses
     * @param actions  the action keys (NotificationActionType names) as a JSON array, or null
     * @param comment  the response comment
     * @param score    the score text
     * @param key      the notification type key: "RES" (response), "AL" (alert) or "RESS" (several
     *                 responses)
     * @param name     the customer name
     * @param extra    additional text: the alert description for alerts
     */
    public ZalbetiaNotification(String token, String userId, long surveyId, String actions, String comment,
                                String score, String key, String name, String extra) {
        this.token = token;
        this.userId = userId;
        this.surveyId = surveyId;
        this.actions = parseActions(actions);
        this.comment = comment;
        this.score = score;
        this.key = key;
        this.name = name;
        this.extra = extra;
    }

    private static Set<String> parseActions(String actions) {
        Set<String> result = new LinkedHashSet<>();
        if (actions != null && !actions.isEmpty()) {
            try {
                JSONArray array = new JSONArray(actions);
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.getString(i));
                }
            } catch (JSONException e) {
                MLog.w(e, "Invalid notification actions: %s", actions);
            }
        }
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getSurveyId() {
        return surveyId;
    }

    /**
     * @return the action keys, each once, in the order given.
     */
    public Collection<String> getActions() {
        return Collections.unmodifiableSet(actions);
    }

    public String getComment() {
        return comment;
    }

    public String getScore() {
        return score;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }
}
