/*
 * Delegates each get() to ApplicationModule.provideSharedPreferences. The activity-module
 * factories read this binding when they build the list controllers and the PIN presenter.
 */
package com.zalbetia.mobile.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the "zalbetiaSharedPreferences" file the application module opens.
 */
public final class ApplicationModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedPreferencesFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {  
    // A null return throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideSharedPreferencesFactory(module);
  }
}
