/*
 * Payload pairing a script id under the scriptId key with a ResponseForm under the result key; the
 * public no-arg constructor leaves both null until they are set.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

public class GetResponseFormDto {
    @SerializedName("scriptId") private String scriptId;
    @SerializedName("result") private ResponseForm result;

    public GetResponseFormDto() {
    }

    public ResponseForm getResult() {
        return result;
    }

    public void setResult(ResponseForm result) {
        this.result = result;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }
}
