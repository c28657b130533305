/*
 * Posted from WatchSettingAdapter.getView for a newly added watch row. It points the activity's
 * shared slide-and-fade animator at the hidden row, shows the row and starts the animation.
 */
package com.zalbetia.mobile.ui.preferences;

import android.view.View;

class ShowRowAnimationTask implements Runnable {
    final WatchSettingAdapter adapter;
    final View view;

    ShowRowAnimationTask(final WatchSettingAdapter adapter, final View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        if (adapter.activity.newRowAnimator != null) {
            adapter.activity.newRowAnimator.setTarget(view);
            view.setVisibility(View.VISIBLE);
            adapter.activity.newRowAnimator.start();
        }
    }
};
