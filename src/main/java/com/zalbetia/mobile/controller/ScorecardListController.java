package com.zalbetia.mobile.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.VersionDependentUtils;

import javax.inject.Inject;

/**
 * Tracks the validity and age of cached scorecard list data in shared preferences, under keys
 * separate from the response list.
 */
public class ScorecardListController {
    /**
     * Marks the cached scorecard list data as invalid.
     */
    public static void invalidateData(Context context) {
        // Static, so it works without an injected instance. The flag is only seen if the injected
        // preferences are this same "zalbetiaSharedPreferences" file.
        VersionDependentUtils.getInstance()
                .getSharedPreferences(context, "zalbetiaSharedPreferences")
                .edit().putBoolean("keyIsScorecardListDataValid", false).apply();
    }

    private SharedPreferences sharedPreferences;

    @Inject
    public ScorecardListController(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isDataValid() {
        // Defaults to false, so data counts as invalid until setIsDataValid(true).
        return sharedPreferences.getBoolean("keyIsScorecardListDataValid", false);
    }

    public void setIsDataValid(boolean isDataValid) {
        sharedPreferences.edit().putBoolean("keyIsScorecardListDataValid", isDataValid).apply();
    }

    public long getDataRetrievedTime() {
        return sharedPreferences.getLong(KEY_DATA_RETRIEVED_DATETIME, 0);
    }

    public void setDataRetrievedTime(long dataRetrievedTime) {
        sharedPreferences.edit().putLong(KEY_DATA_RETRIEVED_DATETIME, dataRetrievedTime).apply();
    }

    public boolean isDataStale() {
        // cached data older than one minute is stale
        boolean rval = System.currentTimeMillis() - getDataRetrievedTime() > 60000L;
        MLog.d("isDataStale = %b", rval);
        return rval;
    }

    public static final String KEY_DATA_RETRIEVED_DATETIME = "keyScorecardListDataRetrievedDatetime";
}
