/*
 * Decides when to offer a mobile invitation form and carries it from trigger to dialog. initRules
 * stores each form's rule map by form id; evaluateFormById calls isEnabled on every rule, and
 * displayFormById then reads their results through isActive and goes on only when all pass. A
 * passing form is posted to the main thread, where, if both intercept flags are on, the form is
 * loaded, the invitation dialog is shown and each outcome is logged as an event. The first
 * successful load turns interceptEnabled off, so later triggers stop until it is turned back on.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.InterceptAcceptEvent;
import com.jalsanex.logger.events.InterceptDeclineEvent;
import com.jalsanex.logger.events.InterceptFiredEvent;
import com.jalsanex.logger.events.InterceptFormOpenedEvent;
import com.jalsanex.logger.events.InterceptIgnoredEvent;
import com.jalsanex.logger.events.InterceptMaybeLaterEvent;
import com.jalsanex.logger.events.InterceptTriggerCallbackEvent;
import com.jalsanex.logger.events.InterceptTriggerEvent;
import com.jalsanex.nebulacxsdk.NebulaActivity;
import com.jalsanex.nebulacxsdk.NebulaError;
import com.jalsanex.nebulacxsdk.NebulaFormLoadListener;
import com.jalsanex.nebulacxsdk.NebulaFormShowListener;
import com.jalsanex.nebulacxsdk.TriggerType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleEvaluationManager {

    private static RuleEvaluationManager instance;

    /**
     * The first successful form load below clears this, and only setInterceptEnabled sets it
     * again.
     */
    private boolean interceptEnabled = true;
    /**
     * Set by the app through setUserInterceptEnabled; both flags are read when the posted task
     * runs, not when it is posted.
     */
    private boolean userInterceptEnabled = true;
    /**
     * Maps form id to that form's rules keyed by trigger type; a form whose rule map was null is
     * absent rather than present with an empty map.
     */
    private HashMap<Integer, HashMap<TriggerType, ConfigProvider>> rulesByFormId = new HashMap<>();

    /**
     * Package-visible; the posted task reads the intercept flags through getInstance().
     */
    RuleEvaluationManager() {
    }

    public static synchronized RuleEvaluationManager getInstance() {
        if (instance == null) {
            instance = new RuleEvaluationManager();
        }

        return instance;
    }

    boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    boolean isUserInterceptEnabled() {
        return userInterceptEnabled;
    }

    public void setUserInterceptEnabled(boolean userInterceptEnabled) {
        NebulaLog.log("RuleEvaluationManager | setUserInterceptEnable | User set intercept enable = " + userInterceptEnabled, 40);
        this.userInterceptEnabled = userInterceptEnabled;
    }

    /**
     * Replaces the whole map, which drops the rules of forms missing from the new list; a null
     * list throws in the loop.
     */
    void initRules(List<Form> forms) {
        rulesByFormId = new HashMap<>();

        for (Form form : forms) {
            if (form.getRules() == null) {
                NebulaLog.log("RuleEvaluationManager | init | No rules for form with id = " + form.getId() + ". Skip.", 40);
            } else {
                rulesByFormId.put(form.getId(), form.getRules());
            }
        }
    }

    /**
     * Evaluates each form before displaying it, so displayFormById sees fresh results; the order
     * follows the HashMap iteration, not the ids.
     */
    void evaluateAllForms() {
        for (Map.Entry<Integer, HashMap<TriggerType, ConfigProvider>> form : rulesByFormId.entrySet()) {
            evaluateFormById(form.getKey());
            displayFormById(form.getKey());
        }
    }

    /**
     * For an unknown id or an empty rule map this only logs, and no rule is evaluated.
     */
    void evaluateFormById(int formId) {
        NebulaLog.log("RuleEvaluationManager | evaluateFormById | Evaluate form with id = " + formId, 40);

        HashMap<TriggerType, ConfigProvider> rules = rulesByFormId.get(formId);

        if ((rules == null) || (rules.isEmpty())) {
            NebulaLog.log("RuleEvaluationManager | evaluateFormById | There no intercept rules for form with id = " + formId, 40);
        } else {
            for (Map.Entry<TriggerType, ConfigProvider> rule : rules.entrySet()) {
                evaluateRule(rule.getValue());
            }
        }
    }

    /**
     * The isEnabled call sits inside the second log line and is the only evaluation step here, so
     * removing that line would leave displayFormById reading old results.
     */
    void evaluateRule(ConfigProvider rule) {
        NebulaLog.log("RuleEvaluationManager | evaluateRule | Evaluate rule: " + rule.getConfig().name(), 40);
        NebulaLog.log("RuleEvaluationManager | evaluateRule | Evaluate rule result: " + rule.isEnabled(), 40);
    }

    /**
     * Reads results through isActive only, so evaluateFormById should run first; the session-count
     * and percentage rules report false until they are evaluated. A form with no rules is never
     * shown.
     */
    void displayFormById(final int formId) {
        NebulaLog.log("RuleEvaluationManager | displayFormByID | Display form with id = " + formId, 40);

        HashMap<TriggerType, ConfigProvider> rules = rulesByFormId.get(formId);

        if ((rules == null) || (rules.isEmpty())) {
            NebulaLog.log("RuleEvaluationManager | displayFormByID | There no intercept rules for form with id = " + formId, 40);
        } else {
            // Every rule is queried and logged even after one fails, because && only combines
            // results already fetched; for example, true, false, true ends as false.
            boolean displayForm = true;
            for (Map.Entry<TriggerType, ConfigProvider> rule : rules.entrySet()) {
                NebulaLog.log("RuleEvaluationManager | displayFormByID | Check rule: " + rule.getValue().getConfig().name(), 40);
                boolean ruleResult = rule.getValue().isActive();
                NebulaLog.log("RuleEvaluationManager | displayFormByID | Check rule result: " + ruleResult, 40);
                displayForm = displayForm && ruleResult;
            }

            NebulaLog.log("RuleEvaluationManager | displayFormByID | Result check for form: " + displayForm, 40);

            if (displayForm) {
                NebulaLog.log("RuleEvaluationManager | displayFormByID | Displaying form by id " + formId, 40);

                // Runs later on the main thread, so the intercept flags and the form lookup
                // reflect the state at that moment, not at posting.
                Runnable runnableTask = new Runnable() {
                    @Override
                    public void run() {

                        // Only logs, and execution continues either way.
                        if (!NebulaStateManager.isInitialized()) {
                            NebulaLog.log("RuleEvaluationManager | runnableTask | SDK not init;", 40);
                        }

                        if (getInstance().isInterceptEnabled() && getInstance().isUserInterceptEnabled()) {
                            NebulaLog.log("RuleEvaluationManager | runnableTask | Start display form with id " + formId, 40);

                            // When the form is missing, the task ends before any event is logged.
                            Form interceptForm = FormManager.getFormById(formId);
                            if (interceptForm == null) {
                                NebulaLog.log("RuleEvaluationManager | runnableTask | Can't find form with id " + formId +
                                        ". So we can get invitation data and as a result we don't display intercept and invitation dialog", 40);
                                return;
                            }

                            final FormConfig config = interceptForm.getConfig();

                            // The logger is fetched once and shared by every callback below.
                            final EventLoggerService eventsLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
                            eventsLogger.logEvent(EventBuilder.build(new InterceptTriggerEvent(formId)));

                            // Callbacks come from PreloadWebViewModule, either from loadForm or
                            // through notifyCallbackFailed when loadForm throws.
                            NebulaFormLoadListener loadListener = new NebulaFormLoadListener() {
                                @Override
                                public void onFormLoadSuccess(int formId) {
                                    CallbacksManager.putLoadListener(FormType.mobileInvitation, (NebulaFormLoadListener) null);

                                    eventsLogger.logEvent(EventBuilder.build(new InterceptTriggerCallbackEvent(
                                            "onFormLoadSuccess", SdkStateStore.getFormTypeCount(FormType.mobileInvitation))));

                                    // Turned off before the display checks, so a load that ends
                                    // without a dialog still blocks later triggers.
                                    RuleEvaluationManager.this.setInterceptEnabled(false);

                                    // When another form is on screen, this invitation is dropped
                                    // and intercept stays disabled.
                                    if (!NebulaActivity.isNotDisplaying()) {
                                        NebulaLog.log("RuleEvaluationManager | runnableTask | Some form already displaying. We can't display invitation " + formId, 40);
                                        return;
                                    }

                                    final Activity actualActivity = ActivityTracker.getInstance().getCurrentActivity();
                                    if (actualActivity == null) {
                                        NebulaLog.log("RuleEvaluationManager | runnableTask | Can't display Form/Invitation dialog because Context in NULL", 40);
                                    } else {
                                        // Any orientation value other than the portrait constant
                                        // is logged as landscape.
                                        String orientation = "portrait";
                                        int currentOrient = actualActivity.getResources().getConfiguration().orientation;
                                        if (currentOrient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                            orientation = "portrait";
                                        } else {
                                            orientation = "landscape";
                                        }

                                        // The fired event is logged before the dialog is
                                        // requested, so it is recorded even when
                                        // AlertDialogManager refuses because an invitation is
                                        // already up.
                                        BaseEvent event = new InterceptFiredEvent(formId, orientation);
                                        event.setInvitationSource(new SessionData(formId));
                                        eventsLogger.logEvent(EventBuilder.build(event));

                                        // Config values that are empty fall back to
                                        // AlertDialogManager's default texts.
                                        AlertDialogManager.getInstance().showInvitationAlert(actualActivity,
                                                config.getTitle(), config.getBody(), config.getImageUrl(),
                                                config.getCancelText(), config.getButtonText(), new DialogActionListener() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        NebulaLog.log("RuleEvaluationManager | c | onPositiveButtonClick", 40);

                                                        BaseEvent event = new InterceptAcceptEvent(formId);
                                                        event.setInvitationSource(new SessionData(formId));
                                                        eventsLogger.logEvent(EventBuilder.build(event));

                                                        // Only a successful show is logged as opened; the
                                                        // failure, submit and dismiss callbacks do nothing.
                                                        NebulaFormShowListener showListener = new NebulaFormShowListener() {
                                                            @Override
                                                            public void onFormShowSuccess(int formId) {
                                                                BaseEvent event = new InterceptFormOpenedEvent(formId);
                                                                event.setInvitationSource(new SessionData(formId));
                                                                eventsLogger.logEvent(EventBuilder.build(event));
                                                            }

                                                            @Override
                                                            public void onFormShowFailed(int formId, NebulaError error) {

                                                            }

                                                            @Override
                                                            public void onFormSubmitted(int formId) {

                                                            }

                                                            @Override
                                                            public void onFormDismissed(int formId) {

                                                            }
                                                        };

                                                        // A NebulaException from showForm goes to
                                                        // notifyFormShowFailed with the same listener.
                                                        try {
                                                            FormShowModule.showForm(formId, FormType.mobileInvitation, showListener);
                                                        } catch (NebulaException exception) {
                                                            FormShowModule.notifyFormShowFailed(formId, FormType.mobileInvitation, exception, showListener);
                                                        }
                                                    }

                                                    @Override
                                                    public void onNegativeClick() {
                                                        NebulaLog.log("RuleEvaluationManager | InvitationAlert | onNegativeButtonClick", 40);

                                                        BaseEvent event = new InterceptMaybeLaterEvent(formId);
                                                        event.setInvitationSource(new SessionData(formId));
                                                        eventsLogger.logEvent(EventBuilder.build(event));
                                                    }

                                                    @Override
                                                    public void onNeutralClick() {
                                                        NebulaLog.log("RuleEvaluationManager | InvitationAlert | onNeutralButtonClick", 40);

                                                        BaseEvent event = new InterceptDeclineEvent(formId);
                                                        event.setInvitationSource(new SessionData(formId));
                                                        eventsLogger.logEvent(EventBuilder.build(event));

                                                        NebulaLog.log("RuleEvaluationManager | InvitationAlert | Setup Decline rule", 40);

                                                        // Starts the decline cooling period, then calls
                                                        // isEnabled on each invitation form's DeclinePeriod
                                                        // rule so that rule is evaluated again after the
                                                        // period starts.
                                                        DeclinePeriodRule.startCoolingPeriod(TriggerType.DeclinePeriod);

                                                        for (Form form : FormManager.getFormsByType(FormType.mobileInvitation)) {
                                                            NebulaLog.log("RuleEvaluationManager | InvitationAlert | Try to re-evaluate Decline rule to form with id " + form.getId(), 40);

                                                            HashMap<TriggerType, ConfigProvider> rules = form.getRules();

                                                            if ((rules == null) || (rules.isEmpty())) {
                                                                NebulaLog.log("RuleEvaluationManager | InvitationAlert | There is no rules for form with id " + form.getId(), 40);
                                                            } else {
                                                                ConfigProvider declineRule = form.getRule(TriggerType.DeclinePeriod);
                                                                if (declineRule != null) {
                                                                    NebulaLog.log("RuleEvaluationManager | InvitationAlert | Re-evaluate Decline rule for form with id " + form.getId(), 40);
                                                                    // The return value is discarded; only what isEnabled
                                                                    // does as it runs matters here.
                                                                    declineRule.isEnabled();
                                                                } else {
                                                                    NebulaLog.log("RuleEvaluationManager | InvitationAlert | There isn't Decline rule for form with id " + form.getId(), 40);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // Reached on a back press or a touch outside the
                                                    // dialog, not on a button click.
                                                    @Override
                                                    public void onDialogCancelled() {
                                                        NebulaLog.log("RuleEvaluationManager | InvitationAlert | onDialogDismissed", 40);

                                                        BaseEvent event = new InterceptIgnoredEvent(formId);
                                                        event.setInvitationSource(new SessionData(formId));
                                                        eventsLogger.logEvent(EventBuilder.build(event));
                                                    }
                                                });
                                    }
                                }

                                // Logs the error code and message with the current
                                // mobileInvitation count from SdkStateStore, and no dialog is
                                // shown.
                                @Override
                                public void onFormLoadFailed(int formId, NebulaError error) {
                                    NebulaLog.log("RuleEvaluationManager | runnableTask | Intercept. onFormLoadFailed: " + error, 40);

                                    eventsLogger.logEvent(EventBuilder.build(new InterceptTriggerCallbackEvent(
                                            "onFormLoadFailed", error.getCode(), error.getMessage(), SdkStateStore.getFormTypeCount(FormType.mobileInvitation))));
                                }
                            };

                            // A NebulaException thrown by loadForm still reaches loadListener
                            // through notifyCallbackFailed.
                            try {
                                PreloadWebViewModule.loadForm(formId, FormType.mobileInvitation, loadListener);
                            } catch (NebulaException exception) {
                                PreloadWebViewModule.notifyCallbackFailed(formId, exception, loadListener);
                            }
                        } else {
                            // Logged at level 20, unlike the other messages here.
                            NebulaLog.log("RuleEvaluationManager | runnableTask | Intercept disabled. FormId: " + formId, 20);
                        }
                    }
                };

                // Posting runs the task on the main handler whatever thread called
                // displayFormById.
                ActivityTracker.getInstance().getMainHandler().post(runnableTask);
            } else {
                NebulaLog.log("RuleEvaluationManager | displayFormByID | Can't display form by id " + formId, 40);
            }
        }
    }

    /**
     * Displays without evaluating again, so results come from the last evaluateFormById or
     * evaluateAllForms.
     */
    public void displayAllForms() {
        for (Map.Entry<Integer, HashMap<TriggerType, ConfigProvider>> form : rulesByFormId.entrySet()) {
            displayFormById(form.getKey());
        }
    }
}
