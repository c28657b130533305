/*
 * Records that a form submission failed, with its form id and the metadata block but no invitation
 * block.
 */
package com.jalsanex.logger.events;

public class SubmitFailedEvent extends BaseEvent {

    private int formId;

    public SubmitFailedEvent(int formId) {
        super(EventSource.Sdk);

        this.formId = formId;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_submit_failed";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
    }
}
