package unnamed;

import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.FgTimeTriggerEvent;
import com.jalsanex.nebulacxsdk.ActiveTimeTracker;
import com.jalsanex.nebulacxsdk.TimerType;
import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;

/**
 * Rule that schedules a foreground-time timer each time it is evaluated; isActive reports the flag
 * that the timer's task sets.
 */
class TimeInForegroundRule implements ConfigProvider, Serializable {

    boolean fulfilled = false;
    int formId;
    private long seconds;
    RuleCondition comparison = RuleCondition.equals;

    TimeInForegroundRule( long seconds, int id) {
        this.seconds = seconds;
        this.formId = id;
    }

    void setComparison(RuleCondition comparison) {
        this.comparison = comparison;
    }

    @Override
    public TriggerType getConfig() {
        return TriggerType.TimeInForeground;
    }

    @Override
    public boolean isEnabled() {
        NebulaLog.log("RuleTimeInForeground | evaluation | Start timer on " + seconds + " sec. FormId: " + formId, 20);
        // Each comparison starts with the opposite of the result it should have once the time
        // passes. For equals and greaterThan the flag is false until `seconds` of active time have
        // passed. For smallerThan it is true until then.
        if (comparison == RuleCondition.equals) {
            fulfilled = false;
        } else if (comparison == RuleCondition.greaterThan) {
            fulfilled = false;
        } else if (comparison == RuleCondition.smallerThan) {
            fulfilled = true;
        }

        ActiveTimeTracker.getInstance().scheduleTask(seconds, TimerType.ALL_ACTIVE_TIME, new Runnable() {
            @Override
            public void run() {
                NebulaLog.log("RuleTimeInForeground | TimerTask | Timer is finished. FormId: " + formId, 20);
                // The flag is set to the result after the time has passed, so one task serves all three comparisons.
                fulfilled = comparison != RuleCondition.smallerThan;
                EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
                BaseEvent event = new FgTimeTriggerEvent(formId, fulfilled);
                event.setInvitationSource(new SessionData(formId));
                eventLogger.logEvent(EventBuilder.build(event));
                RuleEvaluationManager.getInstance().displayFormById(formId);
                /* reset the flag of an equals rule after it fired */
                if (comparison == RuleCondition.equals) {
                    fulfilled = false;
                }
            }
        });

        // This always returns true, and every call schedules another task.
        return true;
    }

    @Override
    public boolean isActive() {
        return fulfilled;
    }
}
