/*
 * Passes according to how the stored app session count compares with a fixed threshold; isEnabled
 * recomputes and keeps the result, and isActive returns the kept value.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.PreferenceStore;
import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;

class RuleNumberOfAppSessions implements ConfigProvider, Serializable {

    private int numOfAppSessions;
    private RuleCondition condition;
    private boolean result = false;

    RuleNumberOfAppSessions(int numOfAppSessions) {
        this.numOfAppSessions = numOfAppSessions;
    }

    void setCondition(RuleCondition condition) {
        this.condition = condition;
    }

    @Override
    public TriggerType getConfig() {
        return TriggerType.NumberOfAppSessions;
    }

    @Override
    public boolean isEnabled() {
        // A missing preference counts as 1 session.
        int appSessionCounter = PreferenceStore.getInt(ActivityTracker.getInstance().getContext(), "nebulacxsdk.key.appSessionCount", 1);

        NebulaLog.log("RuleNumberOfAppSessions | evaluation | rule numOfAppSessions: " + numOfAppSessions, 40);
        NebulaLog.log("RuleNumberOfAppSessions | evaluation | appSessionCounter: " + appSessionCounter, 40);
        // setCondition must be called before the first evaluation.
        NebulaLog.log("RuleNumberOfAppSessions | evaluation | ruleCondition: " + condition.name(), 40);

        // The comparison reads count against threshold: greaterThan passes when the count exceeds
        // the threshold (threshold 3 with count 5 passes), smallerThan passes when the count is
        // below it, and equals passes only on a match.
        if (condition.equals(RuleCondition.equals)) {
            result = (numOfAppSessions == appSessionCounter);
        } else if (condition.equals(RuleCondition.greaterThan)) {
            result = (numOfAppSessions < appSessionCounter);
        } else if (condition.equals(RuleCondition.smallerThan)) {
            result = (numOfAppSessions > appSessionCounter);
        }

        return result;
    }

    @Override
    public boolean isActive() {
        return result;
    }
}
