package com.jalsanex.logger.events;

/**
 * Who produced an event. Stored by name in the event_type column of the Events table.
 */
public enum EventSource {
    Sdk
}
