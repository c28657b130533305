/*
 * Records a request to load a form, with the form id and the metadata block but no invitation
 * block.
 */
package com.jalsanex.logger.events;

public class LoadFormEvent extends BaseEvent {

    private int formId;

    public LoadFormEvent(int formId) {
        super(EventSource.Sdk);

        this.formId = formId;

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_loadForm";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
    }
}
