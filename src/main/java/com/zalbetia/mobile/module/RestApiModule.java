/*
 * Builds the Retrofit-based REST services. RestApiFactory keeps a cache of service objects keyed
 * by interface for the current company URL, and provideZalbetiaRestService asks it for the adapter
 * matching the current ExpressSession. provideZalbetiaRestApi wraps that adapter together with the
 * session helper. The share-feedback API is built on its own client, with fixed headers added to
 * every request. The factory and the share-feedback API are @Singleton, while the adapter and
 * wrapper are unscoped, so they follow session changes.
 */
package com.zalbetia.mobile.module;

import android.util.Base64;

import com.google.common.base.Charsets;
import com.google.gson.Gson;
import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.api.IZalbetiaRestApiAdapter;
import com.zalbetia.mobile.api.IShareFeedbackRestApi;
import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.zalbetia.common.Utils;
import com.zalbetia.mobile.net.NetworkProvider;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Module for injecting a class implementing the IZalbetiaRestApi API.
 */
@Module
public class RestApiModule implements IConstants {
	public RestApiModule() {
		MLog.d("DI RestApiModule(Application application)");
	}

	/**
	 * Scoped, so the service caches inside the factory live as long as the component.
	 */
	@Provides @Singleton RestApiFactory provideRestApiProvider(OkHttpClient client, Gson gson) {
		MLog.d("DI provideRestApiProvider");
		return new RestApiFactory(client, gson);
	}

	@Provides @Singleton IShareFeedbackRestApi provideShareFeedbackRestApi(final OkHttpClient client, final Gson gson) {
		MLog.d("DI provideShareFeedbackRestApi");
		// Starts from NetworkModule's builder, so the interceptor below is added only to this
		// service's client.
		final OkHttpClient shareClient = NetworkModule.getOkHttpClientBuilder()
            .addInterceptor(new Interceptor() {
                @Override
								public Response intercept(Chain chain) throws IOException {
								final Request original = chain.request();
								ZalbetiaApplication.getAppContext();
								// Recomputed on every request: the fixed credential pair is
								// encoded as ASCII, Base64-encoded without line breaks, and sent
								// as an HTTP Basic Authorization header.
								String encodedUser = new String(
                    Base64.encode("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(Charsets.US_ASCII),
                        Base64.NO_WRAP), Charsets.UTF_8);
								String authHeader = "Basic " + encodedUser;
								// The original request is left unchanged; a copy with Accept,
								// form-urlencoded Content-Type and Authorization headers added
								// goes on down the chain.
								final Request request = original.newBuilder()
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Authorization", authHeader)
                    .build();

								return chain.proceed(request);
                        }
                    })
            .build();

		// Unlike createRetrofit, this registers no RxJava call adapter, only the Gson converter,
		// and it uses a fixed base URL.
		return new Retrofit.Builder()
        .client(shareClient)
        .baseUrl("https://express-fe.example")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(IShareFeedbackRestApi.class);
	}

	@Provides IZalbetiaRestApiAdapter provideZalbetiaRestService(
			ExpressSession expressSession, RestApiFactory restApiFactory) {
		MLog.i("DI provideZalbetiaRestService.  ExpressSession: " + expressSession);
		// Returns null when the session is not set or has no company URL.
		return restApiFactory.getOrCreateApiService(expressSession, IZalbetiaRestApiAdapter.class);
	}

	/**
	 * Every call creates a new ZalbetiaRestApi.
	 */
	@Provides public IZalbetiaRestApi provideZalbetiaRestApi(
			IZalbetiaRestApiAdapter zalbetiaRestService, ISessionHelper sessionHelper) {
		MLog.d("DI provideZalbetiaRestApi");
		return new ZalbetiaRestApi(zalbetiaRestService, sessionHelper);
	}

	/**
	 * Helper class for creating the Retrofit service.
	 */
	public static class RestApiFactory {
		private final Gson gson;
		private final OkHttpClient client;

		/**
		 * Each call builds a new Retrofit. Within this class it runs only from the cache loader,
		 * so one is built per URL and service class.
		 */
		final Retrofit createRetrofit(String baseUrl) {
			return new Retrofit.Builder()
			    .client(client)
			    .baseUrl(baseUrl)
			    .addConverterFactory(GsonConverterFactory.create(gson))
			    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			    .build();
		}

		RestApiFactory(OkHttpClient client, Gson gson) {
			MLog.d("DI RestApiFactory()");

			this.client = client;
			this.gson = gson;
		}

		/**
		 * Maps a company URL to a cache of service objects keyed by interface class. At most one
		 * URL is held at a time, because adding a new one clears the map first.
		 */
		private final Map<String, LoadingCache<Class, Object>> serviceCaches = new ConcurrentHashMap<>();

		private String stripPath(final String url) {
			String shorterUrl = new String(url);

			int hostBegin = shorterUrl.indexOf("://");
			if (hostBegin != -1) {
				int pathBegin = shorterUrl.indexOf('/', hostBegin + 3);
				if (pathBegin != -1) {
					shorterUrl = shorterUrl.substring(0, pathBegin);
				}
			}

			return shorterUrl;
		}

		public <T> T getOrCreateApiService(final ExpressSession expressSession, final Class<T> serviceClass) {
			T restService = null;

			// Without a session there is no URL to build against, so null is returned and nothing
			// is cached.
			if (!expressSession.isSessionSet()) {
				MLog.i("ExpressSession not set");
				return restService;
			}

			try {
				final String urlCompany = expressSession.getUrlCompany();
				if (urlCompany != null) {
					// Runs on every call, cache hit or not, so the Referer header tracks the
					// company URL of the latest call.
					NetworkProvider.setRefererHeader(stripPath(urlCompany));
					LoadingCache<Class, Object> serviceCache = serviceCaches.get(urlCompany);

					MLog.i("DI getOrCreateApiService restApiService is %s null", serviceCache == null ? "" : "NOT");

					if (serviceCache == null) {
						// Company URL changed; recreate the service cache.
						synchronized (RestApiFactory.class) {
							serviceCache = serviceCaches.get(urlCompany);
							if (serviceCache == null) {
								serviceCaches.clear();
								serviceCaches.put(
								    urlCompany,
								    CacheBuilder
								        .newBuilder()
								        .build(
								            new CacheLoader<Class, Object>() {
									            @Override
									            public Object load(Class serviceClass) throws Exception {
										            return createRetrofit(urlCompany).create(serviceClass);
									            }
								            }));
								serviceCache = serviceCaches.get(urlCompany);
							}
						}
					}
					// The cache holds Object values, so the result is cast to T unchecked.
					restService = Utils.uncheckedCast(serviceCache.get(serviceClass));
				}
				else {
					MLog.e("getOrCreateApiService urlCompany is null. " +
					    "probably got logged out");
				}
			} catch (ExecutionException e) {
				MLog.i(e, "Unable to create retrofit service!");
				// ExecutionException wraps a loader failure and is rethrown unchecked, so callers
				// never see a checked exception.
				throw Throwables.propagate(e);
			}

			return restService;
		}

	}
}
