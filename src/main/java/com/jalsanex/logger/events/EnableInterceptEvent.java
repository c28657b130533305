/*
 * Records that intercepts were enabled; adds no attributes of its own, only the common, metadata
 * and invitation blocks.
 */
package com.jalsanex.logger.events;

public class EnableInterceptEvent extends BaseEvent {


    public EnableInterceptEvent() {
        super(EventSource.Sdk);

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_enableIntercept";
    }

    @Override
    void fillAttributes() {

    }
}
