package com.jalsanex.logger.cleaner;

import com.jalsanex.logger.events.EventPayload;

import java.util.List;

public interface DataCleaner {

    /**
     * Removes a batch that has already been processed. It receives the same list that was read.
     */
    void removeData(List<EventPayload> events);

}
