/*
 * Wraps ActivityModule.provideIFpPinPresenter as a Factory. The constructor or create stores the
 * module and six providers. Each get() pulls one value from every provider and passes them to the
 * module method in its parameter order. The result goes through a null check, so a module method
 * that returns null fails at get() rather than later.
 */
package com.zalbetia.mobile.module;

import android.content.Context;
import android.content.SharedPreferences;
import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.presenter.IFpPinContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the fingerprint/PIN presenter through the activity module on each get(); the component caches it.
 */
public final class ActivityModule_ProvideIFpPinPresenterFactory implements Factory<IFpPinContract.Presenter> {
  private final ActivityModule module;
  /**
   * The module uses the Context only to open the default SharedPreferences for the presenter;
   * sharedPreferencesProvider supplies the second, separate preferences object.
   */
  private final Provider<Context> contextProvider;
  private final Provider<IAndroidUtil> androidUtilProvider;
  private final Provider<AppForegroundStateProvider> appForegroundStateProvider;
  private final Provider<IPinStore> pinStoreProvider;
  private final Provider<IResourceProvider> resourceProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider is stored and
   * surfaces as a NullPointerException at the first get().
   */
  public ActivityModule_ProvideIFpPinPresenterFactory(ActivityModule module, Provider<Context> contextProvider, Provider<IAndroidUtil> androidUtilProvider, Provider<AppForegroundStateProvider> appForegroundStateProvider, Provider<IPinStore> pinStoreProvider, Provider<IResourceProvider> resourceProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert androidUtilProvider != null;
    this.androidUtilProvider = androidUtilProvider;
    assert appForegroundStateProvider != null;
    this.appForegroundStateProvider = appForegroundStateProvider;
    assert pinStoreProvider != null;
    this.pinStoreProvider = pinStoreProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public IFpPinContract.Presenter get() {  
    // Every provider is asked again on each call, so whether two get() calls share a collaborator
    // depends on each provider's own scoping, not on this factory.
    return Preconditions.checkNotNull(
        module.provideIFpPinPresenter(contextProvider.get(), androidUtilProvider.get(), appForegroundStateProvider.get(), pinStoreProvider.get(), resourceProvider.get(), sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, typed as the Factory interface.
   */
  public static Factory<IFpPinContract.Presenter> create(ActivityModule module, Provider<Context> contextProvider, Provider<IAndroidUtil> androidUtilProvider, Provider<AppForegroundStateProvider> appForegroundStateProvider, Provider<IPinStore> pinStoreProvider, Provider<IResourceProvider> resourceProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new ActivityModule_ProvideIFpPinPresenterFactory(module, contextProvider, androidUtilProvider, appForegroundStateProvider, pinStoreProvider, resourceProvider, sharedPreferencesProvider);
  }
}
