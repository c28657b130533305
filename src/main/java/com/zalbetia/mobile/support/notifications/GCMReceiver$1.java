package com.zalbetia.mobile.support.notifications;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Runs handleNewResponses off the main thread and finishes the receiver's pending broadcast
 * afterwards.
 */
class GCMReceiver$1 extends AsyncTask<Void, Void, Void> {
    final GCMReceiver receiver;
    final Intent intent;
    final BroadcastReceiver.PendingResult result;

    GCMReceiver$1(GCMReceiver receiver, Intent intent, BroadcastReceiver.PendingResult result) {
        this.receiver = receiver;
        this.intent = intent;
        this.result = result;
    }

    @Override
    protected Void doInBackground(Void... params) {
        receiver.handleNewResponses(intent);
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
