/*
 * Abstracts thread-pool task execution, UI-thread posting and fingerprint availability checks
 * behind one interface.
 */
package com.zalbetia.mobile.common;

import android.os.AsyncTask;

public interface IAndroidUtil {
	<Params, Progress, Result> void executeTaskInPool(AsyncTask<Params, Progress, Result> task, Params ... parms);

	void runOnUiThread(Runnable runnable);

	boolean isFingerprintAvailable();
}
