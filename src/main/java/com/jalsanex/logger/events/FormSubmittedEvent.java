/*
 * Records that a form was submitted, with its form id and the metadata block but no invitation
 * block.
 */
package com.jalsanex.logger.events;

public class FormSubmittedEvent extends BaseEvent {

    private int formId;

    public FormSubmittedEvent(int formId) {
        super(EventSource.Sdk);

        this.formId = formId;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_form_submitted";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
    }
}
