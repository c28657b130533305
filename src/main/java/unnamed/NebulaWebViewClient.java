/*
 * WebViewClient for one form's web view that logs navigation, toggles the form's progress bar and
 * reacts to load errors. onPageStarted shows the spinner for any URL except about:blank, so the
 * blank page loaded when clearing does not show it. When a load error's failing URL equals the
 * formUrl given through setFormUrl, a WebViewClearTask is posted to blank the view, while errors
 * for other resources are only logged. formUrl must be set before loading for that match to occur.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.jalsanex.nebulacxsdk.NebulaWebView;

public class NebulaWebViewClient extends WebViewClient {
    private Form formConfig;
    private FormType formType;
    /**
     * May be null, in which case showing and hiding the progress bar do nothing.
     */
    private ProgressBar progressBar;

    private String formUrl;

    NebulaWebViewClient(Form formConfig, FormType formType, ProgressBar progressBar) {
        this.formConfig = formConfig;
        this.formType = formType;
        this.progressBar = progressBar;
        NebulaLog.log("NebulaWebViewClient | created", 40);
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    void showProgressBar() {
        if (progressBar != null) {
            NebulaLog.log("NebulaWebViewClient | startProgressBar | Show progress bar", 40);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            NebulaLog.log("NebulaWebViewClient | stopProgressBar | Hide progress bar", 40);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        NebulaLog.log("NebulaWebViewClient | shouldOverrideUrlLoading | url: " + url, 40);
        // Returns the default decision, so every URL loads inside the web view, and this override
        // only adds logging.
        return super.shouldOverrideUrlLoading(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        NebulaLog.log("NebulaWebViewClient | onPageStarted | form id: " + formConfig.getId() + "; url: " + url, 40);

        // Putting the constant first also handles a null url without throwing.
        if (!"about:blank".equals(url)) {
            showProgressBar();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Reports the callback to the instrumentation library before the usual handling.
        InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
        super.onPageFinished(view, url);
        NebulaLog.log("NebulaWebViewClient | onPageFinished | form id: " + formConfig.getId() + "; url: " + url, 40);

        if (view instanceof NebulaWebView) {
            NebulaWebView webView = (NebulaWebView) view;
            if (!"about:blank".equals(url)) {
            }
        } else {
            NebulaLog.log("NebulaWebViewClient | onPageFinished | webView isn't WebViewNebula object", 40);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This is the pre-API-23 error callback; it forwards the WebViewClient error code and
        // failing URL, tagged so logs show which path reported the error.
        checkError("API < 23", view, description, errorCode, failingUrl);
    }

    /**
     * Logs a load error and clears the web view when the form page itself failed to load.
     * @param sender - error msg sender
     * @param view - webview
     * @param errorDescription - error msg
     * @param webErrorCode WebViewClient class error codes
     * @param errorReasonRequest url of the request that failed
     */
    private void checkError(String sender, WebView view, String errorDescription, int webErrorCode, String errorReasonRequest) {
        // With no formUrl set, the failing URL cannot be matched, so nothing is cleared.
        if (formUrl == null) {
            NebulaLog.log("NebulaWebViewClient | checkError | " + sender + " | form id: " + formConfig.getId() + "; formUrl = null", 40);
        } else {
            // Exact string match, so a failing URL differing only by a trailing slash or query
            // counts as a resource error and leaves the page in place.
            if (formUrl.equals(errorReasonRequest)) {
                NebulaLog.log("NebulaWebViewClient | checkError | " + sender + " |  Can't load form with id: " + formConfig.getId() +
                        "\nwebErrorCode: " + webErrorCode + "\nerrorDescription: " + errorDescription + "\nerror reason request: " + errorReasonRequest, 10);
                // Clearing is posted to the main looper rather than done inline, so it runs after
                // this callback returns.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new WebViewClearTask(this, view));
            } else {
                NebulaLog.log("NebulaWebViewClient | checkError | " + sender + " | Can't load resource for form with id: " + formConfig.getId() +
                        "\nerrorCode: " + webErrorCode + "\nerrorMessage: " + errorDescription + "\nerrorRequestUrl: " + errorReasonRequest, 40);
            }
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        NebulaLog.log("NebulaWebViewClient | onLoadResource | url: " + url,  40);

    }
}
