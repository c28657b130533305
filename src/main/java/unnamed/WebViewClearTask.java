/*
 * Runnable posted by NebulaWebViewClient that blanks a web view whose form page failed to load;
 * the view must be a NebulaWebView, or the cast throws.
 */
package unnamed;

import android.webkit.WebView;

import com.jalsanex.nebulacxsdk.NebulaWebView;

class WebViewClearTask implements Runnable {
    final NebulaWebViewClient owner;
    final WebView view;

    WebViewClearTask(NebulaWebViewClient owner, WebView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        WebViewManager.clearWebView((NebulaWebView) view);
    }
}
