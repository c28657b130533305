/*
 * Removes a processed batch from the in-memory queue it was read from, after DbSender has stored
 * those events.
 */
package com.jalsanex.logger.cleaner;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.queue.EventQueue;

import java.util.List;

public class QueueCleaner implements DataCleaner {

    private EventQueue queue;

    public QueueCleaner(EventQueue queue){
        this.queue = queue;
    }

    @Override
    public void removeData(List<EventPayload> events) {
        Logger.debug("QueueCleaner | removeData | Remove events from queue. Size = " + events.size());
        // The whole list goes to the queue in one call.
        queue.removeEvents(events);
    }
}
