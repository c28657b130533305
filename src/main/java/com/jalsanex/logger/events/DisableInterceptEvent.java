/*
 * Records that intercepts were disabled; adds no attributes of its own, only the common, metadata
 * and invitation blocks.
 */
package com.jalsanex.logger.events;

public class DisableInterceptEvent extends BaseEvent {


    public DisableInterceptEvent() {
        super(EventSource.Sdk);

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_disableIntercept";
    }

    @Override
    void fillAttributes() {

    }
}
