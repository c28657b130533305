/*
 * Holds invitation-rule values as text and writes them to six fixed JSON keys. The setters may run
 * in any order before toJsonString, and any setter that is skipped leaves its field null.
 */
package com.jalsanex.logger.events;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationAttributes implements JsonSerializable {

    /**
     * Every value is kept as a string; InvitationSource turns its numbers into text before setting
     * them.
     */
    private String percentage;
    private String numOfSessions;
    private String lastDeclineTimestamp;
    private String lastSubmitTimestamp;
    private String timeInForeground;
    private String customParamRuleEval;

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setNumOfSessions(String numOfSessions) {
        this.numOfSessions = numOfSessions;
    }

    public void setLastDeclineTimestamp(String lastDeclineTimestamp) {
        this.lastDeclineTimestamp = lastDeclineTimestamp;
    }

    public void setLastSubmitTimestamp(String lastSubmitTimestamp) {
        this.lastSubmitTimestamp = lastSubmitTimestamp;
    }

    public void setTimeInForeground(String timeInForeground) {
        this.timeInForeground = timeInForeground;
    }

    public void setCustomParamRuleEval(String customParamRuleEval) {
        this.customParamRuleEval = customParamRuleEval;
    }

    @Override
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Each key is always written: a null field becomes JSON null instead of being left out, so
        // the output always has the same six keys whichever setters ran.
        jsonObject.put("nebula_percentage", percentage == null ? JSONObject.NULL : percentage);
        jsonObject.put("nebula_num_of_sessions", numOfSessions == null ? JSONObject.NULL : numOfSessions);
        jsonObject.put("nebula_last_decline_timestamp", lastDeclineTimestamp == null ? JSONObject.NULL : lastDeclineTimestamp);
        jsonObject.put("nebula_last_submit_timestamp", lastSubmitTimestamp == null ? JSONObject.NULL : lastSubmitTimestamp);
        jsonObject.put("nebula_time_in_foreground", timeInForeground == null ? JSONObject.NULL : timeInForeground);
        jsonObject.put("nebula_custom_param_rule_eval", customParamRuleEval == null ? JSONObject.NULL : customParamRuleEval);


        // Returns text rather than the object, so EventPayload parses it again to nest it under
        // its key.
        return jsonObject.toString();
    }
}
