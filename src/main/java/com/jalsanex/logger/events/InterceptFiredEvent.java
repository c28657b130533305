/*
 * Records that an intercept fired for a form, with the form id, the screen orientation text, and
 * both the metadata and invitation blocks.
 */
package com.jalsanex.logger.events;

public class InterceptFiredEvent extends BaseEvent {

    private int formId;
    private String screenOrientation;

    public InterceptFiredEvent(int formId, String screenOrientation) {
        super(EventSource.Sdk);

        this.formId = formId;
        this.screenOrientation = screenOrientation;

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_intercept_fired";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
        // The orientation is sent as the caller's text, without checks or conversion.
        payload.putAttribute("nebula_screen_orientaion", screenOrientation);
    }
}
