/*
 * Reacts to each outcome of the show retry loop for one web view and form. A retry clears the view
 * before the next attempt. Success marks the view PRELOADED. Final failure clears and resets the
 * view and reports an error whose code depends on whether the device has network.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalsanex.nebulacxsdk.NebulaError;
import com.jalsanex.nebulacxsdk.NebulaWebView;

class RetryShowCallback implements RetryListener {
    private FormType formType;
    NebulaWebView webView;
    private Form form;

    RetryShowCallback(NebulaWebView webView, Form form, FormType formType){
        this.webView = webView;
        this.form = form;
        this.formType = formType;
    }

    @Override
    public void onRetry(int attemptNumber, int totalAttempts) {
        NebulaLog.log("RetryTask | doShowWithRetry | onRetryAttempt, Attempt num: " + attemptNumber + "; Total retry attempts: " + totalAttempts, 40);
            // This is called from the retry loop's background thread, and WebView must be touched
            // on the main thread, so the clear is posted to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebViewManager.clearWebView(webView);
                }
            });
    }

    @Override
    public void onSuccess(int attemptNumber) {
        NebulaLog.log("RetryTask | doShowWithRetry | onRetriesResultSuccess, success attempt: " + attemptNumber, 40);
        webView.setState(FormViewState.PRELOADED);
    }

    @Override
    public void onFailure() {
        NebulaLog.log("RetryTask | doShowWithRetry | onRetriesResultFail", 40);
        //clear webview from previous loaded and error loaded pages
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() { WebViewManager.clearWebView(webView); }
        });

        // These two calls run right away on the calling thread, while the clear above is only
        // queued, so the clear happens after them.
        webView.setState(FormViewState.INIT);
        webView.reset();

        Context context = ActivityTracker.getInstance().getAppContext();
        NebulaError error;
        // The error code is chosen by connectivity: with an active connection 10010 is used, and
        // with none, for example in airplane mode, 10011.
        if (Utils.isNetworkConnected(context)) {
            error = ErrorProvider.getInstance().getError(10010);
        } else {
            error = ErrorProvider.getInstance().getError(10011);
        }

        // Uses the listener that showForm stored for this form type. If it is null, only the
        // default error dialog appears.
        FormShowModule.notifyFormShowFailed(form.getId(), formType, new NebulaException(error), CallbacksManager.getFormShowListener(formType));
    }
}
