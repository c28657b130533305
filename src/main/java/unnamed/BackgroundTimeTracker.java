package unnamed;

import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.MvtoBackgroundEvent;
import com.jalsanex.logger.events.MvtoForegroundEvent;

/**
 * On each switch, records the time in SdkState2 and logs a move event carrying the current showing
 * and preloading flags.
 */
public class BackgroundTimeTracker implements BackgroundListener {
    @Override
    public void onBecameForeground() {
        long resumeTime = System.currentTimeMillis();

        NebulaLog.log("BackgroundTimeTracker | onBecameForeground | Time: " + resumeTime, 40);
        // reset background time
        SdkState2.setTimeInBackground(resumeTime);

        // The lookup result is cast and used without a null check, so an EventLoggerService must
        // already be registered under this name.
        EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
        BaseEvent event;
        event = new MvtoForegroundEvent(SdkState2.isShowing(), SdkState2.isPreloading());
        event.setInvitationSource(new SessionData());
        eventLogger.logEvent(EventBuilder.build(event));
    }

    @Override
    public void onBecameBackground() {
        long stopTime = System.currentTimeMillis();
        NebulaLog.log("BackgroundTimeTracker | onBecameBackground | Time: " + stopTime, 40);

        // reset foreground time
        SdkState2.setTimeInForeground(stopTime);

        EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
        BaseEvent event;
        event = new MvtoBackgroundEvent(SdkState2.isShowing(), SdkState2.isPreloading());
        event.setInvitationSource(new SessionData());
        eventLogger.logEvent(EventBuilder.build(event));
    }
}
