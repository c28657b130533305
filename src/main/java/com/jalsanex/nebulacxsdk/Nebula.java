package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.DisableInterceptEvent;
import com.jalsanex.logger.events.DisplayDefaultErrorEvent;
import com.jalsanex.logger.events.EnableInterceptEvent;
import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.InitCallbackEvent;
import com.jalsanex.logger.events.InitEvent;
import com.jalsanex.logger.events.LoadFormEvent;
import com.jalsanex.logger.events.OverrideDefaultErrorEvent;
import com.jalsanex.logger.events.SetCustomParamEvent;
import com.jalsanex.logger.events.ShowFormEvent;

import unnamed.ActivityTracker;
import unnamed.AlertDialogManager;
import unnamed.BackgroundService;
import unnamed.BackgroundTimeTracker;
import unnamed.CallbacksManager;
import unnamed.CoolingPeriodModule;
import unnamed.Utils;
import unnamed.CustomParamsManager;
import unnamed.DeviceDataService;
import unnamed.DisplayState;
import unnamed.ErrorProvider;
import unnamed.EventLoggerService;
import unnamed.ForegroundTimeTracker;
import unnamed.FormShowModule;
import unnamed.FormType;
import unnamed.IdGeneratorService;
import unnamed.InitModule;
import unnamed.MainThreadPoster;
import unnamed.NebulaException;
import unnamed.NebulaLog;
import unnamed.NebulaStateManager;
import unnamed.PreloadWebViewModule;
import unnamed.RuleEvaluationManager;
import unnamed.SdkStateStore;
import unnamed.SdkState;
import unnamed.ServiceRegistry;
import unnamed.SessionData;
import unnamed.WebViewManager;

/**
 * This class holds only static members. Every public overload forwards to an internal method,
 * passing null when no listener is given. Each internal method runs initServices first, so a null
 * activity throws RuntimeException to the caller instead of reaching a listener.
 */
public abstract class Nebula {

    public enum ELogType {

        DEBUG, PRODUCTION
    }

    private static ELogType sLogType = ELogType.PRODUCTION;

    /**
     * Initialise Nebula
     *
     * @param activity   - The first entry-point Activity of your app
     * @param logType    - PRODUCTION or DEBUG
     * @param propertyId - The unique identifier of your application
     * @param token      - The secret token
     */
    public static void init(Activity activity, ELogType logType, final int propertyId, String token) {
        internalInit(activity, logType, propertyId, token, null);
    }

    /**
     * init with callback
     *
     * @param activity               - root Activity of your app
     * @param logType                - PRODUCTION or DEBUG
     * @param propertyId             - The unique identifier of your application
     * @param token                  - The secret token
     * @param nebulaInitListener - Get call back when Nebula succeeded or failed
     */
    public static void init(
            Activity activity, ELogType logType, final int propertyId, String token, NebulaInitListener nebulaInitListener) {
        internalInit(activity, logType, propertyId, token, nebulaInitListener);
    }

    /**
     * Initiates the loading process of the feedback form.
     *
     * @param activity     - The current activity of your app
     * @param formId       - The unique identifier of the feedback form designer
     *                     form to be loaded
     */
    public static void loadForm(Activity activity, final int formId) {
        internalLoadForm(activity, formId, null);
    }

    /**
     * Initiates the loading process of the feedback form.
     *
     * @param activity          - The current activity of your app
     * @param formId            - The unique identifier of the feedback form designer
     * @param formLoadListener - Get call back when form loaded or failed.
     */
    public static void loadForm(Activity activity, final int formId, NebulaFormLoadListener formLoadListener) {
        internalLoadForm(activity, formId, formLoadListener);
    }

    /**
     * Displays the feedback form.
     *
     * @param activity     - The current activity of your app
     * @param formId       - The unique identifier of the feedback form designer
     *                     form to be loaded
     */
    public static void showForm(Activity activity, final int formId) {
        internalShowForm(activity, formId, null);
    }

    /**
     * Displays the feedback form.
     *
     * @param activity        - The current activity of your app
     * @param formId          - The unique identifier of the feedback form designer
     *                        form to be loaded
     * @param formShowListener - Get call back when form showed or failed.
     */
    public static void showForm(Activity activity, final int formId, NebulaFormShowListener formShowListener) {
        internalShowForm(activity, formId, formShowListener);
    }

    /**
     * This call can be made at anytime and every time after the initiation of the loading process of the form
     * has begun in order to identify if the form is ready to display or not.
     *
     * @param activity     - The current activity of your app
     * @param formId       - The unique identifier of the feedback form designer
     *                     form to be loaded
     */
    public static boolean isFormReady(Activity activity, final int formId) {
        return internalIsFormReady(activity, formId, null);
    }

	/**
     * This call can be made at anytime and every time after the initiation of the loading process of the form
     * has begun in order to identify if the form is ready to display or not.
     *
     * @param activity     - The current activity of your app
     * @param formId       - The unique identifier of the feedback form designer
     *                     form to be loaded
     * @param nebulaActionListener     - Get call back is form ready or failed.
     */
    public static boolean isFormReady(Activity activity, final int formId, NebulaActionListener nebulaActionListener) {
        return internalIsFormReady(activity, formId, nebulaActionListener);
    }

    /**
     * Enables the interception of forms.
     *
     * @param activity     - The current activity of your app
     */
    public static void enableIntercept(Activity activity) {
        internalEnableIntercept(activity, true, null);
    }

    /**
     * Enables the interception of forms.
     *
     * @param activity     - The current activity of your app
     * @param nebulaActionListener     - Get call back is enableIntercept or failed.
     */
    public static void enableIntercept(Activity activity, NebulaActionListener nebulaActionListener) {
        internalEnableIntercept(activity, true, nebulaActionListener);
    }

    /**
     * Disables the interception of forms.
     *
     * @param activity     - The current activity of your app
     */
    public static void disableIntercept(Activity activity) {
        internalEnableIntercept(activity, false, null);
    }

    /**
     * Disables the interception of forms.
     *
     * @param activity     - The current activity of your app
     */
    public static void disableIntercept(Activity activity, NebulaActionListener nebulaActionListener) {
        internalEnableIntercept(activity, false, nebulaActionListener);
    }

    /**
     * Enables or disables the default error alert upon failed submissions.
     *
     * @param activity     - The current activity of your app
     * @param state        - true means to show and false means to hide
     */
    public static void displayErrorAlert(Activity activity, boolean state) {
        internalEnableDefaultError(activity, state, null);
    }

    /**
     * Enables or disables the default error alert upon failed submissions.
     *
     * @param activity     - The current activity of your app
     * @param state        - true means to show and false means to hide
     */
    public static void displayErrorAlert(Activity activity, boolean state, NebulaActionListener nebulaActionListener) {
        internalEnableDefaultError(activity, state, nebulaActionListener);
    }

    /**
     * Enables you to provide custom text for the components of the error alert, which appears upon failed
     * submissions of a form.
     *
     * @param activity     - The current activity of your app
     * @param errorTitle   - Text of the title of the message box.
     * @param errorLine2   - Second line of the error content in the header.
     * @param errorButton  - Text of the dismiss button in the footer.
     */
    public static void overrideDefaultError(Activity activity, String errorTitle, String errorLine2, String errorButton) {
        internalOverrideDefaultError(activity, errorTitle, errorLine2, errorButton, null);
    }

    /**
     * Enables you to provide custom text for the components of the error alert, which appears upon failed
     * submissions of a form.
     *
     * @param activity     - The current activity of your app
     * @param errorTitle   - Text of the title of the message box.
     * @param errorLine2   - Second line of the error content in the header.
     * @param errorButton  - Text of the dismiss button in the footer.
     * @param nebulaActionListener - Get call back is overrideDefaultError or failed.
     */
    public static void overrideDefaultError(
            Activity activity, String errorTitle, String errorLine2, String errorButton,
            NebulaActionListener nebulaActionListener) {
        internalOverrideDefaultError(activity, errorTitle, errorLine2, errorButton, nebulaActionListener);
    }

    /**
     * Store custom boolean variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Boolean value of the custom parameter.
     */
    public static void setCustomBooleanParam(Activity activity, String name, boolean value) {
        internalSetCustomParam(activity, name, value, null);
    }

	 /**
     * Store custom boolean variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Boolean value of the custom parameter.
	 * @param nebulaActionListener - Get call back is parameter set or failed.
     */
    public static void setCustomBooleanParam(
            Activity activity, String name, boolean value, NebulaActionListener nebulaActionListener) {
        internalSetCustomParam(activity, name, value, nebulaActionListener);
    }

    /**
     * Store custom integer variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Integer value of the custom parameter.
     */
    public static void setCustomIntegerParam(Activity activity, String name, int value) {
        internalSetCustomParam(activity, name, value, null);
    }

    /**
     * Store custom integer variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Integer value of the custom parameter.
     * @param nebulaActionListener - Get call back is parameter set or failed.
     */
    public static void setCustomIntegerParam(
            Activity activity, String name, int value, NebulaActionListener nebulaActionListener) {

        internalSetCustomParam(activity, name, value, nebulaActionListener);
    }

    /**
     * Store custom float variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Float value of the custom parameter.
     */
    public static void setCustomFloatParam(Activity activity, String name, float value) {
        internalSetCustomParam(activity, name, value, null);
    }

    /**
     * Store custom float variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Float value of the custom parameter.
     * @param nebulaActionListener - Get call back is parameter set or failed.
     */
    public static void setCustomFloatParam(Activity activity, String name, float value, NebulaActionListener nebulaActionListener) {
        internalSetCustomParam(activity, name, value, nebulaActionListener);
    }

    /**
     * Store custom double variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Double value of the custom parameter.
     */
    public static void setCustomDoubleParam(Activity activity, String name, double value) {
        internalSetCustomParam(activity, name, value, null);
    }

    /**
     * Store custom double variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Double value of the custom parameter.
     * @param nebulaActionListener - Get call back is parameter set or failed.
     */
    public static void setCustomDoubleParam(
            Activity activity, String name, double value, NebulaActionListener nebulaActionListener) {
        internalSetCustomParam(activity, name, value, nebulaActionListener);
    }

    /**
     * Store custom long variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Long value of the custom parameter.
     */
    public static void setCustomLongParam(Activity activity, String name, long value) {
        internalSetCustomParam(activity, name, value, null);
    }

    /**
     * Store custom long variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The Long value of the custom parameter.
     * @param nebulaActionListener - Get call back is parameter set or failed.
     */
    public static void setCustomLongParam(Activity activity, String name, long value, NebulaActionListener nebulaActionListener) {
        internalSetCustomParam(activity, name, value, nebulaActionListener);
    }

    /**
     * Store custom string variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The String value of the custom parameter.
     */
    public static void setCustomStringParam(Activity activity, String name, String value) {
        internalSetCustomParam(activity, name, value, null);
    }

    /**
     * Store custom string variable to used in rules evaluation.
     *
     * @param activity     - The current activity of your app
     * @param name        - The name of the custom parameter.
     * @param value       - The String value of the custom parameter.
     * @param nebulaActionListener - Get call back is parameter set or failed.
     */
    public static void setCustomStringParam(Activity activity, String name, String value, NebulaActionListener nebulaActionListener) {
        internalSetCustomParam(activity, name, value, nebulaActionListener);
    }

    private static void internalInit(
            Activity activity, ELogType logType, final int propertyId, String token, NebulaInitListener nebulaInitListener) {

        // This must run before setLogType below. initServices applies the previously stored log
        // type, so running it afterwards would discard the type requested here.
        initServices(activity);
        NebulaLog.log("Nebula | internalInit", 40);
        // the token is a secret and is never written to the log
        NebulaLog.log("Nebula | internalInit | token: ***; propertyId: " + propertyId, 40);

        // A null log type falls back to PRODUCTION.
        sLogType = logType != null ? logType : ELogType.PRODUCTION;
        NebulaLog.setLogType(sLogType);

        // These are stored before the API check, so even a rejected init leaves them set.
        SdkStateStore.setPropertyId(propertyId);
        SdkStateStore.setToken(token);

        // This is logged before any check, so every init attempt, rejected or not, produces an
        // InitEvent.
        getEventLogger(activity).logEvent(EventBuilder.build(new InitEvent()));
        // Below API 16 init never starts. Without a listener the failure shows only in the log.
        if (isApiTooOld()) {
            if (nebulaInitListener != null) {
                NebulaError error = ErrorProvider.getInstance().getError(10022);
                BaseEvent event = new InitCallbackEvent("onInitFailed", error.getCode(), error.getMessage(), 0, "");
                event.setInvitationSource(new SessionData());
                getEventLogger(activity).logEvent(EventBuilder.build(event));
                nebulaInitListener.onInitFailed(error);
            }
        } else {
            // A second init while one is in progress is dropped together with its listener, and
            // the earlier listener stays registered.
            if (NebulaStateManager.getState() == SdkState.INITIALIZING) {
                NebulaLog.log("Nebula is in process initialization", 20);
            } else {
                startInit(activity, propertyId, token, nebulaInitListener);
            }
        }
    }

    public static void startInit(
            Activity activity, int propertyId, String token, NebulaInitListener nebulaInitListener) {

        // The state becomes INITIALIZING before validation, and every failure branch below puts it
        // back to NOT_INIT. Otherwise the INITIALIZING check in internalInit would block any later
        // init. On success this method leaves it as INITIALIZING.
        NebulaStateManager.setState(SdkState.INITIALIZING);
        NebulaLog.log("Nebula | init | Start", 20);

        // The listener is stored before validation because the failure branches read it back from
        // CallbacksManager. A null listener replaces any earlier one.
        CallbacksManager.setInitListener(nebulaInitListener);

        // This branch is reached only when startInit is called directly. The init overloads go
        // through initServices, which throws on a null activity first.
        if (activity == null) {

            NebulaError error = ErrorProvider.getInstance().getError(10023);
            NebulaLog.log("Init error: " + error.getMessage(), 10);

            NebulaInitListener initListener = CallbacksManager.getInitListener();
            if (initListener != null) {
                BaseEvent event = new InitCallbackEvent("onInitFailed", error.getCode(), error.getMessage(), 0, "");
                event.setInvitationSource(new SessionData());
                getEventLogger(activity).logEvent(EventBuilder.build(event));
                initListener.onInitFailed(error);
            }

            NebulaStateManager.setState(SdkState.NOT_INIT);

        } else {

            // Unlike initServices, this replaces any activity already tracked.
            ActivityTracker.getInstance().setActivity(activity);

            // The token is checked before the property id, so when both are invalid only the token
            // error is reported.
            if (!Utils.validateAndSaveToken(activity, token)) {

                NebulaError error = ErrorProvider.getInstance().getError(10021);
                NebulaLog.log("Init error: " + error.getMessage(), 10);

                NebulaInitListener initListener = CallbacksManager.getInitListener();
                if (initListener != null) {
                    BaseEvent event = new InitCallbackEvent("onInitFailed", error.getCode(), error.getMessage(), 0, "");
                    event.setInvitationSource(new SessionData());
                    getEventLogger(activity).logEvent(EventBuilder.build(event));
                    initListener.onInitFailed(error);
                }

                NebulaStateManager.setState(SdkState.NOT_INIT);

            } else if (!Utils.validateAndSavePropertyId(activity, propertyId)) {

                NebulaError error = ErrorProvider.getInstance().getError(10020);
                NebulaLog.log("Init error: " + error.getMessage(), 10);

                NebulaInitListener initListener = CallbacksManager.getInitListener();
                if (initListener != null) {
                    BaseEvent event = new InitCallbackEvent("onInitFailed", error.getCode(), error.getMessage(), SdkStateStore.getSequence(), "");
                    event.setInvitationSource(new SessionData());
                    getEventLogger(activity).logEvent(EventBuilder.build(event));
                    initListener.onInitFailed(error);
                }

                NebulaStateManager.setState(SdkState.NOT_INIT);

            } else {

                // Intercept starts enabled, except when a form is being displayed and its type is
                // mobileInvitation.
                if (NebulaActivity.getDisplayState() == DisplayState.NOT_DISPLAYING) {
                    RuleEvaluationManager.getInstance().setInterceptEnabled(true);
                } else {
                    if (NebulaActivity.getFormType() == FormType.mobileInvitation) {
                        RuleEvaluationManager.getInstance().setInterceptEnabled(false);
                    } else {
                        RuleEvaluationManager.getInstance().setInterceptEnabled(true);
                    }
                }

                // An already set initialized flag overrides the choice above. Intercept is turned
                // off and the flag is cleared, so the override applies once per set flag.
                if (SdkStateStore.isInitialized()) {
                    RuleEvaluationManager.getInstance().setInterceptEnabled(false);
                    SdkStateStore.setInitialized(false);
                }

                ActiveTimeTracker.getInstance().init(activity);
                WebViewManager.getInstance().init(activity);

                InitModule.execute(activity);
            }
        }
    }

    private static void internalLoadForm(Activity activity, int formId, NebulaFormLoadListener nebulaFormLoadListener) {

        NebulaLog.log("Nebula | internalLoadForm", 40);
        initServices(activity);
        // The event is logged before the checks, so rejected loads are recorded too.
        getEventLogger(activity).logEvent(EventBuilder.build(new LoadFormEvent(formId)));
        // Both checks throw, so their failures reach the listener through the same
        // notifyFormLoadFailed path as a NebulaException from loadForm.
        try {

            if (isApiTooOld()) {
                throw new NetworkException(ErrorProvider.getInstance().getError(10022));
            }

            if (!NebulaStateManager.isInitialized()) {
                throw new ServiceException(ErrorProvider.getInstance().getError(10030));
            }

            PreloadWebViewModule.loadForm(formId, FormType.code, nebulaFormLoadListener);

        } catch (NebulaException e) {
            PreloadWebViewModule.notifyFormLoadFailed(formId, FormType.code, e, nebulaFormLoadListener);
        }
    }

    private static void internalShowForm(Activity activity, int formId, NebulaFormShowListener nebulaFormShowListener) {

        NebulaLog.log("Nebula | internalShowForm", 40);
        initServices(activity);

        EventLoggerService eventLoggerService = getEventLogger(activity);
        // The activity is non-null here because initServices throws first. Any orientation other
        // than portrait is logged as landscape.
        String orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape";
        eventLoggerService.logEvent(EventBuilder.build(new ShowFormEvent(formId, orientation)));

        try {

            if (isApiTooOld()) {
                throw new NetworkException(ErrorProvider.getInstance().getError(10022));
            }

            if (!NebulaStateManager.isInitialized()) {
                throw new ServiceException(ErrorProvider.getInstance().getError(10030));
            }

            FormShowModule.showForm(formId, FormType.code, nebulaFormShowListener);

        } catch (NebulaException e) {
            FormShowModule.notifyFormShowFailed(formId, FormType.code, e, nebulaFormShowListener);
        }
    }

    /**
     * The result depends on the API level, the SDK init state and whether the form is preloaded,
     * and the listener callback always agrees with the returned value.
     */
    private static boolean internalIsFormReady(Activity activity, int formId, NebulaActionListener nebulaActionListener) {

        NebulaLog.log("Nebula | internalIsFormReady", 40);
        initServices(activity);
        boolean success = false;

        if (isApiTooOld()) {

            if (nebulaActionListener != null) {
                nebulaActionListener.onFail(ErrorProvider.getInstance().getError(
                        10022));
            }

        } else if (!NebulaStateManager.isInitialized()) {

            if (nebulaActionListener != null) {
                nebulaActionListener.onFail(ErrorProvider.getInstance().getError(
                        10030));
            }
        } else {
            // Ready means the code form's view has preloaded this form, as FormShowModule requires to
            // show it without loading again.
            success = WebViewManager.getInstance().getWebViewHolder(FormType.code).getWebView().isPreloaded(formId);
            if (nebulaActionListener != null) {
                if (success) {
                    nebulaActionListener.onSuccess();
                } else {
                    nebulaActionListener.onFail(ErrorProvider.getInstance().getError(
                            10040));
                }
            }
        }

        return success;
    }

    /**
     * Only the API level is checked here; unlike loading or showing a form, no initialized SDK is
     * required.
     */
    private static void internalEnableIntercept(Activity activity, boolean state, NebulaActionListener nebulaActionListener) {

        NebulaLog.log("Nebula | internalEnableIntercept", 40);
        initServices(activity);

        if (isApiTooOld()) {
            if (nebulaActionListener != null) {
                nebulaActionListener.onFail(ErrorProvider.getInstance().getError(
                        10022));
            }
            return;
        }

        // This sets the user-level flag, which is separate from the setInterceptEnabled calls made
        // during init.
        RuleEvaluationManager.getInstance().setUserInterceptEnabled(state);
        BaseEvent event = state ? new EnableInterceptEvent() : new DisableInterceptEvent();
        event.setInvitationSource(new SessionData());
        getEventLogger(activity).logEvent(EventBuilder.build(event));

        // The listener hears success before generic rules are evaluated and displayAllForms runs
        // below.
        if (nebulaActionListener != null) {
            nebulaActionListener.onSuccess();
        }

        // Only enabling re-evaluates rules and calls displayAllForms; disabling just records the
        // flag.
        if (state) {
            CustomParamsManager.getInstance().evaluateGenericRules();
            RuleEvaluationManager.getInstance().displayAllForms();
        }
    }

    /**
     * Only the API level gates this, so the setting is stored even before init.
     */
    private static void internalEnableDefaultError(Activity activity, boolean state, NebulaActionListener nebulaActionListener) {

        NebulaLog.log("Nebula | internalEnableDefaultError", 40);
        initServices(activity);
        if (isApiTooOld()) {
            if (nebulaActionListener != null) {
                nebulaActionListener.onFail(ErrorProvider.getInstance().getError(
                        10022));
            }
            return;
        }

        AlertDialogManager.getInstance().setErrorDialogEnabled(state);
        getEventLogger(activity).logEvent(EventBuilder.build(new DisplayDefaultErrorEvent(state)));
        if (nebulaActionListener != null) {
            nebulaActionListener.onSuccess();
        }
    }

    private static void internalOverrideDefaultError(
            Activity activity, String error, String errorLine2, String errorButton, NebulaActionListener nebulaActionListener) {

        NebulaLog.log("Nebula | internalOverrideDefaultError", 40);
        initServices(activity);
        if (isApiTooOld()) {
            if (nebulaActionListener != null) {
                nebulaActionListener.onFail(ErrorProvider
                        .getInstance().getError(10022));
            }
            return;
        }

        AlertDialogManager.getInstance().overrideDefaultErrorTexts(error, errorLine2, errorButton);
        getEventLogger(activity).logEvent(EventBuilder.build(new OverrideDefaultErrorEvent(error, errorLine2, errorButton)));
        if (nebulaActionListener != null) {
            nebulaActionListener.onSuccess();
        }
    }

    /**
     * The primitive overloads box their value, so a null value can only come from
     * setCustomStringParam.
     */
    private static void internalSetCustomParam(
            Activity activity, String customParamName, Object customParam, NebulaActionListener nebulaActionListener) {

        NebulaLog.log("Nebula | internalOverrideDefaultError", 40);
        initServices(activity);
        if (isApiTooOld()) {
            if (nebulaActionListener != null) {
                nebulaActionListener.onFail(ErrorProvider
                        .getInstance().getError(10022));
            }
            return;
        }

        // An empty name or a null value returns silently, and the listener gets neither onSuccess
        // nor onFail. An empty string value passes, since only null is checked.
        if (TextUtils.isEmpty(customParamName)) {
            NebulaLog.log("Nebula | internalOverrideDefaultError | set custom params - 'name' can't be empty", 40);
            return;
        } else if (customParam == null) {
            NebulaLog.log("Nebula | internalOverrideDefaultError | set custom params - 'value' can't be empty", 40);
            return;
        }

        // Success is reported before the parameter is stored below.
        if (nebulaActionListener != null) {
            nebulaActionListener.onSuccess();
        }

        // The event carries only the parameter name, not its value.
        BaseEvent event = new SetCustomParamEvent(customParamName);
        event.setInvitationSource(new SessionData());
        getEventLogger(activity).logEvent(EventBuilder.build(event));

        CustomParamsManager.getInstance().setCustomParams(customParamName, customParam);
    }

    /**
     * JELLY_BEAN is API 16, so devices on API 15 or lower are rejected. The messages are logged on
     * every rejected call.
     */
    private static boolean isApiTooOld() {
        boolean isApiTooOld = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            NebulaLog.log("Nebula | init | Current Android API lvl: " + Build.VERSION.SDK_INT, 40);
            NebulaLog.log("Nebula | init | NebulaSDK minimal target Android API lvl: 16", 40);
            NebulaLog.log("Nebula | init | Your application use the Android API 15 or lower. NebulaCXSDK supports from 16 and higher", 10);
            isApiTooOld = true;
        }
        return isApiTooOld;
    }

    /**
     * This uses the same key as initServices, so whichever instance registers first is kept and
     * reused.
     */
    private static EventLoggerService getEventLogger(Activity activity) {
        EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
        if (eventLogger == null) {
            eventLogger = new EventLoggerService(activity);
            ServiceRegistry.register("EventLoggerService", eventLogger);
        }
        return eventLogger;
    }

    private static void initServices(Activity activity) {

        // This runs on every public call and applies the log type chosen at init, or PRODUCTION
        // before any init.
        NebulaLog.setLogType(sLogType);

        if (activity == null) {
            throw new RuntimeException("Application Context is NULL");
        }

        // Only the first activity is tracked here; later calls leave it unchanged.
        if (ActivityTracker.getInstance().getActivity() == null) {
            ActivityTracker.getInstance().setActivity(activity);
        }
        initDefaults(activity);

        //register the IdGeneratorService only if the Activity is not null and the service not yet registered
        if (ServiceRegistry.lookup("IdGeneratorService") == null) {
            // Each service is created once, with the activity of the first call that reaches it;
            // later activities are not passed on.
            ServiceRegistry.register("IdGeneratorService", new IdGeneratorService(activity));
        }

        //register the DeviceDataService only if the Activity is not null and the service not yet registered
        if (ServiceRegistry.lookup("DeviceDataService") == null) {
            ServiceRegistry.register("DeviceDataService", new DeviceDataService(activity));
        }

        //register the EventLoggerService only if the Activity is not null and the service not yet registered
        if (ServiceRegistry.lookup("EventLoggerService") == null) {
            ServiceRegistry.register("EventLoggerService", new EventLoggerService(activity));
        }

        if (ServiceRegistry.lookup("BackgroundTrackerService") == null) {
            // This takes the activity's Application rather than the activity itself. Both trackers
            // are attached before registration.
            BackgroundService backgroundService = new BackgroundService(activity.getApplication());
            backgroundService.addListener(new ForegroundTimeTracker());
            backgroundService.addListener(new BackgroundTimeTracker());
            ServiceRegistry.register("BackgroundTrackerService", backgroundService);
        }

        if (ServiceRegistry.lookup("CallBackExecutorService") == null) {
            ServiceRegistry.register("CallBackExecutorService", new MainThreadPoster());
        }
    }

    /**
     * Zero means unset, so each value is filled once and then kept. If the stored result is itself
     * zero, it is read again on the next call.
     */
    private static void initDefaults(Activity activity) {
        if (SdkStateStore.getSessionStart() == 0) {
            SdkStateStore.setSessionStart(CoolingPeriodModule.getCoolingStartTime(TriggerType.DeclinePeriod, activity));
        }
        if (SdkStateStore.getInactivityTime() == 0) {
            SdkStateStore.setInactivityTime(CoolingPeriodModule.getCoolingStartTime(TriggerType.SubmitPeriod, activity));
        }
        if (SdkStateStore.getRetryCount() == 0) {
            // 1 is passed as the default for the stored appSessionCount.
            SdkStateStore.setRetryCount(PreferenceStore.getInt(activity, "nebulacxsdk.key.appSessionCount", 1));
        }
    }
}
