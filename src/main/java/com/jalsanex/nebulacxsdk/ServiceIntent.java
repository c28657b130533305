/*
 * Intent aimed at NebulaService that carries an SdkStep under the key onHandleIntent reads; start
 * launches the service from the Context given at construction.
 */
package com.jalsanex.nebulacxsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import unnamed.SdkStep;

@SuppressLint("ParcelCreator")
public class ServiceIntent extends Intent {

    /**
     * Kept only so start can call startService.
     */
    private Context context;

    public ServiceIntent(Context context, SdkStep sdkStep) {
        super(context, NebulaService.class);
        this.context = context;
        this.putExtra("om.jalsanex.nebulacxsdk.EXTRA_KEY_INTENT_TYPE", sdkStep);
    }

    public void start() {
        context.startService(this);
    }
}
