/*
 * Saves events to the repository. It first asks the repository to delete enough of the oldest
 * events to stay within the configured maximum database size. Each event is added on its own. A
 * failed add is logged and skipped, and onSuccess receives only the events actually stored.
 */
package com.jalsanex.a.sending;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.exception.DatabaseException;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.logger.EventLogger;
import com.jalsanex.logger.repository.EventRepository;
import com.jalsanex.logger.repository.db.DeleteOldestEventsQuery;

import java.util.ArrayList;
import java.util.List;

public class DbSender implements Sender {

    private EventRepository<EventPayload> repository;

    public DbSender(EventRepository<EventPayload> repository) {
        this.repository = repository;
    }

    @Override
    public void send(List<EventPayload> list, SendCallback listener) {
        Logger.debug("DbSender | sendData | Send data");

        List<EventPayload> storedEvents = new ArrayList<>();

        int repoSize = repository.size();
        int eventsSize = list.size();
        int dbLimit = EventLogger.getConfig().getMaxDbSize();

        // Example: 950 stored, 80 new and a limit of 1000 give 30, so the 30 oldest are deleted
        // before adding; a result of zero or less deletes nothing.
        int eventCountToRemove = repoSize + eventsSize - dbLimit;
        if (eventCountToRemove > 0) {
            repository.execute(new DeleteOldestEventsQuery(eventCountToRemove));
        }

        for (EventPayload event : list) {
            try {
                repository.add(event);
                storedEvents.add(event);
            } catch (DatabaseException e) {
                Logger.error(e.getMessage());
            }
        }

        listener.onSuccess(storedEvents);
    }

}
