/*
 * Records that a form was opened from an intercept, with the form id and the metadata block but no
 * invitation block.
 */
package com.jalsanex.logger.events;

public class InterceptFormOpenedEvent extends BaseEvent {

    private int formId;

    public InterceptFormOpenedEvent(int formId) {
        super(EventSource.Sdk);

        this.formId = formId;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_intercept_form_opened";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
    }
}
