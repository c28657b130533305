/*
 * Records a load-form callback with the method name, error details and retry count, plus the
 * metadata block but no invitation block.
 */
package com.jalsanex.logger.events;

import org.json.JSONObject;

public class LoadFormCallbackEvent extends BaseEvent {

    private String callbackMethod;
    private int errorCode;
    private String errorMessage;
    private int retryCounter;

    /**
     * Constructor for the success case: passes error code 0 and an empty message, which
     * fillAttributes turns into JSON nulls.
     */
    public LoadFormCallbackEvent(String callbackMethod, int retryCounter) {
        this(callbackMethod, 0, "", retryCounter);
    }

    public LoadFormCallbackEvent(String callbackMethod, int errorCode, String errorMessage, int retryCounter) {
        super(EventSource.Sdk);
        this.callbackMethod = callbackMethod;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.retryCounter = retryCounter;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_loadForm_callback";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_callback_method", callbackMethod);
        // A zero code means no error and is sent as null; any other code is boxed and sent as a
        // number.
        payload.putAttribute("nebula_callback_error_code", errorCode == 0 ? JSONObject.NULL : Integer.valueOf(errorCode));
        payload.putAttribute("nebula_callback_error_message", "".equals(errorMessage) ? JSONObject.NULL : errorMessage);
        payload.putAttribute("nebula_retry_counter", Integer.valueOf(retryCounter));
    }
}
