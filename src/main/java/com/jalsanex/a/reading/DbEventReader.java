/*
 * Reads events by running a SelectAllQuery against the repository and returning its result as is.
 */
package com.jalsanex.a.reading;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.logger.repository.EventRepository;
import com.jalsanex.logger.repository.db.SelectAllQuery;

import java.util.List;

public class DbEventReader implements EventReader {

    private EventRepository<EventPayload> repository;

    public DbEventReader(EventRepository<EventPayload> repository) {
        this.repository = repository;
    }

    @Override
    public List<EventPayload> read() {
        return repository.query(new SelectAllQuery());
    }
}
