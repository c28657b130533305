/*
 * Records that a custom parameter was set, sending only its name, plus both the metadata and
 * invitation blocks.
 */
package com.jalsanex.logger.events;

public class SetCustomParamEvent extends BaseEvent {

    private String paramName;

    public SetCustomParamEvent(String paramName) {
        super(EventSource.Sdk);

        this.paramName = paramName;

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_setCustomParam";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_param_name", paramName);
    }
}
