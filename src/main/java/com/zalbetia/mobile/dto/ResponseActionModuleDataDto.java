/*
 * Gson model for an action's module data: an action name and title as strings, an options value
 * kept as a raw JSON tree, and a SurveyDto read from the "response" key.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ResponseActionModuleDataDto implements IServerApiConstants {

    // Fields
    @SerializedName("action")
    private String actionName;
    @SerializedName("actionTitle")
    private String actionTitle;
    /**
     * Held as JsonElement so that any JSON shape (object, array or primitive) stays unparsed until
     * a caller reads it.
     */
    @SerializedName("options")
    private JsonElement options;
    @SerializedName("response")
    private SurveyDto survey;


    public String getActionName() {
        return actionName;
    }

    public void setActionName(String action) {
        this.actionName = action;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public JsonElement getOptions() {
        return options;
    }

    public void setOptions(JsonElement options) {
        this.options = options;
    }

    public SurveyDto getSurvey() { return survey; }

    public void setSurveyDto(SurveyDto survey) { this.survey = survey; }
}
