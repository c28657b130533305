package com.zalbetia.mobile.push;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has Google Play services (a device with the Play store does). Under Robolectric there
 * is no com.google.android.gms package signed with Google's keys, so GoogleApiAvailability would
 * report SERVICE_MISSING and the app would schedule none of its GCM tasks.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesOnHost {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
