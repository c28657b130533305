package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the basic info that is common to all express response messages.
 */
public class ExpressResponseBaseDto {
    /**
     * Boxed, so a message without "error" leaves this null rather than 0.
     */
    @SerializedName("error") protected Integer mErrorCode; //the error code
    @SerializedName("errorMsg") protected String mErrorMessage; //error message

    public ExpressResponseBaseDto() {}

    public Integer getErrorCode() {
        return mErrorCode;
    }

    /**
     * Takes an int, so this setter never stores null.
     */
    public void setErrorCode(int error) {
        mErrorCode = error;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String message) {
        mErrorMessage = message;
    }

}
