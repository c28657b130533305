/*
 * Makes one load attempt per isSuccess call. It posts a main-looper task that resets the web view
 * and loads the form URL. It then blocks the calling thread on a lock shared with the web view
 * through setLock, until notified or until a timer fires after the preload timeout. The result is
 * whether the web view reports itself loaded.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.jalsanex.nebulacxsdk.NebulaWebView;

import java.util.Timer;
import java.util.TimerTask;

class RetryExecutor implements RetryCondition {

    final Object lock = new Object();
    NebulaWebView webView;
    Form form;
    FormType formType;
    FormContainer formLoadConfig;
    private RetryConfig retryConfig;
    private int retryCounter = 0;
    private Handler handler;

    RetryExecutor(NebulaWebView webView, Form form, FormType formType, RetryConfig retryConfig, FormContainer formLoadConfig) {
        this.webView = webView;
        this.form = form;
        this.formType = formType;
        this.retryConfig = retryConfig;
        this.formLoadConfig = formLoadConfig;
    }

    @Override
    public boolean isSuccess() {
        retryCounter++;
        NebulaLog.log("RetryTask | execute | RetryCounter: " + retryCounter, 40);
        // The counter increments before this check, so only the attempt equal to the configured
        // preload count is skipped when offline. For example, with a count of 5 and no network,
        // attempts 1 to 4 load and attempt 5 returns false at once.
        if (retryConfig.getPreloadRetryCount() != retryCounter || Utils.isNetworkConnected(ActivityTracker.getInstance().getContext())) {
            webView.setLock(lock);
            Runnable loadTask = new Runnable() {
                @Override
                public void run() {
                    webView.setState(FormViewState.LOADING);
                    webView.setWebViewClient(new NebulaWebViewClient(form, formType, formLoadConfig.getProgressBar()));
                    WebViewManager.clearWebView(webView);
                    webView.setWebChromeClient(new NebulaWebChromeClient());

                    String url = form.getHtmlUrl();
                    InstrumentationCallbacks.loadUrlCalled(webView);
                    webView.loadUrl(url);
                }
            };
            if (handler != null) {
                handler.removeCallbacks(loadTask);
            }
            // The load must run on the main looper because WebView calls are bound to that thread.
            // The caller therefore has to be on another thread, or the wait below would block the
            // task it waits for.
            handler = new Handler(Looper.getMainLooper());
            handler.post(loadTask);

            // Wakes the waiting thread if the page does not report back within the timeout
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            };
            timer.schedule(timerTask, retryConfig.getPreloadRetryTimeout());
            synchronized (lock) {
                try {
                    // An interrupt is logged and treated like a wake-up; the result still comes
                    // from isLoaded.
                    lock.wait();
                } catch (InterruptedException e) {
                    NebulaLog.log("RetryTask | execute |Error:" + e, 40);
                }
            }
            // Cancels the timer whichever side ended the wait, so its pending notify is discarded.
            timer.cancel();
            return webView.isLoaded();
        } else {
            return false;
        }
    }
}
