/*
 * Wraps an EventLogger created for an activity and sends each event on a new thread of its own.
 * Construction also installs a logcat writer for the logging library. It also sets, on BaseEvent,
 * the user identity and metadata source built from the registered DeviceDataService and
 * IdGeneratorService. setConfig forwards a new logger configuration once the logger exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.jalsanex.logger.EventLogger;
import com.jalsanex.logger.config.LoggerConfig;
import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.LogcatWriter;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.nebulacxsdk.DeviceInfoProvider;

public class EventLoggerService {

    EventLogger eventLogger;

    public EventLoggerService(Activity activity) {
        initEventLogger(activity);
    }

    /**
     * Both services must already be in ServiceRegistry. The identity and metadata source are set
     * statically on BaseEvent, so the most recently built service applies to all events.
     */
    private void initEventLogger(Activity activity) {
        Logger.setLogger(new LogcatWriter());

        // Builder defaults are used here, and setConfig can replace them later.
        LoggerConfig loggerConfig = new LoggerConfig.Builder()
                .build();

        eventLogger = new EventLogger(activity, loggerConfig);

        IdGeneratorService idGeneratorService = (IdGeneratorService) ServiceRegistry.lookup("IdGeneratorService");
        DeviceDataService deviceDataService = (DeviceDataService) ServiceRegistry.lookup("DeviceDataService");

        BaseEvent.setUserIdentity(new DeviceIdProvider(deviceDataService));
        BaseEvent.setMetadataSource(new DeviceInfoProvider(deviceDataService, idGeneratorService));
    }

    public void logEvent(EventPayload eventPayload) {
        if (eventLogger != null) {
            // One thread per event lets the call return at once, but events sent close together
            // may reach the logger in any order.
            new EventSendThread(eventPayload).start();
        } else
            NebulaLog.log("EventLoggerService | logEvent | Can't send event. EventLogger not initialized", 30);
    }

    /**
     * The inner class is non-static so that run can reach the enclosing service's eventLogger.
     */
    private class EventSendThread extends Thread {
        private EventPayload eventPayload;

        public EventSendThread(EventPayload eventPayload) {
            super();
            this.eventPayload = eventPayload;
        }

        public void run() {
            eventLogger.logEvent(eventPayload);
        }
    }

    void setConfig(Context context, LoggerConfig config) {
        if (eventLogger != null)
            eventLogger.setConfig(context, config);
        else
            NebulaLog.log("EventLoggerService | setConfig | Can't set config. EventLogger not initialized", 30);
    }
}
