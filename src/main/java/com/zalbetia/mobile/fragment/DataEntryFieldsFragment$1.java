package com.zalbetia.mobile.fragment;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK handler for the request-failure dialog. It finishes the activity, and the fragment reference
 * is not used.
 */
class DataEntryFieldsFragment$1
        implements DialogInterface.OnClickListener {
    final DataEntryFieldsFragment fragment;
    final Activity activity;

    DataEntryFieldsFragment$1(DataEntryFieldsFragment datafieldsfragment, Activity activity) {
        this.fragment = datafieldsfragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
