package com.jalsanex.nebulacxsdk.example;

import android.app.Activity;
import android.util.Log;

import com.jalsanex.nebulacxsdk.Nebula;
import com.jalsanex.nebulacxsdk.NebulaError;
import com.jalsanex.nebulacxsdk.NebulaFormLoadListener;
import com.jalsanex.nebulacxsdk.NebulaFormShowListener;
import com.jalsanex.nebulacxsdk.NebulaInitListener;

/**
 * Example caller of the feedback SDK. start() initialises it with the property id and secret token
 * issued for the app (the token names the SDK's server), loads the form formId once init succeeds
 * and shows it in NebulaActivity once it is loaded. The user answers and sends the form in its
 * page; the SDK queues its analytics events and sends them in batches to the logger URL its
 * server config names. Every value comes from the caller; no address is fixed here.
 */
public final class NebulaExample implements NebulaInitListener, NebulaFormLoadListener, NebulaFormShowListener {

    private static final String TAG = "NebulaExample";

    private final Activity activity;
    private final int formId;

    private NebulaExample(Activity activity, int formId) {
        this.activity = activity;
        this.formId = formId;
    }

    public static NebulaExample start(Activity activity, int propertyId, String token, int formId) {
        NebulaExample example = new NebulaExample(activity, formId);
        // The form is shown from code here, so the SDK's own invitations stay off.
        Nebula.disableIntercept(activity);
        Nebula.init(activity, Nebula.ELogType.DEBUG, propertyId, token, example);
        return example;
    }

    @Override
    public void onInitSuccess() {
        Nebula.loadForm(activity, formId, this);
    }

    @Override
    public void onInitFailed(NebulaError error) {
        Log.w(TAG, "init failed: " + error);
    }

    @Override
    public void onFormLoadSuccess(int formId) {
        Nebula.showForm(activity, formId, this);
    }

    @Override
    public void onFormLoadFailed(int formId, NebulaError error) {
        Log.w(TAG, "form " + formId + " not loaded: " + error);
    }

    @Override
    public void onFormShowSuccess(int formId) {
        Log.i(TAG, "form " + formId + " shown");
    }

    @Override
    public void onFormShowFailed(int formId, NebulaError error) {
        Log.w(TAG, "form " + formId + " not shown: " + error);
    }

    @Override
    public void onFormSubmitted(int formId) {
        Log.i(TAG, "form " + formId + " sent");
    }

    @Override
    public void onFormDismissed(int formId) {
        Log.i(TAG, "form " + formId + " closed");
    }
}
