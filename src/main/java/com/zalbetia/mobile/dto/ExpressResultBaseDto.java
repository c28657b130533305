package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the basic info that is common to all express result messages.
 */
public class ExpressResultBaseDto {
    /**
     * Maps the shared "scriptId" key. Subclasses add their own "result" field.
     */
    @SerializedName("scriptId") protected String mScriptId;

    public ExpressResultBaseDto() {}

    public String getScriptId() {
        return mScriptId;
    }

    public void setScriptId(String script) {
        mScriptId = script;
    }

}
