/*
 * Registers a broadcast receiver for the SDK init action with the default category, then starts
 * the init service step; each call registers a new receiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalsanex.nebulacxsdk.ServiceIntent;

/**
 * Registers the init receiver and starts the init step.
 */
public class InitModule {

    public static void execute(Context context) {
        NebulaLog.log("InitModule | executeInitAsync", 40);

        IntentFilter filter = new IntentFilter("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT");

        filter.addCategory(Intent.CATEGORY_DEFAULT);

        context.registerReceiver(new NebulaBroadcastReceiver(), filter);

        new ServiceIntent(context, SdkStep.INIT).start();
    }
}
