package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope with the JSON keys "error", "errorMsg" and "data", where "data" holds the
 * company information.
 */
public class CompanyIdInfoWrapperDto {

    /**
     * An Integer rather than an int, so a response without "error" leaves this null instead of 0.
     */
    @SerializedName("error")
    private Integer errorCode;

    @SerializedName("errorMsg")
    private String errorMessage;

    @SerializedName("data")
    private CompanyIdInfoDto companyIdInfo;

    /**
     * @return the errorCode
     */
	public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode
     *            The error code if request failed
     */
    public void setErrorCode(int errorCode) {
        // The setter takes an int, so null cannot be set back through it.
        this.errorCode = errorCode;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage
     *            The error message if request failed
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Get the company ID information in this response
     * 
     * @return
     */
    public CompanyIdInfoDto getCompanyIdInfo() {
        return companyIdInfo;
    }

    /**
     * Set the company ID information in this response
     * 
     * @param companyIdInfo
     */
    public void setCompanyIdInfo(CompanyIdInfoDto companyIdInfo) {
        this.companyIdInfo = companyIdInfo;
    }
}
