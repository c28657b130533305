/*
 * Records a request to show a form, with the form id, the screen orientation text and the metadata
 * block, but no invitation block.
 */
package com.jalsanex.logger.events;

public class ShowFormEvent extends BaseEvent {

    private int formId;
    private String screenOrientation;

    public ShowFormEvent(int formId, String screenOrientation) {
        super(EventSource.Sdk);
        this.formId = formId;
        this.screenOrientation = screenOrientation;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_showForm";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
        // The orientation is sent as the caller's text, without checks or conversion.
        payload.putAttribute("nebula_screen_orientaion", screenOrientation);
    }
}
