/*
 * Turns the outcomes of one retried form load into SDK state, web view state and listener calls.
 * Success marks the view PRELOADED and the SDK LOADED, then notifies the listener registered for
 * the form type via runOnMain. Final failure clears the view and reports an error chosen by
 * network status. Each retry clears the view and records the attempt number for the form type.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.LoadFormCallbackEvent;
import com.jalsanex.nebulacxsdk.NebulaError;
import com.jalsanex.nebulacxsdk.NebulaFormLoadListener;
import com.jalsanex.nebulacxsdk.NebulaWebView;

class RetryLoadCallback implements RetryListener {
    NebulaWebView webView;
    Form form;
    private FormType formType;

    RetryLoadCallback(NebulaWebView webView, Form form, FormType formType) {
        this.webView = webView;
        this.form = form;
        this.formType = formType;
    }

    @Override
    public void onSuccess(final int attempt) {
        NebulaLog.log("RetryTask | doLoadWithRetry | onRetriesResultSuccess, success attempt: " + attempt, 40);
        webView.setState(FormViewState.PRELOADED);
        NebulaStateManager.setState(SdkState.LOADED);
        // Looked up by form type when the load finishes, so it is whatever
        // PreloadWebViewModule.loadForm last registered for that type.
        final NebulaFormLoadListener listener = CallbacksManager.getFormLoadListener(formType);
        if (listener != null) {
            new MainThreadPoster().runOnMain(new FormCallback() {
                @Override
                public void execute() {
                    EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
                    eventLogger.logEvent(EventBuilder.build(new LoadFormCallbackEvent("onFormLoadSuccess", attempt)));
                    listener.onFormLoadSuccess(form.getId());
                }
            });
        } else {
            NebulaLog.log("RetryTask | doLoadWithRetry | onRetriesResultSuccess, Callback for form with id: " + form.getId() + " doesn't exist", 40);
        }
    }

    @Override
    public void onFailure() {
        NebulaLog.log("RetryTask | doLoadWithRetry | onRetriesResultFail", 40);
        // Clearing touches the WebView and so is posted to the main looper, while the state change
        // below happens at once on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebViewManager.clearWebView(webView);
            }
        });
        webView.setState(FormViewState.INIT);
        boolean isOnline = Utils.isNetworkConnected(ActivityTracker.getInstance().getContext());
        // Network status picks the error: 10010 when connected, 10011 when not.
        final NebulaError error = ErrorProvider.getInstance().getError(isOnline ? 10010 : 10011);
        PreloadWebViewModule.notifyFormLoadFailed(form.getId(), formType, new NebulaException(error), CallbacksManager.getFormLoadListener(formType));
    }

    @Override
    public void onRetry(final int attempt, final int maxAttempts) {
        NebulaLog.log("RetryTask | doLoadWithRetry | onRetryAttempt, Attempt num: " + attempt + "; Total retry doLoadWithRetry: " + maxAttempts, 40);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebViewManager.clearWebView(webView);
            }
        });
        // This stored count is what notifyFormLoadFailed later reports in the code-form failure
        // event.
        SdkStateStore.putFormTypeCount(attempt, formType);
    }
}
