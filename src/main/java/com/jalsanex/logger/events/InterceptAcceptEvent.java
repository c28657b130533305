/*
 * Records that an intercept was accepted for a form, with the form id plus both the metadata and
 * invitation blocks.
 */
package com.jalsanex.logger.events;

public class InterceptAcceptEvent extends BaseEvent {

    private int formId;

    public InterceptAcceptEvent(int formId) {
        super(EventSource.Sdk);
        this.formId = formId;

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_intercept_accept";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
    }
}
