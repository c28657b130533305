/*
 * Draws one random number, keeps it for reuse, and passes when it is below the configured
 * percentage; the result is kept for isActive.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;

/**
 * Passes when the session's random number (0 to 99) is below the configured percentage.
 */
class RulePercentageOfSession implements ConfigProvider, Serializable {

    private double percentage;
    private boolean result = false;

    RulePercentageOfSession(double percentage) {
        this.percentage = percentage;
    }

    @Override
    public TriggerType getConfig() {
        return TriggerType.PercentageOfSession;
    }

    @Override
    public boolean isEnabled() {
        // The number is stored in SdkStateStore, so later evaluations, including those for other
        // forms, compare against the same draw; for example, 30 fails against 25.0 and passes
        // against 50.0.
        Integer randomFormNumber = SdkStateStore.getFormCount();

        if (randomFormNumber == null) {
            randomFormNumber = Utils.randomPercent();
            SdkStateStore.setFormCount(randomFormNumber);
        }

        NebulaLog.log("RulePercentageOfSession | evaluation | percentage: " + percentage + "; random: " + randomFormNumber, 40);

        result = randomFormNumber < percentage;

        return result;
    }

    @Override
    public boolean isActive() {
        return result;
    }
}
