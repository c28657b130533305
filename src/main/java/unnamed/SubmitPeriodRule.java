/*
 * A CoolingRule whose trigger type is SubmitPeriod; the superclass handles the cooling time and
 * launcher.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;

class SubmitPeriodRule extends CoolingRule implements Serializable {

    SubmitPeriodRule(long coolingTime, Launcher launcher) {
        super(coolingTime, launcher);
    }

    @Override
    public TriggerType getConfig() {
        return TriggerType.SubmitPeriod;
    }
}
