package com.zalbetia.mobile.module;

import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.gson.Gson;
import com.zalbetia.common.Utils;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.net.NetworkProvider;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helper class for creating the Retrofit service.
 */
public class RestApiModule$RestApiFactory {
	private final Gson gson;
	private final OkHttpClient client;

	final Retrofit createRetrofit(String baseUrl) {
		return new Retrofit.Builder()
		    .client(client)
		    .baseUrl(baseUrl)
		    .addConverterFactory(GsonConverterFactory.create(gson))
		    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
		    .build();
	}

	RestApiModule$RestApiFactory(OkHttpClient client, Gson gson) {
		MLog.d("DI RestApiFactory()");

		this.client = client;
		this.gson = gson;
	}

	/**
	 * This map is keyed by the full company URL. It holds at most one entry, because a new URL
	 * clears it first. Each LoadingCache holds one Retrofit service per interface class.
	 */
	private final Map<String, LoadingCache<Class, Object>> serviceCaches = new HashMap<>();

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

	/**
	 * Returns null when the session is not set or its company URL is null, so callers must handle
	 * null. A failure to create the service is rethrown unchecked.
	 */
	public <T> T getOrCreateApiService(final ExpressSession expressSession, final Class<T> serviceClass) {
		T restService = null;

		if (!expressSession.isSessionSet()) {
			MLog.i("ExpressSession not set");
			return restService;
		}

		try {
			final String urlCompany = expressSession.getUrlCompany();
			if (urlCompany != null) {
				// The static Referer header is set on every call, before the cache lookup, and
				// holds only the origin of the URL.
				NetworkProvider.setRefererHeader(stripPath(urlCompany));
				LoadingCache<Class, Object> serviceCache = serviceCaches.get(urlCompany);

				MLog.i("DI getOrCreateApiService restApiService is %s null", serviceCache == null ? "" : "NOT");

				if (serviceCache == null) {
					// Company URL changed; recreate the service cache.
					synchronized (RestApiModule$RestApiFactory.class) {
						// The map is checked again inside the lock because another thread may have
						// added this URL in the meantime. Clearing drops the services bound to the
						// previous company URL.
						if (serviceCaches.get(urlCompany) == null) {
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
						}
					}
				}
				// The loader builds the Retrofit service lazily, on the first request for each
				// class. Later requests for the same class get the cached instance.
				restService = Utils.uncheckedCast(serviceCaches.get(urlCompany).get(serviceClass));
			}
			else {
				MLog.e("getOrCreateApiService urlCompany is null. " +
				    "probably got logged out");
			}
		} catch (ExecutionException e) {
			// ExecutionException wraps a failure from load(). Throwables.propagate rethrows it as
			// an unchecked exception, so the method never returns null for this case.
			MLog.i(e, "Unable to create retrofit service!");
			throw Throwables.propagate(e);
		}

		return restService;
	}

}
