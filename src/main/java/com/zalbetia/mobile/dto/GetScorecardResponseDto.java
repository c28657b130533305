/*
 * Payload pairing a script id under the scriptId key with a Scorecard model object under the
 * result key; it has no logic beyond getters and setters, and both fields are null until set.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;
import com.zalbetia.mobile.model.scorecards.Scorecard;

public class GetScorecardResponseDto {
    @SerializedName("scriptId") private String scriptId;
    @SerializedName("result") private Scorecard result;

    public Scorecard getResult() {
        return result;
    }

    public void setResult(Scorecard result) {
        this.result = result;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }
}
