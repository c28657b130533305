/*
 * Payload pairing the scriptId key with a result key deserialized as ResponsesDto, both exposed
 * through plain getters and setters and null until set.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

public class GetLastResponsesResponseDto {
    @SerializedName("scriptId") private String scriptId;
    @SerializedName("result") private ResponsesDto result;

    public ResponsesDto getResult() {
        return result;
    }

    public void setResult(ResponsesDto result) {
        this.result = result;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }
}
