/*
 * Records a foreground-time trigger for a form, with the form id, whether the invite should
 * trigger, and both the metadata and invitation blocks.
 */
package com.jalsanex.logger.events;

public class FgTimeTriggerEvent extends BaseEvent {

    private int formId;
    private boolean inviteShouldTrigger;

    public FgTimeTriggerEvent(int formId, boolean inviteShouldTrigger) {
        super(EventSource.Sdk);

        this.formId = formId;
        this.inviteShouldTrigger = inviteShouldTrigger;

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_FG_time_trigger";
    }

    @Override
    void fillAttributes() {
        payload.putAttribute("nebula_form_id", formId);
        // Stored as a JSON boolean, not as text.
        payload.putAttribute("nebula_invite_should_trigger", inviteShouldTrigger);
    }
}
