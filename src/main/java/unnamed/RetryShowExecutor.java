/*
 * Carries out one attempt of the show retry loop. isSuccess posts the page load and the activity
 * launch to the main thread. It then blocks the calling thread on a lock until the web view
 * notifies it or the show timeout passes, and returns the web view's own success flag. It must not
 * be called on the main thread, because the posted work would then never run while it waits.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.jalsanex.nebulacxsdk.NebulaWebView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Show form task.
 *
 * Loads webpage to the {@link NebulaWebView} with retry.
 *
 */
class RetryShowExecutor implements RetryCondition {

    FormContainer layout;
    NebulaWebView webView;
    Form form;
    FormType formType;
    /**
     * One lock per executor, shared across all attempts. It is given to the web view through
     * setLock so the web view can wake the waiting thread.
     */
    final Object lock = new Object();
    private Handler handler;
    private Runnable lastRunnable;
    private int retryCounter = 0;
    private RetryConfig settings;

    RetryShowExecutor(NebulaWebView webView, Form form, FormType type, RetryConfig settings, FormContainer layout) {
        this.webView = webView;
        this.form = form;
        this.formType = type;
        this.settings = settings;
        this.layout = layout;
    }

    @Override
    public boolean isSuccess() {
        // Counts the calls to this method. With a show retry count of 3, the third call returns
        // false at once when there is no network, and no page is loaded.
        retryCounter += 1;
        NebulaLog.log("RetryTask | execute | retryCounter:" + retryCounter, 40);
        //reach max retries with no network connection
        if (settings.getShowRetryCount() == retryCounter && !Utils.isNetworkConnected(ActivityTracker.getInstance().getAppContext())) {
            return false;
        }
        webView.setLock(lock);

        Runnable runnable;
        runnable = new Runnable() {
            public void run()
            {
                webView.setState(FormViewState.LOADING);
                webView.setWebViewClient(new NebulaWebViewClient(form, formType, layout.getProgressBar()));
                WebViewManager.clearWebView(webView);

                webView.setWebChromeClient(new NebulaWebChromeClient());

                //here we show/load form
                String url = form.getHtmlUrl();
                InstrumentationCallbacks.loadUrlCalled(webView);
                webView.loadUrl(url);


                // The activity is started on every attempt, not only the first.
                FormShowModule.startNebulaActivity(ActivityTracker.getInstance().getActivityContext(), formType);
            }
        };

        // A runnable from the previous attempt that has not run yet is dropped, so only the newest
        // load reaches the main thread.
        if(handler !=null && lastRunnable != null){
            handler.removeCallbacks(lastRunnable);
        }
        handler=new Handler(Looper.getMainLooper());
        handler.post(runnable);
        lastRunnable = runnable;

        Timer timer = new Timer();
        // Wakes the waiting thread after getShowRetryTimeout milliseconds. That is how an attempt
        // ends when the page never reports back.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }, settings.getShowRetryTimeout());

        synchronized (lock) {
            try {
                // There is no timeout on the wait itself, so either this timer or the web view
                // must call notifyAll. An interrupt is only logged, and the method goes on to read
                // the result.
                lock.wait();
            } catch (InterruptedException e) {
                NebulaLog.log("RetryTask | execute |Error:" + e, 40);
            }
        }
        // Cancelling the timer drops its task, so a wake-up left over from this attempt cannot
        // fire later.
        timer.cancel();

        return webView.isSuccess();
    }
}
