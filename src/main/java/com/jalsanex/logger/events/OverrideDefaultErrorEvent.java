/*
 * Records an override of the default error with its title, message and button text, plus the
 * metadata block but no invitation block.
 */
package com.jalsanex.logger.events;

public class OverrideDefaultErrorEvent extends BaseEvent {

    private String title;
    private String errorMessage;
    private String buttonText;

    public OverrideDefaultErrorEvent(String title, String errorMessage, String buttonText) {
        super(EventSource.Sdk);

        this.title = title;
        this.errorMessage = errorMessage;
        this.buttonText = buttonText;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_overrideDefaultError";
    }

    @Override
    void fillAttributes() {
        // The three texts are sent unchanged. Any that is null is left out of the JSON, because
        // the payload drops null values.
        payload.putAttribute("nebuala_title", title);
        payload.putAttribute("nebula_error_msg", errorMessage);
        payload.putAttribute("nebula_error_btn_text", buttonText);
    }
}
