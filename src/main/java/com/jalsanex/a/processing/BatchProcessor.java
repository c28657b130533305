/*
 * Sends stored events in batches on a pool of worker threads and keeps one run from overlapping
 * another. process reads every event, splits the list into batches of the configured size and
 * hands each batch to a DataFlushTask on a new five-thread pool, together with this processor, the
 * sender and one shared BatchSendCallback. activeRequests counts batches not yet answered. The
 * callback calls decrementActiveRequests once per answer, and when the count falls to zero the
 * pool is shut down and busy is cleared. Until then, further process calls are skipped.
 */
package com.jalsanex.a.processing;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.reading.EventReader;
import com.jalsanex.a.sending.SendCallback;
import com.jalsanex.a.sending.Sender;
import com.jalsanex.logger.EventLogger;
import com.jalsanex.logger.NetworkChecker;
import com.jalsanex.logger.cleaner.DataCleaner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DataFlushTask;

public class BatchProcessor implements DataCollector {

    private EventReader reader;
    private Sender sender;
    private SendCallback listener;
    /**
     * Package-private so BatchSendCallback can remove sent events from it.
     */
    DataCleaner store;

    @SuppressWarnings("FieldCanBeLocal")
    private ExecutorService executor;

    private int activeRequests = 0;
    /**
     * Static, so it is shared by every BatchProcessor instance; volatile, so a pool thread
     * clearing it is seen by the next caller.
     */
    private static volatile boolean busy = false;

    private int batchSize;

    public BatchProcessor(EventReader reader, Sender sender, DataCleaner store) {
        listener = new BatchSendCallback(this);
        this.reader = reader;
        this.sender = sender;
        this.store = store;
    }

    @Override
    public void process() {
        if (busy) {
            Logger.debug("CooladataProcessor | process | Processor is busy. Skip current attempt.");
        } else {
            // Set before the network and data checks, so each early exit below must clear it
            // again, or every later run would be skipped.
            busy = true;
            if (!NetworkChecker.getInstance().isOnline()) {
                Logger.debug("CooladataProcessor | process | Network is offline");
                busy = false;
            } else {
                Logger.debug("CooladataProcessor | process | Process: getting data");
                List<EventPayload> list = reader.read();
                Logger.debug("CooladataProcessor | process | Event count: " + list.size());
                if (list.size() == 0) {
                    Logger.debug("CooladataProcessor | process | There is no data to sending");
                    busy = false;
                } else {
                    Logger.debug("CooladataProcessor | process | Process: sending data");
                    setBatchSize(EventLogger.getConfig().getBatchSize());
                    // A new pool for each run; decrementActiveRequests shuts it down after the
                    // last batch answers.
                    executor = Executors.newFixedThreadPool(5);
                    // Rounds up: 23 events with batch size 10 give ceil(2.3) = 3 requests.
                    int batchCount = (int) Math.ceil((float) list.size() / getBatchSize());
                    Logger.debug("CooladataProcessor | process | Requests count: "
                            + batchCount);

                    for (int i = 1; i <= batchCount; i++) {
                        incrementActiveRequests();
                    }
                    for (int i = 1; i <= batchCount; i++) {
                        List<EventPayload> batch = getBatch(i, list);
                        // The count is raised for every batch before any submit, so no early
                        // decrement can reach zero.
                        executor.submit(new DataFlushTask(this, sender, batch, listener));
                    }
                    Logger.debug("CooladataProcessor | process | Process: finished");
                }
            }
        }
    }

    /**
     * itemNumber starts at 1. With 23 events and size 10, item 3 gives maxIndex 30 and beginIndex
     * 20; since 23 < 30 the size becomes 3, and events 20 to 22 are copied.
     */
    private List<EventPayload> getBatch(int itemNumber, List<EventPayload> list) {
        List<EventPayload> batchList = new ArrayList<>();
        int maxIndex = getBatchSize() * itemNumber;
        int beginIndex = maxIndex - getBatchSize();
        int size = getBatchSize();
        if (list.size() < maxIndex) {
            size = list.size() - beginIndex;
        }
        for (int i = beginIndex; i < beginIndex + size; i++) {
            batchList.add(list.get(i));
        }
        return batchList;
    }

    private int getBatchSize() {
        return batchSize;
    }

    private void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    private synchronized void incrementActiveRequests() {
        Logger.debug("CooladataProcessor | incrementRequestsThreadsCounter | Before increment: "
                + activeRequests);
        activeRequests++;
        Logger.debug("CooladataProcessor | incrementRequestsThreadsCounter | After increment: "
                + activeRequests);
    }

    /**
     * Called from BatchSendCallback on both success and failure. shutdown lets tasks already
     * submitted finish but accepts no new ones, and clearing busy lets the next process run go
     * ahead.
     */
    final synchronized void decrementActiveRequests() {
        Logger.debug("CooladataProcessor | decrementRequestsThreadsCounter | Before increment: "
                + activeRequests);
        activeRequests--;
        Logger.debug("CooladataProcessor | decrementRequestsThreadsCounter | After increment: "
                + activeRequests);
        if (activeRequests == 0) {
            executor.shutdown();
            Logger.debug("CooladataProcessor | decrementRequestsThreadsCounter | ServiceExecutor successfully shutdown");
            busy = false;
        }
    }
}
