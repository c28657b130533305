/*
 * Passes every event the reader returns to the sender in one call, with a DbSaveCallback that
 * removes the saved events from the store. Unlike BatchProcessor it has no busy flag, network
 * check or batching.
 */
package com.jalsanex.a.processing;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.reading.EventReader;
import com.jalsanex.a.sending.Sender;
import com.jalsanex.logger.cleaner.DataCleaner;

import java.util.List;

public class DbSaverProcessor implements DataCollector {

    private EventReader reader;
    private Sender sender;
    /**
     * Package-private so DbSaveCallback can reach it.
     */
    DataCleaner store;


    public DbSaverProcessor(EventReader reader, Sender sender, DataCleaner store) {
        this.reader = reader;
        this.sender = sender;
        this.store = store;
    }

    @Override
    public void process() {
        Logger.debug("DbSaverProcessor | process | Process: getting data");
        List<EventPayload> list = reader.read();
        Logger.debug("DbSaverProcessor | process | Data size: " + list.size());
        Logger.debug("DbSaverProcessor | process | Process: sending data");

        // Sent even when the list is empty. On success only the events the sender saved are
        // removed.
        sender.send(list, new DbSaveCallback(this, list));

        Logger.debug("DbSaverProcessor | process | Process: finished");
    }

}
