/*
 * Records that the default error was displayed, carrying the override flag and the metadata block.
 */
package com.jalsanex.logger.events;

public class DisplayDefaultErrorEvent extends BaseEvent {


    private boolean overrideAlert;

    public DisplayDefaultErrorEvent(boolean overrideAlert) {
        super(EventSource.Sdk);

        this.overrideAlert = overrideAlert;


        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_displayDefaultError";
    }

    @Override
    void fillAttributes() {
        // The flag is sent as the text "enable" or "disable", not as a JSON boolean.
        payload.putAttribute("nebula_override_alert", overrideAlert? "enable" : "disable");
    }
}
