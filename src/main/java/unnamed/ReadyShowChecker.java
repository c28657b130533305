/*
 * Shows a form only after two independent signals have both arrived, in either order: the page
 * reporting ready and the view being displayed. Each setter stores its flag and re-evaluates. When
 * both are true, the web view is set to SHOWED and both flags are reset, so the next show needs
 * both signals again. The page's NebulaForm.show is then called with the view's trigger type.
 */
package unnamed;

import android.os.Build;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.jalsanex.nebulacxsdk.NebulaWebView;

public class ReadyShowChecker {
    final NebulaWebView webView;

    private boolean ready;
    private boolean displaying;

    public ReadyShowChecker(NebulaWebView webView) {
        this.webView = webView;
        this.ready = false;
        this.displaying = false;
    }

    public void setReady(boolean isReady) {
        NebulaLog.log("NebulaWebView | ReadyShowChecker | isReady: " + isReady, 40);
        this.ready = isReady;
        getInstance();
    }

    public void setDisplaying(boolean isDisplaying) {
        NebulaLog.log("NebulaWebView | ReadyShowChecker | isDisplaying: " + isDisplaying, 40);
        this.displaying = isDisplaying;
        getInstance();
    }

    void getInstance() {
        NebulaLog.log("NebulaWebView | ReadyShowChecker | Evaluate. isReady: " + ready + ", isDisplaying:" + displaying, 40);
        if (ready && displaying) {
            webView.setState(FormViewState.SHOWED);
            reset();
            show();
        }
    }

    private void reset() {
        NebulaLog.log("NebulaWebView | ReadyShowChecker | Reset state", 40);
        this.ready = false;
        this.displaying = false;
    }

    private void show() {
        NebulaLog.log("NebulaWebView | ReadyShowChecker | Show", 40);
        // Builds a self-invoking script, so a trigger type rendering as Generic yields
        // NebulaForm.show({"triggerType": "Generic"}).
        String showJS = "(function(){console.log('NebulaAndroid.show() - START');NebulaForm.show({\"triggerType\": \""
                + NebulaWebView.getTriggerType(webView) + "\"});console.log('NebulaAndroid.show() - END'); })();";

        // evaluateJavascript exists from API 19 (KITKAT), so older devices run the same script by
        // loading a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NebulaLog.log("NebulaWebView | ReadyShowChecker | Show - evaluateJavascript", 40);
            webView.evaluateJavascript(showJS, null);
        } else {
            NebulaLog.log("NebulaWebView | ReadyShowChecker | Show - loadUrl", 40);
            InstrumentationCallbacks.loadUrlCalled(webView);
            webView.loadUrl("javascript:" + showJS);
        }
        NebulaLog.log("NebulaWebView | ReadyShowChecker | Disable spinner", 40);
        // The spinner is disabled right after the script is dispatched, without waiting for the
        // script to finish.
        webView.disableSpinner();
    }
}
