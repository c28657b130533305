/*
 * Receives the event list from EventQueue after each add or removal.
 */
package com.jalsanex.a.queue;

import com.jalsanex.logger.events.EventPayload;

import java.util.List;

public interface QueueSubscriber {

    void update(List<EventPayload> events);

}
