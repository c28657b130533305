/*
 * Logs JavaScript alerts and page load progress at level 40. Each override otherwise keeps
 * WebChromeClient's default behaviour by delegating to super.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NebulaWebChromeClient extends WebChromeClient {
	
	@Override
	public boolean onJsAlert(final WebView view, final String url, final String message,
            final JsResult result) {
		NebulaLog.log("NebulaWebChromeClient | onJsAlert | " + message, 40);
		// The base class returns false, which leaves showing the alert dialog to the WebView.
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
	    return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		NebulaLog.log("NebulaWebChromeClient | onProgressChanged | progress: " + newProgress, 40);
		super.onProgressChanged(view, newProgress);
	}
}
