package com.zalbetia.mobile.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class LoggingChromeClient extends WebChromeClient {

	public static final String ERROR_CODE_SEPARATOR = "#";
	/**
	 * Dialogs opened for page alerts and confirms. Entries are removed only when the page closes
	 * its window.
	 */
	private List<AlertDialog> openDialogs = new ArrayList<AlertDialog>();

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		MLog.d("Page %s requested alert: '%s'", url, message);

		// Only show the alert when the view is attached to an activity window
		if (view.getContext() != null
				&& view.getApplicationWindowToken() != null
				&& view.getContext() instanceof Activity) {
			openDialogs.add(VersionDependentUtils.getInstance().showAlert(
					(Activity) view.getContext(),
					null, null, message));
		}
		// Confirms at once, so the page's script resumes without waiting for the dialog, even when
		// no dialog is shown. Returning true suppresses WebView's own dialog.
		result.confirm();
		return true;
	}

	@Override
	public void onCloseWindow(WebView window) {
		for (AlertDialog alertDialog : openDialogs) {
			alertDialog.dismiss();
		}
		openDialogs.clear();
		super.onCloseWindow(window);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		// Unlike alerts, the confirm stays pending. OK confirms it. Cancel, back or any other
		// cancel of the dialog goes through the cancel listener, which cancels the result.
		openDialogs.add(builder.setMessage(message).setNegativeButton(R.string.cancel,
				new LoggingChromeClient$3(this)).setPositiveButton(R.string.ok,
				new LoggingChromeClient$2(this, result)).setOnCancelListener(new LoggingChromeClient$1(this, result)).show());
		return true;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		MLog.d("%s line %d: %s", consoleMessage.sourceId(), consoleMessage.lineNumber(),
				consoleMessage.message());
		// Only error-level messages are logged as errors. Those that match the texts below are
		// also posted on the bus.
		if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR)) {
			MLog.e("%s line %d: %s", consoleMessage.sourceId(), consoleMessage.lineNumber(),
					consoleMessage.message());
			if (consoleMessage.message().endsWith("Script error")
					|| consoleMessage.message().contains("_notifyGuestObserversAndroid")) {
				// let subscribers know the page ran into a script error
				BusProvider.INSTANCE.getBus().post(new LoggingChromeClient$WebViewScriptError());
			}
		}
		// Returning true marks the message as handled by this client.
		return true;
	}
}
