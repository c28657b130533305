package unnamed;

import com.jalsanex.logger.events.InvitationSource;

/**
 * Each getter reads SdkState2 or the foreground tracker at call time. Values reflect the moment an
 * event is built, not when this object was created.
 */
public class SessionData extends InvitationSource {

    private int formId;

    /**
     * Without an argument the form id is 0, and getCustomParamRuleEval reads the flag for form 0.
     */
    public SessionData() {
        this(0);
    }

    SessionData(int formId) {
        this.formId = formId;
    }

    @Override
    public Integer getPercentage() {
        return SdkState2.getFormCount();
    }

    @Override
    public Integer getNumOfSessions() {
        return SdkState2.getRetryCount();
    }

    @Override
    public Long getLastDeclineTimestamp() {
        return SdkState2.getSessionStart();
    }

    @Override
    public Long getLastSubmitTimestamp() {
        return SdkState2.getInactivityTime();
    }

    @Override
    public Long getTimeInForeground() {
        return ForegroundTimeTracker.getTimeInForeground();
    }

    @Override
    public String getCustomParamRuleEval() {
        return "" + SdkState2.getFormFlag(formId);
    }


}
