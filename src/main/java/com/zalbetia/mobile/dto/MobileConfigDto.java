/*
 * Holds auth and session timing values plus two feature flags, each read from the JSON key named
 * in its annotation.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A mobile config object.
 * This object will contain any configuration reported by the server that controls mobile functionality overall.
 */
public class MobileConfigDto {

    public MobileConfigDto() {}

    @SerializedName("fastAuthState") private String fastAuthState;
    /**
     * Primitive fields: when a key is missing they keep the 0 or false left by the empty
     * constructor, so a stored 0 cannot be told apart from an absent value.
     */
    @SerializedName("autoLogoutSeconds") private long autoLogoutSeconds;
    @SerializedName("fastAuthTimeoutSeconds") private long fastAuthTimeoutSeconds;
    /**
     * The unit follows the key name, minutes here and seconds for the two long fields above;
     * nothing in this class converts between them.
     */
    @SerializedName("ssoTimeoutMinutes") private int ssoTimeoutMinutes;
    @SerializedName("isMM2Enabled") private boolean isMM2Enabled;
    @SerializedName("isMM3Enabled") private boolean isMM3Enabled;

    public String getFastAuthState() {
        return fastAuthState;
    }

    public void setFastAuthState(String fastAuthState) {
        this.fastAuthState = fastAuthState;
    }

    public long getAutoLogoutSeconds() {
        return autoLogoutSeconds;
    }

    public void setAutoLogoutSeconds(long autoLogoutSeconds) {
        this.autoLogoutSeconds = autoLogoutSeconds;
    }

    public long getFastAuthTimeoutSeconds() {
        return fastAuthTimeoutSeconds;
    }

    public void setFastAuthTimeoutSeconds(long fastAuthTimeoutSeconds) {
        this.fastAuthTimeoutSeconds = fastAuthTimeoutSeconds;
    }

    public int getSsoTimeoutMinutes() { return ssoTimeoutMinutes; }

    public void setSsoTimeoutMinutes(int ssoTimeoutMinutes) { this.ssoTimeoutMinutes = ssoTimeoutMinutes; }

    /**
     * The two flags have getters but no setters, so only field-level writes such as Gson
     * deserialization change them.
     */
    public boolean getIsMM2Enabled() {
        return isMM2Enabled;
    }

    public boolean getIsMM3Enabled() { return isMM3Enabled; }
}
