/*
 * Records a move to the background, with whether a form and an invite were open, plus both the
 * metadata and invitation blocks.
 */
package com.jalsanex.logger.events;

public class MvtoBackgroundEvent extends BaseEvent {

    private boolean formIsOpen;
    private boolean inviteIsOpen;

    public MvtoBackgroundEvent(boolean formIsOpen, boolean inviteIsOpen) {
        super(EventSource.Sdk);

        this.formIsOpen = formIsOpen;
        this.inviteIsOpen = inviteIsOpen;

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_mvto_BG";
    }

    @Override
    void fillAttributes() {
        // Both flags are written as JSON booleans, not as text.
        payload.putAttribute("nebula_form_is_open", formIsOpen);
        payload.putAttribute("nebula_invite_is_open", inviteIsOpen);
    }
}
