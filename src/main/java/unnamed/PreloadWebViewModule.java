/*
 * Entry point for preloading a form into the web view kept for its form type. loadForm checks that
 * nothing is displayed and that the form exists and validates, then registers the caller's
 * listener. preloadWebView records the form, sets the SDK to LOADING and starts a background
 * thread that runs a RetryTask. The task drives RetryExecutor attempts and reports through
 * RetryLoadCallback, and the notify methods deliver failures to listeners via runOnMain. A new
 * load cancels the task stored for the same type before storing its own.
 */
package unnamed;

import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.LoadFormCallbackEvent;
import com.jalsanex.nebulacxsdk.FormLoadException;
import com.jalsanex.nebulacxsdk.NebulaActivity;
import com.jalsanex.nebulacxsdk.NebulaError;
import com.jalsanex.nebulacxsdk.NebulaFormLoadListener;
import com.jalsanex.nebulacxsdk.NebulaWebView;

public class PreloadWebViewModule {

    public static void loadForm(final int formId, final FormType formType, NebulaFormLoadListener webViewLoadListener) throws NebulaException {
        NebulaLog.log("PreloadWebViewModule | loadForm | formId: " + formId, 40);
        // Fails with error 10040 while any form is displayed; nothing is registered or loaded in
        // that case.
        if (!NebulaActivity.isNotDisplaying()) {
            NebulaLog.log("PreloadWebViewModule | showForm | Some form already displaying. We can't load form " + formId, 40);
            throw new FormLoadException(ErrorProvider.getInstance().getError(10040));
        }
        Form form = FormManager.getFormById(formId);
        // Unknown ids and forms that fail validation share error 10024; the listener is not
        // registered, so the caller must handle the exception itself.
        if (form == null || !FormManager.validateForm(form)) {
            NebulaLog.log("PreloadWebViewModule | loadForm | Didn't found form by ID " + formId + " OR form didn't pass validation", 40);
          throw new FormLoadException(ErrorProvider.getInstance().getError(10024));
        }
        NebulaLog.log("PreloadWebViewModule | loadForm | Find form by ID '" + form.getId() + "' - type: " + formType + "; formHtmlUrl: " + form.getHtmlUrl(), 40);
        // Stored by form type before loading so RetryLoadCallback can look it up when the attempts
        // end.
        CallbacksManager.putLoadListener(formType, webViewLoadListener);
        preloadWebView(form, formType);
    }

    /**
     * Only code-type forms log a failure event, which includes the attempt count last stored by
     * RetryLoadCallback.onRetry. A null listener means nothing is logged or called.
     */
    public static void notifyFormLoadFailed(final int formId, final FormType formType, NebulaException nebulaException, final NebulaFormLoadListener loadListener) {
        CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceRegistry.lookup("CallBackExecutorService");
        if (loadListener != null) {
            final NebulaError error = nebulaException.getError();
            if (formType == FormType.code) {
                EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
                eventLogger.logEvent(EventBuilder.build(new LoadFormCallbackEvent("onFormLoadFailed", error.getCode(), error.getMessage(), SdkStateStore.getFormTypeCount(formType))));
            }

            callbackExecutor.runOnMain(new FormCallback() {
                @Override
                public void execute() {
                    loadListener.onFormLoadFailed(formId, error);
                }
            });
        }
    }

    /**
     * Same delivery as notifyFormLoadFailed, but it logs no event for any form type.
     */
    public static void notifyCallbackFailed(final int formId, NebulaException nebulaException, final NebulaFormLoadListener loadListener) {
        CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceRegistry.lookup("CallBackExecutorService");
        if (loadListener != null) {
            final NebulaError error = nebulaException.getError();
            callbackExecutor.runOnMain(new FormCallback() {
                @Override
                public void execute() {
                    loadListener.onFormLoadFailed(formId, error);
                }
            });
        }
    }

    private static void preloadWebView(final Form form, final FormType formType) {
        NebulaLog.log("PreloadWebViewModule | preloadWebView | Loading form with ID: " + form.getId() + "; FormType: " + formType, 40);

        final NebulaWebView webView = WebViewManager.getInstance().getWebView(formType);
        final FormContainer formContainer = WebViewManager.getInstance().getWebViewHolder(formType);
        // The form is registered for its type before the SUBMIT_PENDING check, so an aborted load
        // still leaves it recorded.
        FormManager.registerForm(formType, form);

        // While a submit is pending, loading stops here: the SDK state is left unchanged and no
        // listener is called.
        if (SdkState.SUBMIT_PENDING == NebulaStateManager.getState()) {
            NebulaLog.log("PreloadWebViewModule | preloadWebView | Loading fro was aborted. Reason: loading form when Submit Pending in process", 40);
            return;
        }

        // Reloading the same form only adds log lines; the load below runs in every case.
        if (webView.getForm() != null && form.getId() == webView.getForm().getId()) {
            NebulaLog.log("PreloadWebViewModule | preloadWebView | Form with ID " + form.getId() + " already set up in WebView. Type: " + formType, 40);
            if (webView.getState() != FormViewState.PRELOADED) {
                NebulaLog.log("PreloadWebViewModule | preloadWebView | Form with ID " + form.getId() + " loading. Interrupt. Reloading the form.", 40);
            } else if (webView.getState() != FormViewState.SHOWED) {
                NebulaLog.log("PreloadWebViewModule | preloadWebView | Form with ID " + form.getId() + " was showed. Reloading the form.", 40);
            }
        }

        // LOADING is set before the thread starts, and RetryLoadCallback.onSuccess later moves it
        // to LOADED.
        NebulaStateManager.setState(SdkState.LOADING);
        webView.setForm(form, formType);
        WebViewManager.clearWebView(webView);
        startLoadThread(form, formType, webView, formContainer);
    }

    private static void startLoadThread(final Form form, final FormType formType, final NebulaWebView webView, final FormContainer formContainer) {
        // A separate thread is needed because RetryExecutor blocks while its load task runs on the
        // main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doLoadWithRetry(form, formType, webView, formContainer);
            }
        }).start();
    }

    static void doLoadWithRetry(final Form form,
                                final FormType formType,
                                final NebulaWebView webView,
                                final FormContainer formContainer) {
        // Retry settings are read from the stored FormState at load time, so count and timeout
        // follow the latest config.
        final RetryConfig retryConfig = SdkStateStore.getFormState().getSettings();
        RetryDelays retryDelays = new RetryDelays(retryConfig.getPreloadRetryCount());
        RetryExecutor retryExecutor = new RetryExecutor(webView, form, formType, retryConfig, formContainer);
        RetryLoadCallback retryCallback = new RetryLoadCallback(webView, form, formType);

        // The store holds the running RetryTask per form type. The old one is cancelled before the
        // new task replaces it.
        RetryTask task = SdkStateStore.getFormState(formType);

        if (task != null) {
            task.cancel();
        }

        task = new RetryTask(retryExecutor, retryDelays, retryCallback);
        SdkStateStore.putFormState(formType, task);
        task.doTask();
    }
}
