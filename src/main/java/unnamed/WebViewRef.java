/*
 * Holds a single, unchangeable NebulaWebView reference.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.NebulaWebView;

public class WebViewRef {
    final NebulaWebView webView;

    public WebViewRef(NebulaWebView webView) {
        this.webView = webView;
    }
}
