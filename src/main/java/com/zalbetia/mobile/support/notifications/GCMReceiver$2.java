package com.zalbetia.mobile.support.notifications;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Runs handleAlert off the main thread and finishes the receiver's pending broadcast afterwards.
 */
class GCMReceiver$2 extends AsyncTask<Void, Void, Void> {
    final GCMReceiver receiver;
    final Intent intent;
    final BroadcastReceiver.PendingResult result;

    GCMReceiver$2(GCMReceiver receiver, Intent intent, BroadcastReceiver.PendingResult result) {
        this.receiver = receiver;
        this.intent = intent;
        this.result = result;
    }

    @Override
    protected Void doInBackground(Void... params) {
        receiver.handleAlert(intent);
        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
        super.onPostExecute(nothing);
        if (result != null) {
            result.finish();
        }
    }
}
