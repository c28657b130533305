/*
 * Deletes a processed batch from the SQLite repository one row at a time; it is the cleanup step
 * of the send pipeline.
 */
package com.jalsanex.logger.cleaner;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.logger.repository.EventRepository;

import java.util.List;

public class DbCleaner implements DataCleaner {

    private EventRepository<EventPayload> repository;

    public DbCleaner(EventRepository<EventPayload> repository) {
        this.repository = repository;
    }

    @Override
    public void removeData(List<EventPayload> events) {
        Logger.debug("DbCleaner | removeData | Remove events from queue. Size = " + events.size());
        for (EventPayload event : events) {
            // remove deletes by the id of a FormEvent, which is what the repository's reads
            // return; an event of any other type is only logged.
            repository.remove(event);
        }
    }

}
