/*
 * Records and checks per-trigger cooling periods. launch stores the current time under a
 * preference key built from the trigger type's name and also copies it into SdkStateStore.
 * launchWithDelay reads that stored start back, adds a delay counted in days, and reports whether
 * the current time is past the result. The two methods share state only through PreferenceStore,
 * so a check made before any launch for that type reads the default start of 0.
 */
package unnamed;

import android.content.Context;

import com.jalsanex.nebulacxsdk.PreferenceStore;
import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CoolingPeriodModule implements Launcher, Serializable {

    public CoolingPeriodModule(){
    }

    @Override
    public void launch(Context context, TriggerType ruleType) {
        long now = System.currentTimeMillis();
        saveCoolingStart(now, ruleType, context);
        NebulaLog.log("CoolingPeriodModule | setCoolingPeriod | Setup cooling period. Rule type: "+ruleType.name(), 40);
        NebulaLog.log("CoolingPeriodModule | setCoolingPeriod | Key for cooling period: "+getCoolingPeriodKey(ruleType), 40);
        NebulaLog.log("CoolingPeriodModule | setCoolingPeriod | Cooling period start: "+now+", "+new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(now)), 40);

    }

    @Override
    public boolean launchWithDelay(Context context, TriggerType ruleType, long delay) {
        NebulaLog.log("CoolingPeriodModule | isCoolingPeriodFinished | Key for cooling period: "+getCoolingPeriodKey(ruleType), 40);
        long startTime = getCoolingStartTime(ruleType, ActivityTracker.getInstance().getContext());
        NebulaLog.log("CoolingPeriodModule | isCoolingPeriodFinished | startTime cooling period "+new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(startTime))+". RuleType: "+ruleType.name(), 40);
        // delay is given in days
        long endTime = startTime + delay*1000 * 60 * 60 * 24;
        NebulaLog.log("CoolingPeriodModule | isCoolingPeriodFinished | endTime cooling period "+new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(endTime))+". RuleType: "+ruleType.name(), 40);
        // The comparison is strict, so the period ends only once the current time has passed the
        // end. With no stored start (0) and a delay of 1, the end falls one day after the epoch,
        // so the result is true.
        return endTime < System.currentTimeMillis();
    }

    public static long getCoolingStartTime(TriggerType ruleType, Context context) {
        return PreferenceStore.getLong(context, getCoolingPeriodKey(ruleType), 0L);
    }


    /**
     * DeclinePeriod also updates the session start in SdkStateStore, and every other trigger type
     * updates the inactivity time instead.
     */
    static void saveCoolingStart(long now, TriggerType ruleType, Context context){
        PreferenceStore.setLong(context, getCoolingPeriodKey(ruleType), now);
        if(ruleType == TriggerType.DeclinePeriod){
            SdkStateStore.setSessionStart(now);
        }else{
            SdkStateStore.setInactivityTime(now);
        }
    }


    /**
     * Each enum constant has a distinct name, so each trigger type gets its own key and cooling
     * periods of different types never overwrite one another.
     */
    private static String getCoolingPeriodKey(TriggerType ruleType) {
        return "ts_start_cooling_period_" + ruleType.name();
    }
}
