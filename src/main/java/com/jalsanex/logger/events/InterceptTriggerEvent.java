/*
 * Records that an intercept was triggered for a form, with the form id and the metadata block but
 * no invitation block.
 */
package com.jalsanex.logger.events;

public class InterceptTriggerEvent extends BaseEvent {

    private int formId;

    public InterceptTriggerEvent(int formId) {
        super(EventSource.Sdk);

        this.formId = formId;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_intercept_trigger";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
    }
}
