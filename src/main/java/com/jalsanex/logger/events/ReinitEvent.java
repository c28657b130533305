/*
 * Records a reinitialization with the time spent in the background and the session inactivity
 * period, plus the metadata and invitation blocks.
 */
package com.jalsanex.logger.events;

public class ReinitEvent extends BaseEvent {

    private String timeInBackground;
    private String sessionInactivityPeriod;

    public ReinitEvent(String timeInBackground, String sessionInactivityPeriod) {
        super(EventSource.Sdk);

        this.timeInBackground = timeInBackground;
        this.sessionInactivityPeriod = sessionInactivityPeriod;

        setIncludeMetadata(true);
        setIncludeInvitation(true);
    }

    @Override
    String getEventName() {
        return "neb_mbSDK_android_reinit";
    }

    @Override
    void fillAttributes() {
        // Both values arrive as strings and are sent as given, not converted to numbers.
        payload.putAttribute("nebula_time_in_BG", timeInBackground);
        payload.putAttribute("nebula_session_inactivity_period", sessionInactivityPeriod);
    }
}
