/*
 * Listener for BackgroundService that stamps the time of each switch and reports it to the event
 * logger looked up from ServiceRegistry.
 */
package unnamed;

import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.MvtoBackgroundEvent;
import com.jalsanex.logger.events.MvtoForegroundEvent;

/**
 * On each switch, records the time in SdkStateStore and logs a move event carrying the current showing
 * and preloading flags.
 */
public class BackgroundTimeTracker implements BackgroundListener {
    @Override
    public void onBecameForeground() {
        long resumeTime = System.currentTimeMillis();

        NebulaLog.log("BackgroundTimeTracker | onBecameForeground | Time: " + resumeTime, 40);
        // reset background time
        SdkStateStore.setTimeInBackground(resumeTime);

        // The logger is looked up by name on each switch, and any exception from the cast or
        // logging propagates to BackgroundService, whose notify loop catches and logs it.
        EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
        BaseEvent event;
        // The flags are read at the moment of the switch, not when the event is later sent.
        event = new MvtoForegroundEvent(SdkStateStore.isShowing(), SdkStateStore.isPreloading());
        event.setInvitationSource(new SessionData());
        eventLogger.logEvent(EventBuilder.build(event));
    }

    @Override
    public void onBecameBackground() {
        long stopTime = System.currentTimeMillis();
        NebulaLog.log("BackgroundTimeTracker | onBecameBackground | Time: " + stopTime, 40);

        // reset foreground time
        SdkStateStore.setTimeInForeground(stopTime);

        EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
        BaseEvent event;
        event = new MvtoBackgroundEvent(SdkStateStore.isShowing(), SdkStateStore.isPreloading());
        event.setInvitationSource(new SessionData());
        eventLogger.logEvent(EventBuilder.build(event));
    }
}
