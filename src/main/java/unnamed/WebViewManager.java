/*
 * Process-wide holder of two reusable form web views, one for FormType.code and one for every
 * other type, each wrapped in its own FormContainer. init creates any missing view or container
 * and can be called repeatedly without replacing existing ones, and the getters return null before
 * init. clearWebView stops loading and loads about:blank, which NebulaWebViewClient skips when
 * deciding to show its spinner.
 */
package unnamed;

import android.content.Context;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.jalsanex.nebulacxsdk.NebulaWebView;

public class WebViewManager {
    private static WebViewManager instance = null;

    private NebulaWebView mobileWebView;
    private NebulaWebView codeWebView;

    private FormContainer mobileWebViewHolder;
    private FormContainer codeWebViewHolder;

    WebViewManager() {
    }

    public static synchronized WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        NebulaLog.log("WebViewManager | init", 40);
        // Using the application context keeps these long-lived views from holding the caller's
        // Activity.
        Context appContext = context.getApplicationContext();

        if (codeWebView == null) {
            codeWebView = new NebulaWebView(appContext);
        }

        if (mobileWebView == null) {
            mobileWebView = new NebulaWebView(appContext);
        }

        // Containers are created after the views so that each one wraps a non-null view.
        if (codeWebViewHolder == null) {
            codeWebViewHolder = new FormContainer(appContext, codeWebView);
        }

        if (mobileWebViewHolder == null) {
            mobileWebViewHolder = new FormContainer(appContext, mobileWebView);
        }
    }

    NebulaWebView getWebView(FormType formType) {
        // Any type other than code, including null, selects the mobile view.
        return FormType.code == formType ? codeWebView : mobileWebView;
    }

    public FormContainer getWebViewHolder(FormType formType) {
        return FormType.code == formType ? codeWebViewHolder : mobileWebViewHolder;
    }

    static void clearWebView(NebulaWebView webView) {
        if (webView != null) {
            NebulaLog.log("WebViewManager | clearWebViewContent | Clear WebViews", 40);
            webView.stopLoading();
            InstrumentationCallbacks.loadUrlCalled(webView);
            webView.loadUrl("about:blank");
        }
    }
}
