/*
 * Records that a form was closed, with its form id and the metadata block but no invitation block.
 */
package com.jalsanex.logger.events;

public class FormClosedEvent extends BaseEvent {

    private int formId;

    public FormClosedEvent(int formId) {
        super(EventSource.Sdk);

        this.formId = formId;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_form_closed";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
    }
}
