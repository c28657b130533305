/*
 * Re-exposes the ResourceProvider binding as IResourceProvider. get() takes a ResourceProvider
 * from its provider, and ApplicationModule.provideIResourceProvider returns it as is.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideIResourceProviderFactory implements Factory<IResourceProvider> {
  private final ApplicationModule module;
  /**
   * Supplies the concrete ResourceProvider, whose construction belongs to the graph's own binding
   * for that class.
   */
  private final Provider<ResourceProvider> resourceProviderProvider;

  public ApplicationModule_ProvideIResourceProviderFactory(ApplicationModule module, Provider<ResourceProvider> resourceProviderProvider) {  
    assert module != null;
    this.module = module;
    assert resourceProviderProvider != null;
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public IResourceProvider get() {  
    // The module passes its argument straight through, so this null check in effect guards what
    // the ResourceProvider provider returns.
    return Preconditions.checkNotNull(
        module.provideIResourceProvider(resourceProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IResourceProvider> create(ApplicationModule module, Provider<ResourceProvider> resourceProviderProvider) {  
    return new ApplicationModule_ProvideIResourceProviderFactory(module, resourceProviderProvider);
  }
}
