/*
 * Runs the processor on the notifying thread whenever the queue holds at least the configured
 * maximum number of events.
 */
package com.jalsanex.a.queue;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.processing.DataCollector;
import com.jalsanex.logger.EventLogger;

import java.util.List;

public class QueueLimitSubscriber implements QueueSubscriber {

    private DataCollector processor;

    public QueueLimitSubscriber(DataCollector processor) {
        this.processor = processor;
    }

    @Override
    public void update(List<EventPayload> events) {
        Logger.debug("QueueLimitSubscriber | update | Queue size - " + events.size());
        int maxQueueSize = EventLogger.getConfig().getMaxQueueSize();
        // With a maximum of 100, 99 events do nothing, and 100 or more trigger process on every
        // notification.
        if (events.size() >= maxQueueSize) {
            Logger.debug("QueueLimitSubscriber | update | Queue size equals or bigger than MAX value - "
                    + maxQueueSize);
            processor.process();
        }
    }

}
