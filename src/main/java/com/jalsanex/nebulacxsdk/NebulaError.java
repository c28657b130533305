package com.jalsanex.nebulacxsdk;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Nebula error object which get as an argument of a callback.
 */

public class NebulaError implements Serializable {

    /**
     * Error code.
     */
    private int code;

    /**
     * Error message.
     */
    private String message;

    /**
     * Error additional data which related to each error.
     */
    private JSONObject additionalData;

    /**
     * Serializable so broadcastError can carry it as an intent extra. Additional data starts null.
     */
    public NebulaError(int code, String message) {
        this.code = code;
        this.message = message;
    }


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    @Override
    public String toString() {
        // Additional data is left out.
        return "Code: " + code + "; Message: " + message;
    }
}
