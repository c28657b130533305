/*
 * Runs an event's hooks in order and returns its finished payload; later hooks overwrite earlier
 * keys.
 */
package com.jalsanex.logger.events;

public class EventBuilder {

    public static EventPayload build(BaseEvent event) {
        event.addCommonAttributes();
        event.fillAttributes();
        event.addMetadataAttributes();
        event.addInvitationAttributes();

        return event.getPayload();
    }
}
