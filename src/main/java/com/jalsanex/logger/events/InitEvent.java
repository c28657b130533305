/*
 * Records SDK initialization with only the common and metadata attributes and no invitation block.
 */
package com.jalsanex.logger.events;

public class InitEvent extends BaseEvent {

    public InitEvent() {
        super(EventSource.Sdk);

        setIncludeMetadata(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_init";
    }

    @Override
    void fillAttributes() {

    }
}
