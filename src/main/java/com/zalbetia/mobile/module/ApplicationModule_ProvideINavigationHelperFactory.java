/*
 * Bridges the concrete NavigationHelper binding to the INavigationHelper interface. get() asks
 * navigationHelperProvider for an instance and hands it to
 * ApplicationModule.provideINavigationHelper, which returns it unchanged.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.NavigationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideINavigationHelperFactory implements Factory<INavigationHelper> {
  private final ApplicationModule module;
  /**
   * Supplies the concrete helper, and the graph's own binding for NavigationHelper decides how it
   * is built.
   */
  private final Provider<NavigationHelper> navigationHelperProvider;

  public ApplicationModule_ProvideINavigationHelperFactory(ApplicationModule module, Provider<NavigationHelper> navigationHelperProvider) {  
    assert module != null;
    this.module = module;
    assert navigationHelperProvider != null;
    this.navigationHelperProvider = navigationHelperProvider;
  }

  @Override
  public INavigationHelper get() {  
    // The module returns its argument, so a null here can only come from the NavigationHelper
    // provider. It throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideINavigationHelper(navigationHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<INavigationHelper> create(ApplicationModule module, Provider<NavigationHelper> navigationHelperProvider) {  
    return new ApplicationModule_ProvideINavigationHelperFactory(module, navigationHelperProvider);
  }
}
