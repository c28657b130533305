/*
 * Copies events from the front of the queue into a new list, up to the configured maximum queue
 * size, without removing them from the queue.
 */
package com.jalsanex.a.reading;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.queue.EventQueue;
import com.jalsanex.logger.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class QueueEventReader implements EventReader {

    private EventQueue queue;

    public QueueEventReader(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public List<EventPayload> read() {
        List<EventPayload> list = new ArrayList<>();
        EventPayload event;

        Logger.debug("QueueReader | getData | Get events from queue");
        int limit;
        // With a maximum of 100, a queue of 130 yields its first 100 events and a queue of 40
        // yields all 40.
        if (queue.size() >= EventLogger.getConfig().getMaxQueueSize()) {
            limit = EventLogger.getConfig().getMaxQueueSize();
        } else {
            limit = queue.size();
        }

        for (int i = 0; i < limit; i++) {
            event = queue.getEvent(i);
            if (event != null) {
                list.add(event);
            }
        }

        return list;
    }
}
