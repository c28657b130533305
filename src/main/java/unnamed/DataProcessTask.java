/*
 * TimerTask that, on each timer run, logs a debug line and asks its collector to process.
 */
package unnamed;

import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.processing.DataCollector;

import java.util.TimerTask;

public class DataProcessTask extends TimerTask {

    private DataCollector collector = null;

    public DataProcessTask(DataCollector newCollector) {
        this.collector = newCollector;
    }

    @Override
    public void run() {
        Logger.debug("DataProcessTask | run | Executing timer.");
        this.collector.process();
    }
}
