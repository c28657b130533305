/*
 * Maps each push notification kind to the exact string in a message's type extra; matches is false
 * for null.
 */
package com.zalbetia.mobile.support.notifications;

public enum GCMReceiver$NotifType {
    NEW_RESPONSES("responses"),
    ALERT("alert"),
    ;

    public final String identifier;
    private GCMReceiver$NotifType(String identifier) {
        this.identifier = identifier;
    }
    boolean matches(final String id) {
        return this.identifier.equals(id);
    }
}
