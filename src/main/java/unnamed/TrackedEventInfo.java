/*
 * Value holder for a tracked event's ids, type, timestamp and sampling flag, with a toString for
 * logging.
 */
package unnamed;

import com.zalbetia.mobile.support.PerformanceTracker.DelayedStopCheck;

import org.joda.time.DateTime;

public class TrackedEventInfo {

    public String eventId;
    public String contextId;
    public String eventType;
    public DateTime time;
    boolean sampled;

    /**
     * accessMarker is never read. Note that contextId comes before eventId in both constructors.
     */
    public TrackedEventInfo(String contextId, String eventId, String eventType, DateTime time, boolean sampled, DelayedStopCheck accessMarker) {
        this(contextId, eventId, eventType, time, sampled);
    }

    private TrackedEventInfo(String contextId, String eventId, String eventType, DateTime time, boolean sampled) {
        this.eventId = eventId;
        this.contextId = contextId;
        this.eventType = eventType;
        this.time = time;
        this.sampled = sampled;
    }

    /**
     * sampled is left out of the output, and time must be non-null here.
     */
    public String toString() {
        return String.format("ContextId: '%s' - EventId: '%s' - EventType: '%s' - Time: %s ", contextId, eventId, eventType, time.toString());
    }
}
