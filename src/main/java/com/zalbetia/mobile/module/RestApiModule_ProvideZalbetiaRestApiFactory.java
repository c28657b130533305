package com.zalbetia.mobile.module;

import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.api.IZalbetiaRestApiAdapter;
import com.zalbetia.mobile.common.ISessionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This factory is unscoped. Each get() asks both providers again and builds a new ZalbetiaRestApi.
 */
public final class RestApiModule_ProvideZalbetiaRestApiFactory implements Factory<IZalbetiaRestApi> {
	private final RestApiModule module;
	private final Provider<IZalbetiaRestApiAdapter> zalbetiaRestServiceProvider;
	private final Provider<ISessionHelper> sessionHelperProvider;

	public RestApiModule_ProvideZalbetiaRestApiFactory(RestApiModule module,
	    Provider<IZalbetiaRestApiAdapter> zalbetiaRestServiceProvider,
	    Provider<ISessionHelper> sessionHelperProvider) {
		// These asserts check only when assertions are enabled. Otherwise a null provider fails
		// later, at get().
		assert module != null;
		this.module = module;
		assert zalbetiaRestServiceProvider != null;
		this.zalbetiaRestServiceProvider = zalbetiaRestServiceProvider;
		assert sessionHelperProvider != null;
		this.sessionHelperProvider = sessionHelperProvider;
	}

	@Override
	public IZalbetiaRestApi get() {
		// A null result becomes a NullPointerException carrying this message.
		// provideZalbetiaRestApi always returns a new object, but the adapter it receives may
		// itself be null.
		return Preconditions.checkNotNull(
		    module.provideZalbetiaRestApi(zalbetiaRestServiceProvider.get(), sessionHelperProvider.get()),
		    "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * This is equivalent to calling the constructor. The component calls it once in initialize()
	 * and keeps the result.
	 */
	public static Factory<IZalbetiaRestApi> create(RestApiModule module,
	    Provider<IZalbetiaRestApiAdapter> zalbetiaRestServiceProvider,
	    Provider<ISessionHelper> sessionHelperProvider) {
		return new RestApiModule_ProvideZalbetiaRestApiFactory(module, zalbetiaRestServiceProvider,
		    sessionHelperProvider);
	}
}
