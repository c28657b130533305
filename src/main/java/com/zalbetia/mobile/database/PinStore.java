package com.zalbetia.mobile.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.VersionDependentUtils;

import javax.inject.Inject;

/**
 * Implementation of {@link IPinStore} that saves and retrieves the PIN either in shared preferences or in the
 * {@code Store.Provider}, depending on whether the key store is hardware backed.
 */
public class PinStore implements IConstants, IPinStore {
  /**
   * Cached result of {@link VersionDependentUtils#isKeyStoreHardwareBacked()}; {@code null} until first checked.
   */
  private Boolean hardwareBacked = null;

  private Context appContext;   // global application context
  private SharedPreferences preferences;

  @Inject public PinStore(ZalbetiaApplication application, SharedPreferences preferences) {
    appContext = application.getApplicationContext();
    this.preferences = preferences;
  }

  @Override public void savePin(String pin) {
    // Both methods branch on the same cached flag, so a PIN saved by this instance is read back
    // from the store it was written to.
    if (isHardwareBacked()) {
      preferences.edit().putString("keyUserPIN", pin).apply();
    } else {
      Store.Provider.getInstance(appContext).write("keyUserPIN", pin);
    }
  }

  @Override public String getPin() {
    // On the preferences path a missing PIN comes back as an empty string, not null.
    return isHardwareBacked() ? preferences.getString("keyUserPIN", "") : Store.Provider.getInstance(appContext).read("keyUserPIN");
  }

  /**
   * Checks and returns value of {@link #hardwareBacked hardwareBacked} field and lazily initializes it if it has not
   * been initialized yet.
   *
   * @return {@code true} if the key store is hardware backed, {@code false} otherwise.
   */
  boolean isHardwareBacked() {
    // The check runs once per instance, and later calls reuse the result.
    if (hardwareBacked == null) {
      hardwareBacked = VersionDependentUtils.isKeyStoreHardwareBacked();
    }
    return hardwareBacked;
  }
}
