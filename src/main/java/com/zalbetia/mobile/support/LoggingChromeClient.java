/*
 * WebView chrome client that logs page console output and JavaScript dialogs and shows the dialogs
 * natively. Alerts are acknowledged to the page at once, while confirms stay pending until the
 * user answers through the listener classes below. Every dialog shown is kept in openDialogs so
 * that onCloseWindow can dismiss them all. Error console messages that match known script-error
 * patterns are also announced on the shared bus.
 */
package com.zalbetia.mobile.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
		// The page is released right away whether or not a dialog was shown, and returning true
		// keeps WebView from showing its own alert.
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
		// The result is settled later, either by the OK listener, which confirms it, or by the
		// cancel listener, which runs both on back-press and when the negative button cancels the
		// dialog.
		openDialogs.add(builder.setMessage(message).setNegativeButton(R.string.cancel,
				new CancelButtonListener(this)).setPositiveButton(R.string.ok,
				new ConfirmOkListener(this, result)).setOnCancelListener(new ConfirmCancelListener(this, result)).show());
		return true;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Every message is logged at debug level, and errors are logged again at error level.
		MLog.d("%s line %d: %s", consoleMessage.sourceId(), consoleMessage.lineNumber(),
				consoleMessage.message());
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

	/** Cancels the pending JavaScript confirm when the dialog is cancelled. */
	static class ConfirmCancelListener implements DialogInterface.OnCancelListener
	{

		final LoggingChromeClient client;
		final JsResult result;

		ConfirmCancelListener(LoggingChromeClient client, JsResult result)
		{
			this.client = client;
			this.result = result;
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			result.cancel();
		}
	}

	/** Confirms the pending JavaScript confirm when the positive button is pressed. */
	static class ConfirmOkListener implements DialogInterface.OnClickListener
	{

		final LoggingChromeClient client;
		final JsResult result;

		ConfirmOkListener(LoggingChromeClient client, JsResult result)
		{
			this.client = client;
			this.result = result;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			// Dismisses the dialog first, then makes the page's confirm call return true.
			result.confirm();
		}
	}

	/** Cancels the dialog when the negative button is pressed. */
	static class CancelButtonListener implements DialogInterface.OnClickListener
	{

		final LoggingChromeClient client;

		CancelButtonListener(LoggingChromeClient client)
		{
			this.client = client;
		}

		@Override
		public void onClick(DialogInterface dialog, int id)
		{
			// Uses cancel rather than dismiss, so the dialog's OnCancelListener runs and cancels
			// the pending JavaScript result.
			dialog.cancel();
		}
	}
}
