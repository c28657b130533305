/*
 * Starts showing a configured form. It looks the form up, validates it, stores the listener and
 * then uses the web view for the form type. If that web view already holds the form, only the
 * hosting activity is launched. Otherwise the form is loaded on a new thread through a RetryTask
 * built from RetryShowExecutor and RetryShowCallback, which later call back into
 * startNebulaActivity and notifyFormShowFailed. State is shared through SdkStateStore: the showing
 * flag, the retry settings and one RetryTask per form type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.CodeFormOpenedEvent;
import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.ShowFormCallbackEvent;
import com.jalsanex.nebulacxsdk.ConfigException;
import com.jalsanex.nebulacxsdk.NebulaActivity;
import com.jalsanex.nebulacxsdk.NebulaError;
import com.jalsanex.nebulacxsdk.NebulaFormShowListener;
import com.jalsanex.nebulacxsdk.NebulaWebView;

public class FormShowModule {

	/**
	 * Throws ConfigException when the id matches no form or another form is on screen.
	 */
	public static void showForm(final int formId, FormType type, NebulaFormShowListener listener) throws NebulaException {
		NebulaLog.log("ShowWebViewModule | showForm | formId: " + formId, 40);

        final EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");

        Form form = FormManager.getFormById(formId);

        if (form == null) {
            NebulaLog.log("ShowWebViewModule | showForm | Didn't found form by ID " + formId + " OR form didn't pass validation", 40);

            throw new ConfigException(ErrorProvider.getInstance().getError(10024));
        }

        // The listener is stored, and for code forms the opened event is logged, before the
        // display check. Both therefore happen even when the call then throws error 10041.
        CallbacksManager.putShowListener(type, listener);

        BaseEvent codeShowEvent = null;
        if (type == FormType.code) {
            codeShowEvent = new CodeFormOpenedEvent(formId);
            eventLogger.logEvent(EventBuilder.build(codeShowEvent));
        }

        if (!NebulaActivity.isNotDisplaying()) {
            NebulaLog.log("ShowWebViewModule | showForm | Some form already displaying. We can't display form " + formId, 40);

            throw new ConfigException(ErrorProvider.getInstance().getError(10041));
        }

		/* set up the form popup to display */
        if (FormManager.validateForm(form)) {
            NebulaLog.log("ShowWebViewModule | showForm | Find form by ID '" + form.getId() + "' - type: " + type + "; formHtmlUrl: " + form.getHtmlUrl(), 40);
        } else {
            // A form that fails validation returns silently: no callback, no exception, and the
            // showing flag is left unchanged.
            return;
        }
        // The showing flag is set before the view work starts.
        SdkStateStore.setShowing(true);
        showWebView(form, type);
	}
	/**
	 * Notifies the listener, if any, that the form failed to show.
	 */
	public static void notifyFormShowFailed(final int formId, FormType type, NebulaException e, NebulaFormShowListener listener) {
		CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceRegistry.lookup("CallBackExecutorService");

		BaseEvent showEvent;
		// With a null listener nothing is logged or posted, and e is never read. The default error
		// dialog below is still shown in both cases.
		if (listener != null) {

			final NebulaError error = e.getError();

			if (type == FormType.code) {
                final EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
                showEvent = new ShowFormCallbackEvent("onFormShowFailed", error.getCode(), error.getMessage());
                eventLogger.logEvent(EventBuilder.build(showEvent));
            }

			final NebulaFormShowListener finalListener = listener;
			// The listener runs through the callback executor's main-thread dispatch, not on the
			// calling thread.
			callbackExecutor.runOnMain(new FormCallback() {
				@Override
				public void execute() {
					finalListener.onFormShowFailed(formId, error);
				}
			});
		}

		FormManager.displayDefaultErrorDialog(formId);
	}

	private static void showWebView(Form form, FormType type) {
		NebulaLog.log("ShowWebViewModule | showWebView | Showing form with ID: " + form.getId(), 40);

		NebulaWebView webView = WebViewManager.getInstance().getWebView(type);
        FormContainer container = WebViewManager.getInstance().getWebViewHolder(type);
		// The form is registered and the state set to SHOWING before either branch, so both paths
		// see them.
		FormManager.registerForm(type, form);
		NebulaStateManager.setState(SdkState.SHOWING);
        if (webView.isPreloaded(form.getId())) {
            // form is already preloaded, only start the activity
            Context activityContext = ActivityTracker.getInstance().getActivityContext();
            startNebulaActivity(activityContext, type);
        } else {
            NebulaLog.log("ShowWebViewModule | showWebView | Form with ID " + form.getId() + " wasn't preloaded. Loading form.", 40);
            // The form is attached before the view is cleared and loaded, so the clients built
            // during loading work against this form.
            webView.setForm(form, type);
            WebViewManager.clearWebView(webView);
			loadFormAsync(form, type, webView, container);
		}
	}

	// loads the form on a background thread
    private static void loadFormAsync(final Form form, final FormType type, final NebulaWebView webView, final FormContainer container) {

        // Each attempt blocks on a lock until the page reports back or a timeout passes, so the
        // loop runs on a new thread that this call starts.
        Thread t = new Thread(new Runnable() {
            @Override public void run() { showWithRetry(form, type, webView, container);
            }});

        t.start();
    }

    /**
     * Runs the retry loop on the calling thread. The delay count comes from the show retry count
     * in the current FormState settings, so those settings must be set before this runs.
     */
    static void showWithRetry(final Form form, final FormType type, NebulaWebView webView, FormContainer container) {

        RetryConfig config = SdkStateStore.getFormState().getSettings();

        RetryDelays delays = new RetryDelays(config.getShowRetryCount());
        RetryCondition condition = new RetryShowExecutor(webView, form, type, config, container);
        RetryListener listener = new RetryShowCallback(webView, form, type);
        RetryTask task = SdkStateStore.getFormState(type);

        // Only one retry flow per form type is kept: the old task is cancelled, then replaced in
        // SdkStateStore before the new one starts.
        if (task != null)
            task.cancel(); // cancel the previous task for this form type
        task = new RetryTask(condition, delays, listener);
        SdkStateStore.putFormState(type, task); //and save new retry flow
        task.doTask();
    }

	static void startNebulaActivity(Context activityContext, FormType formType) {
		NebulaLog.log("ShowWebViewModule | startNebulaActivity", 40);
		Intent launchIntent = new Intent(activityContext, NebulaActivity.class);

		// The form type is passed as an extra so the activity receives which type to show.
		launchIntent.putExtra("com.jalsanex.nebulacxsd.EXTRA_KEY_FORM_TYPE", formType);
		activityContext.startActivity(launchIntent);
	}

}
