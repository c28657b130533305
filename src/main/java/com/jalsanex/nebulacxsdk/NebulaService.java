/*
 * IntentService that runs the step named in its intent's SdkStep extra on a worker thread; only
 * INIT has work. INIT reads the subdomain, token and property id, initialises NebulaServer with
 * device data, then fetches the configuration synchronously, retrying after sleeps. On success, it
 * stores the FormState, increments the persisted session counter, saves the inactivity time and
 * broadcasts ACTION_INIT. Every failure broadcasts the same action with a NebulaError extra, so
 * receivers tell the two outcomes apart by that extra.
 */
package com.jalsanex.nebulacxsdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONObject;

import unnamed.ConfigCallback;
import unnamed.DeviceDataService;
import unnamed.ErrorProvider;
import unnamed.FormState;
import unnamed.NebulaException;
import unnamed.NebulaLog;
import unnamed.NebulaServer;
import unnamed.SdkStateStore;
import unnamed.SdkStep;
import unnamed.ServiceRegistry;
import unnamed.Utils;

public class NebulaService extends IntentService {

    /**
     * Reset to 0 on each INIT; it indexes retryDelays and is also written as the sequence before
     * each attempt.
     */
    private int retryIndex;
    /**
     * Seconds to wait before retries one to three, so at most 70 s of sleeping.
     */
    private int[] retryDelays = new int[]{10, 20, 40};
    private Handler handler;

    public NebulaService() {
        super("NebulaService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Must match the key written by ServiceIntent; a missing extra leaves sdkStep null, and
        // switching on a null enum throws NullPointerException.
        SdkStep sdkStep = (SdkStep) intent.getSerializableExtra("om.jalsanex.nebulacxsdk.EXTRA_KEY_INTENT_TYPE");

        switch (sdkStep) {
            case INIT: {

                retryIndex = 0;

                DeviceDataService deviceDataService = (DeviceDataService) ServiceRegistry.lookup("DeviceDataService");

                String subdomain = Utils.getSubdomain(this);
                final String token = Utils.getToken(this);
                int propertyId = Utils.getPropertyId(this);

                JSONObject data = deviceDataService.getDataAsJsonObject();
                try {
                    // Any exception here broadcasts a generic error and skips the configuration
                    // fetch.
                    NebulaServer.getInstance().init(subdomain, token, propertyId, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    NebulaError nebulaError = ErrorProvider.getInstance().createError("Failed validate init");
                    broadcastError(nebulaError);
                    break;
                }

                NebulaLog.log("NebulaService | LoadConfig | start", 40);
                // loadConfig runs inline, so this callback fires on the same worker thread before
                // onHandleIntent returns.
                loadConfig(token, new ConfigCallback() {
                    @Override
                    public void onConfigLoaded(FormState result) {
                        NebulaLog.log("NebulaService | LoadConfig | onSuccessLoad. Success", 40);
                        // A null FormState is treated as a failure.
                        if (result != null) {
                            SdkStateStore.setFormState(result);
                            saveAppSessionCount();
                            Utils.saveInactivityTime(NebulaService.this, result.getFormId());
                            Intent intent = new Intent();
                            intent.setAction("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            sendBroadcast(intent);
                        } else {
                            NebulaLog.log("NebulaService | LoadConfig | onSuccessLoad. Failed to get the serverConfig", 40);
                            NebulaError nebulaError = ErrorProvider.getInstance().createError("Failed to get the serverConfig");
                            broadcastError(nebulaError);
                        }
                    }

                    @Override
                    public void onConfigFailed(NebulaError details) {
                        NebulaLog.log("NebulaService | LoadConfig | onFailLoad. " + details.toString(), 40);
                        broadcastError(details);
                    }
                });
                break;
            }

            default:

        }
    }


    /**
     * Error codes 10020, 10021 and 10022 fail at once; any other NebulaException is retried
     * recursively. Trace: the first failure sleeps 10 s and retryIndex becomes 1, then it sleeps
     * 20 s and 40 s; a fourth failure, with retryIndex 3, reports error 10010. That makes at most
     * four attempts.
     */
    private void loadConfig(final String siteKey, final ConfigCallback callback) {
        NebulaLog.log("NebulaService | LoadConfig | loading", 40);
        if (handler == null) {
            handler = new Handler();
        }


        FormState result;

        try {
            // The value written is the current retry index, from 0 to 3.
            int appSessionCount = retryIndex;
            SdkStateStore.setSequence(appSessionCount);

            DeviceDataService deviceDataService = (DeviceDataService) ServiceRegistry.lookup("DeviceDataService");
            JSONObject data = deviceDataService.getDataAsJsonObject();
            result = NebulaServer.getInstance().getConfig(siteKey, data);

        } catch (NebulaException nex) {
            NebulaLog.log("NebulaService | LoadConfig | error: " + nex.getMessage(), 10);
            if (nex.getErrorCode() == 10021) {
                callback.onConfigFailed(ErrorProvider.getInstance().getError(nex.getErrorCode()));
                return;
            } else if (nex.getErrorCode() == 10020) {
                callback.onConfigFailed(ErrorProvider.getInstance().getError(nex.getErrorCode()));
                return;
            } else if (nex.getErrorCode() == 10022) {
                callback.onConfigFailed(ErrorProvider.getInstance().getError(nex.getErrorCode()));
                return;
            } else if (retryIndex < retryDelays.length) {
                NebulaLog.log("NebulaService | LoadConfig | retryIndex: " + retryIndex + "; delay: " + retryDelays[retryIndex], 40);
                try {
                    // Blocks the service's worker thread; an interruption is printed and the retry
                    // still proceeds.
                    Thread.sleep(retryDelays[retryIndex] * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                retryIndex += 1;
                NebulaLog.log("NebulaService | LoadConfig | Retry attempt: " + retryIndex, 40);
                loadConfig(siteKey, callback);
                return;
            } else {
                NebulaError error = ErrorProvider.getInstance().getError(10010);
                callback.onConfigFailed(error);
                return;
            }
        }
        callback.onConfigLoaded(result);
    }

    /**
     * Uses the same action as success; NebulaError is Serializable, so it can travel as an intent
     * extra.
     */
    final void broadcastError(NebulaError nebulaError) {
        Intent intent = new Intent();
        intent.setAction("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("om.jalsanex.nebulacxsdk.EXTRA_KEY_RESULT_ERROR", nebulaError);
        sendBroadcast(intent);
    }

    /**
     * Reads the stored count (0 if absent) and writes it back plus one, so the first successful
     * INIT stores 1; the new value is also passed to setRetryCount.
     */
    final void saveAppSessionCount() {
        int oldAppSessionCount = PreferenceStore.getInt(this, "nebulacxsdk.key.appSessionCount", 0);
        NebulaLog.log("NebulaService | saveCountOfAppSession | previous app session count: " + oldAppSessionCount, 40);

        int newAppSessionCount = oldAppSessionCount + 1;
        NebulaLog.log("NebulaService | saveCountOfAppSession | current app session counter: " + newAppSessionCount, 40);

        PreferenceStore.setInt(this, "nebulacxsdk.key.appSessionCount", newAppSessionCount);
        SdkStateStore.setRetryCount(newAppSessionCount);
    }


}
