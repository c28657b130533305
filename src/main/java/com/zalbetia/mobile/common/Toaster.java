/*
 * Shows toast messages through the injected context, short or long, from either text or a string
 * resource id.
 */
package com.zalbetia.mobile.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.zalbetia.mobile.log.MLog;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance holds the context for as long as the graph keeps it.
 */
@Singleton
public class Toaster implements IToaster {

	@NonNull
	private final Context context;

	@Inject public Toaster(Context context) {
		MLog.d("DI Toaster()");

		this.context = context;
	}

	@Override
	public void showBriefly(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void show(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showBriefly(int textId) {
		// The int overloads pass a resource id, which Toast resolves through the context.
		Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void show(int textId) {
		Toast.makeText(context, textId, Toast.LENGTH_LONG).show();
	}
}
