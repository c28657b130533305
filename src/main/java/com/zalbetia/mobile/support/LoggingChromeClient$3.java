package com.zalbetia.mobile.support;

import android.content.DialogInterface;

/** Cancels the dialog when the negative button is pressed. */
class LoggingChromeClient$3 implements DialogInterface.OnClickListener
{

	final LoggingChromeClient client;

	LoggingChromeClient$3(LoggingChromeClient client)
	{
		this.client = client;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// Calls cancel rather than dismiss, so the cancel listener resolves the pending JsResult.
		dialog.cancel();
	}
}
