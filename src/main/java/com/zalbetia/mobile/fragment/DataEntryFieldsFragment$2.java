package com.zalbetia.mobile.fragment;

import android.app.AlertDialog;

/**
 * Shows the built dialog when run. It is passed to runOnUiThread so that show happens on the UI
 * thread.
 */
class DataEntryFieldsFragment$2
        implements Runnable {
    final DataEntryFieldsFragment fragment;
    final AlertDialog.Builder dialogBuilder;

    DataEntryFieldsFragment$2(DataEntryFieldsFragment datafieldsfragment, AlertDialog.Builder builder) {
        this.fragment = datafieldsfragment;
        this.dialogBuilder = builder;
    }

    @Override
    public void run() {
        this.dialogBuilder.show();
    }
}
