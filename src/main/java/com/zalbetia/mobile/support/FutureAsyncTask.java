package com.zalbetia.mobile.support;

import android.os.AsyncTask;

import java.util.concurrent.Future;

/**
 * Provides Future API for AsyncTask instances:
 * <p>
 * {@link Future#isDone()}
 * {@link Future#cancel(boolean)}
 * {@link Future#isCancelled()}
 * {@link Future#get()}
 * {@link Future#get(long, java.util.concurrent.TimeUnit)}
 */
public abstract class FutureAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements
        Future<Result> {

    /**
     * True only once the status is FINISHED, which AsyncTask sets after onPostExecute or
     * onCancelled has run.
     */
    @Override
    public boolean isDone() {
        return Status.FINISHED == this.getStatus();
    }

}
