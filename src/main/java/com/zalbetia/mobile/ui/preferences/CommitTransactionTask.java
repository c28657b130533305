/*
 * Runnable that commits a prepared fragment transaction when run, so the commit can be posted to
 * the main looper instead of done in place.
 */
package com.zalbetia.mobile.ui.preferences;

import android.support.v4.app.FragmentTransaction;

class CommitTransactionTask implements Runnable {
    final SingleUnitWatchSetting adapter;
    final FragmentTransaction transaction;

    CommitTransactionTask(final SingleUnitWatchSetting adapter, final FragmentTransaction transaction) {
        this.adapter = adapter;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        transaction.commit();
    }
};
