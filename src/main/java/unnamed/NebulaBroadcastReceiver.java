/*
 * Handles the SDK's init-result broadcast. If an error extra is present, it sets the state back to
 * NOT_INIT and reports onInitFailed. Otherwise it sets INIT, resets foreground tracking, starts a
 * new session and sets up the invitation rules. It then schedules a re-init task to run after a
 * period of paused time, and reports onInitSuccess. Listener callbacks and their log events go
 * through runOnMain. After handling the init action, the receiver unregisters itself when a
 * context is given, and any exception is logged instead of propagating.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.InitCallbackEvent;
import com.jalsanex.logger.events.ReinitEvent;
import com.jalsanex.nebulacxsdk.ActiveTimeTracker;
import com.jalsanex.nebulacxsdk.TimerType;
import com.jalsanex.nebulacxsdk.Nebula;
import com.jalsanex.nebulacxsdk.NebulaError;
import com.jalsanex.nebulacxsdk.NebulaInitListener;

class NebulaBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NebulaLog.log("NebulaBroadcastReceiver | onReceive", 40);
        try {
            // Looked up once before the action check, then captured by both listener callbacks and
            // by the re-init timer task.
            final EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
            if ("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT".equals(intent.getAction())) {

                // Listener captured now for this broadcast; the re-init task reads
                // CallbacksManager again when it fires.
                final NebulaInitListener listener = CallbacksManager.getInitListener();
                final CallbackExecutor callbackExecutor = new MainThreadPoster();
                Bundle extras = intent.getExtras();
                // Presence of the error key alone picks the failure branch; an intent without
                // extras counts as a successful init.
                if (extras != null && extras.containsKey("om.jalsanex.nebulacxsdk.EXTRA_KEY_RESULT_ERROR")) {
                    // Resetting to NOT_INIT makes NebulaStateManager.isInitialized report false
                    // again.
                    NebulaStateManager.setState(SdkState.NOT_INIT);
                    final NebulaError error = (NebulaError) intent.getSerializableExtra("om.jalsanex.nebulacxsdk.EXTRA_KEY_RESULT_ERROR");
                    if (listener != null) {
                        // The callback runs later via runOnMain, so error and listener are final
                        // locals captured here.
                        callbackExecutor.runOnMain(new FormCallback() {
                            @Override
                            public void execute() {
                                BaseEvent event = new InitCallbackEvent("onInitFailed", error.getCode(), error.getMessage(), SdkStateStore.getSequence(), "");
                                event.setInvitationSource(new SessionData());
                                eventLogger.logEvent(EventBuilder.build(event));
                                listener.onInitFailed(error);
                            }
                        });
                    }
                } else {
                    NebulaStateManager.setState(SdkState.INIT);
                    ForegroundTimeTracker.resetTracking();
                    IdGeneratorService idGenerator = (IdGeneratorService)ServiceRegistry.lookup("IdGeneratorService");
                    // The session rotates before the success callback is queued, and that
                    // callback's event reports getPreviousSessionId from the same generator.
                    idGenerator.rotateSession();
                    SdkStateStore.setFormCount(Utils.randomPercent());
                    RuleEvaluationManager.getInstance().initRules(FormManager.getFormsByType(FormType.mobileInvitation));
                    RuleEvaluationManager.getInstance().evaluateAllForms();
                    final int sessionChunkLength;
                    FormState serverConfig = SdkStateStore.getFormState();
                    if (serverConfig != null) {
                        eventLogger.setConfig(context, serverConfig.getConfig());
                        // A nonzero getFormId value is used as the chunk length in seconds; zero,
                        // or a missing FormState, falls back to 30 * 60 = 1800. For example, a
                        // value of 600 schedules the re-init after 600 seconds.
                        sessionChunkLength = serverConfig.getFormId() != 0 ? serverConfig.getFormId() : 30 * 60;

                        if (serverConfig.getFormId() == 0) {
                            NebulaLog.log("RE-INIT | TimerTask | Prepare for re-init. Session inactivity time 0 sec. Set default session inactivity time set to " + 30 * 60 + " sec", 40);
                        }

                        NebulaLog.log("RE-INIT | TimerTask | Prepare for re-init. Session Inactivity time is " + sessionChunkLength + " sec", 40);
                    } else {
                        sessionChunkLength = 30 * 60;
                        NebulaLog.log("RE-INIT | TimerTask | Prepare for re-init. ServerConfig is null. Default session inactivity time set to " + (30 * 60) + " sec", 40);
                    }

                    // Fires after sessionChunkLength of PAUSED_TIME as counted by
                    // ActiveTimeTracker. It restarts init with the property ID and token read
                    // again from the current activity.
                    ActiveTimeTracker.getInstance().scheduleTask(sessionChunkLength, TimerType.PAUSED_TIME, new Runnable() {
                        @Override
                        public void run() {
                            NebulaLog.log("RE-INIT | TimerTask | re-init", 40);
                            ForegroundTimeTracker.markForegroundStart();
                            // An invitation still on screen is dismissed first; a dismiss that
                            // throws is only logged, so the re-init still proceeds.
                            if (AlertDialogManager.getInstance().isDisplaying()) {
                                NebulaLog.log("NebulaBroadcastReceiver | onReceive | Invitation already displaying. Closing invitation dialog.", 40);
                                AlertDialog invitation = AlertDialogManager.getInstance().getInvitationDialog();
                                try {
                                    invitation.dismiss();
                                } catch (Exception exc) {
                                    NebulaLog.log("RE-INIT | TimerTask | HotFix crash on re-init after rotation device. It's hot fix. It's blocked crash sdk, but not fixing the problem. Reason: " + exc.getMessage(), 40);
                                }
                                SdkStateStore.setInitialized(true);
                            }
                            Activity activity = ActivityTracker.getInstance().getActivity();
                            long timeInForeground = SdkStateStore.getTimeInForeground();
                            long timeInBackground = SdkStateStore.getTimeInBackground();
                            long sessionDuration = 0L;
                            // Duration is computed only when both stored times are positive. For
                            // example, foreground 1000 and background 5000 give 4000; otherwise 0
                            // is sent.
                            if ((timeInForeground > 0)&&(timeInBackground > 0)) {
                                sessionDuration = timeInBackground - timeInForeground;
                            }

                            final IdGeneratorService idGenerator = (IdGeneratorService)ServiceRegistry.lookup("IdGeneratorService");


                            // Both values are sent as strings; the chunk length is the one fixed
                            // when the task was scheduled.
                            BaseEvent event = new ReinitEvent(""+sessionDuration, ""+sessionChunkLength);
                            event.setInvitationSource(new SessionData());
                            eventLogger.logEvent(EventBuilder.build(event));
                            Nebula.startInit(activity, Utils.getPropertyId(activity), Utils.getToken(activity), CallbacksManager.getInitListener());

                        }
                    });

                    // Success is reported only after the session, rules and re-init task are set
                    // up above.
                    if (listener != null) {
                        callbackExecutor.runOnMain(new FormCallback() {
                            @Override
                            public void execute() {
                                BaseEvent event = new InitCallbackEvent("onInitSuccess", 0, "", SdkStateStore.getSequence(), idGenerator.getPreviousSessionId());
                                event.setInvitationSource(new SessionData());
                                eventLogger.logEvent(EventBuilder.build(event));
                                listener.onInitSuccess();
                            }
                        });
                    }
                }
                // Unregistering limits this receiver to one init broadcast; other actions leave it
                // registered.
                if (context != null) {
                    context.unregisterReceiver(this);
                }
            }
        } catch (Exception ex) {
            // Failures are logged at priority 10 and not rethrown out of onReceive.
            NebulaLog.log("NebulaBroadcastReceiver | onReceive | failed with exception: " + ex, 10);
            ex.printStackTrace();
        }
    }
}
