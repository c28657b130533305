package com.zalbetia.mobile.event;

/**
 * Posted on the bus when the server becomes unavailable (HTTP 503, SERVICE_NOT_AVAILABLE) or
 * available again (a ping answered).
 */
public class ServiceAvailabilityChangeEvent {

    public final boolean isServiceAvailable;

    public ServiceAvailabilityChangeEvent(boolean isServiceAvailable) {
        this.isServiceAvailable = isServiceAvailable;
    }
}
