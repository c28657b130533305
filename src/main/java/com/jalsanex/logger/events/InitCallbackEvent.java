/*
 * Records the result of an init callback: method name, error code and message, retry count and
 * parent session id, plus the metadata and invitation blocks.
 */
package com.jalsanex.logger.events;

import android.text.TextUtils;

import org.json.JSONObject;

public class InitCallbackEvent extends BaseEvent {


    private String callbackMethod;
    private int errorCode;
    private String errorMessage;
    private int retryCounter;
    private String parentSessionId;

    public InitCallbackEvent(String callbackMethod, int errorCode, String errorMessage, int retryCounter, String parentSessionId) {
        super(EventSource.Sdk);

        this.callbackMethod = callbackMethod;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.retryCounter = retryCounter;
        this.parentSessionId = parentSessionId;

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_init_callback";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_callback_method", callbackMethod);
        // Zero is the no-error marker and becomes JSON null; for example, a code of 0 is sent as
        // null and a code of 7 as 7.
        payload.putAttribute("nebula_callback_error_code", errorCode == 0 ? JSONObject.NULL : Integer.valueOf(errorCode));
        // Only an exactly empty message becomes JSON null; any other text is sent unchanged.
        payload.putAttribute("nebula_callback_error_message", "".equals(errorMessage) ? JSONObject.NULL : errorMessage);
        payload.putAttribute("nebula_retry_counter", retryCounter);
        // TextUtils.isEmpty treats both null and empty as missing, so either one is sent as JSON
        // null.
        payload.putAttribute("nebula_parent_session_id", TextUtils.isEmpty(parentSessionId) ? JSONObject.NULL : parentSessionId);
    }
}
