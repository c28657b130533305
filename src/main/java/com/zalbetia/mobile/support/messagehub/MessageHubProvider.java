package com.zalbetia.mobile.support.messagehub;

/**
 * Gives access to the {@link MessageHub} of a web view host.
 */
public interface MessageHubProvider {
    MessageHub getMessageHub();
}
