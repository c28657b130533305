/*
 * Supplies the OkHttpClient, both for injection and through static methods for callers outside
 * injection. Both paths delegate to one static NetworkProvider that is shared by every
 * NetworkModule instance.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.net.NetworkProvider;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

/**
 * Module for injecting network related stuff.
 */
@Module
public class NetworkModule {
	/**
	 * Created once, when the class is loaded.
	 */
	private static NetworkProvider networkProvider = new NetworkProvider();

	public NetworkModule() {
		MLog.d("DI NetworkModule(Application application)");
	}

	@Provides
	OkHttpClient provideOkHttpClient() {
		MLog.d("DI provideOkHttpClient");
		return networkProvider.getOKHttpClient();
	}

	public static OkHttpClient getOKHttpClient() {
		return networkProvider.getOKHttpClient();
	}

	public static OkHttpClient.Builder getOkHttpClientBuilder() {
		return networkProvider.getOkHttpClientBuilder();
	}
}
