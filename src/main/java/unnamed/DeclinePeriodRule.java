/*
 * A CoolingRule whose trigger type is DeclinePeriod; the superclass handles the cooling time and
 * launcher.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;

class DeclinePeriodRule extends CoolingRule implements Serializable {

    DeclinePeriodRule(long coolingTime, Launcher launcher) {
        super(coolingTime, launcher);
    }

    @Override
    public TriggerType getConfig() {
        return TriggerType.DeclinePeriod;
    }
}
