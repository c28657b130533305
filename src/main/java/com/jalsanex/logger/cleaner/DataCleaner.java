package com.jalsanex.logger.cleaner;

import com.jalsanex.logger.events.EventPayload;

import java.util.List;

public interface DataCleaner {

    /**
     * Removes a batch that has already been processed. It receives the events the sender
     * reports as done, which can be fewer than were read.
     */
    void removeData(List<EventPayload> events);

}
