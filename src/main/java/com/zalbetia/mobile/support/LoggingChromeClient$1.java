package com.zalbetia.mobile.support;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** Cancels the pending JavaScript confirm when the dialog is cancelled. */
class LoggingChromeClient$1 implements DialogInterface.OnCancelListener
{

	final LoggingChromeClient client;
	final JsResult result;

	LoggingChromeClient$1(LoggingChromeClient client, JsResult result)
	{
		this.client = client;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Also reached through the Cancel button, which cancels the dialog. The page's confirm()
		// then returns false.
		result.cancel();
	}
}
