/*
 * Records that a form submission succeeded, with its form id and the metadata block but no
 * invitation block.
 */
package com.jalsanex.logger.events;

public class SubmitSuccessEvent extends BaseEvent {

    private int formId;

    public SubmitSuccessEvent(int formId) {
        super(EventSource.Sdk);
        this.formId = formId;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_submit_success";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
    }
}
