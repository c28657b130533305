/*
 * Records a show-form callback with the method name and error details but no retry count, plus the
 * metadata block.
 */
package com.jalsanex.logger.events;

import org.json.JSONObject;

public class ShowFormCallbackEvent extends BaseEvent {

    private String callbackMethod;
    private int errorCode;
    private String errorMessage;

    /**
     * Constructor for the success case: passes code 0 and an empty message, both of which become
     * JSON null.
     */
    public ShowFormCallbackEvent(String callbackMethod) {
        this(callbackMethod, 0, "");
    }

    public ShowFormCallbackEvent(String callbackMethod, int errorCode, String errorMessage) {
        super(EventSource.Sdk);
        this.callbackMethod = callbackMethod;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_showForm_callback";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_callback_method", callbackMethod);
        // A zero code means no error and is sent as null; any other code is boxed and sent as a
        // number.
        payload.putAttribute("nebula_callback_error_code", errorCode == 0 ? JSONObject.NULL : Integer.valueOf(errorCode));
        payload.putAttribute("nebula_callback_error_message", "".equals(errorMessage) ? JSONObject.NULL : errorMessage);
    }
}
