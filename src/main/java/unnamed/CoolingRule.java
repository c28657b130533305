package unnamed;

import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;

/**
 * Base for rules that hold once a cooling period has elapsed. isEnabled asks the held Launcher
 * whether the period for the subclass's trigger type is over, passing startTime as the delay
 * argument, and caches the answer. isActive returns that cached answer without checking again, so
 * it stays false until isEnabled has run.
 */
abstract class CoolingRule implements ConfigProvider, Serializable {
    private Launcher coolingPeriod;
    private long startTime;
    private boolean evaluationResult = false;

    CoolingRule(long startTime, Launcher coolingPeriod) {
        this.startTime = startTime;
        this.coolingPeriod = coolingPeriod;
    }

    /**
     * A new module is built on each call. The module has no fields, so the period's start lives
     * only in preferences and SdkStateStore.
     */
    static void startCoolingPeriod(TriggerType triggerType) {
        Launcher coolingPeriod = new CoolingPeriodModule();
        NebulaLog.log("CoolingRule | startCoolingPeriod | Setup cooling period.", 40);
        coolingPeriod.launch(ActivityTracker.getInstance().getContext(), triggerType);
    }

    @Override
    public boolean isEnabled() {
        NebulaLog.log("CoolingRule | evaluation | Start evaluation. Rule type: "+getConfig().name(), 40);
        evaluationResult = coolingPeriod.launchWithDelay(ActivityTracker.getInstance().getContext(), getConfig(), startTime);
        NebulaLog.log("CoolingRule | evaluation | Evaluate result: "+evaluationResult+". Rule type: "+getConfig().name(), 40);
        return evaluationResult;
    }

    @Override
    public boolean isActive() {
        return evaluationResult;
    }

    @Override
    public abstract TriggerType getConfig();

}
