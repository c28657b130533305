package unnamed;

import com.jalsanex.logger.events.InvitationSource;

/**
 * Each getter reads SdkStateStore or the foreground tracker at call time. Values reflect the moment an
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
        return SdkStateStore.getFormCount();
    }

    @Override
    public Integer getNumOfSessions() {
        return SdkStateStore.getRetryCount();
    }

    @Override
    public Long getLastDeclineTimestamp() {
        return SdkStateStore.getSessionStart();
    }

    @Override
    public Long getLastSubmitTimestamp() {
        return SdkStateStore.getInactivityTime();
    }

    @Override
    public Long getTimeInForeground() {
        return ForegroundTimeTracker.getTimeInForeground();
    }

    @Override
    public String getCustomParamRuleEval() {
        return "" + SdkStateStore.getFormFlag(formId);
    }


}
