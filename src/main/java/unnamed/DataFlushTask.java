/*
 * Runnable that, when run, sends its one stored batch of records with its callback through the
 * stored sender.
 */
package unnamed;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.processing.BatchProcessor;
import com.jalsanex.a.sending.SendCallback;
import com.jalsanex.a.sending.Sender;

import java.util.List;

/**
 * Sends one batch of records with the given callback.
 */
public class DataFlushTask implements Runnable {

    final BatchProcessor owner;
    private Sender sender;

    private List<EventPayload> records;
    private SendCallback callback;

    public DataFlushTask(BatchProcessor owner, Sender sender, List<EventPayload> records,SendCallback callback) {
        this.owner = owner;
        this.sender = sender;
        this.records = records;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The records list passed here is the same reference the constructor received.
        sender.send(records, callback);
    }

}
