/*
 * Defines the base every analytics event extends: a subclass supplies its name and its own
 * attributes, and its constructor decides whether metadata and invitation blocks are added.
 * EventBuilder calls the package-private hooks in a fixed order to fill the payload. The user
 * identity and metadata source are static, so one setting applies to every event. The invitation
 * source is set on each event.
 */
package com.jalsanex.logger.events;

public abstract class BaseEvent {

    private static UserIdentity userIdentity;
    private static MetadataSource metadataSource;
    private InvitationSource invitationSource;

    /**
     * Created once in the constructor with the event's source. Each hook writes into it, and a
     * later write with the same key replaces the earlier one.
     */
    protected EventPayload payload;

    private boolean includeMetadata = false;
    private boolean includeInvitation = false;

    BaseEvent(EventSource source) {
        payload = new EventPayload(source);
    }

    EventPayload getPayload() {
        return payload;
    }

    protected void setIncludeMetadata(boolean includeMetadata) {
        this.includeMetadata = includeMetadata;
    }

    protected void setIncludeInvitation(boolean includeInvitation) {
        this.includeInvitation = includeInvitation;
    }

    /**
     * Needs both the subclass flag and a static source to be set; if either is missing, the key is
     * left out entirely.
     */
    void addMetadataAttributes() {
        if(includeMetadata && metadataSource != null) {
            payload.putNestedAttribute("metadata_attributes", metadataSource.buildAttributes());
        }
    }


    void addInvitationAttributes() {
        if(includeInvitation && invitationSource != null) {
            payload.putNestedAttribute("invitation_attributes", invitationSource.buildAttributes());
        }
    }

    /**
     * Uses a fixed placeholder id when no identity has been set. The timestamp, in milliseconds
     * since the epoch, is taken when the payload is built, not when the event was constructed.
     */
    void addCommonAttributes() {
        if(userIdentity != null) {
            payload.putAttribute("user_id", userIdentity.getUserId());
        } else {
            payload.putAttribute("user_id", "unknown_user_id");
        }

        payload.putAttribute("event_name", getEventName());
        payload.putAttribute("event_timestamp_epoch", System.currentTimeMillis());
    }

    abstract String getEventName();

    abstract void fillAttributes();

    public static void setUserIdentity(UserIdentity userIdentity) {
        BaseEvent.userIdentity = userIdentity;
    }

    public static void setMetadataSource(MetadataSource metadataSource) {
        BaseEvent.metadataSource = metadataSource;
    }

    public void setInvitationSource(InvitationSource invitationSource) {
        this.invitationSource = invitationSource;
    }

}
