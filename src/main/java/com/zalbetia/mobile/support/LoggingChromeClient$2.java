package com.zalbetia.mobile.support;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** Confirms the pending JavaScript confirm when the positive button is pressed. */
class LoggingChromeClient$2 implements DialogInterface.OnClickListener
{

	final LoggingChromeClient client;
	final JsResult result;

	LoggingChromeClient$2(LoggingChromeClient client, JsResult result)
	{
		this.client = client;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// dismiss does not fire the cancel listener, so the result is resolved only once, here.
		dialog.dismiss();
		result.confirm();
	}
}
