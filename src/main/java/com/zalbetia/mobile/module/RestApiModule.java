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

/**
 * Module for injecting a class implementing the IZalbetiaRestApi API.
 */
@Module
public class RestApiModule implements IConstants {
	public RestApiModule() {
		MLog.d("DI RestApiModule(Application application)");
	}

	/**
	 * The factory is a singleton so there is one per-URL service cache per component. If this were
	 * unscoped, every lookup would create a fresh, empty cache.
	 */
	@Provides @Singleton RestApiModule$RestApiFactory provideRestApiProvider(OkHttpClient client, Gson gson) {
		MLog.d("DI provideRestApiProvider");
		return new RestApiModule$RestApiFactory(client, gson);
	}

	/**
	 * The share-feedback API gets its own client, built from a new builder. Its interceptor adds
	 * fixed headers to every request, and it uses a fixed base URL instead of the session's
	 * company URL.
	 */
	@Provides @Singleton IShareFeedbackRestApi provideShareFeedbackRestApi(final OkHttpClient client, final Gson gson) {
		MLog.d("DI provideShareFeedbackRestApi");
		final OkHttpClient shareClient = NetworkModule.getOkHttpClientBuilder()
            .addInterceptor(new Interceptor() {
                @Override
								public Response intercept(Chain chain) throws IOException {
								final Request original = chain.request();
								ZalbetiaApplication.getAppContext();
								// NO_WRAP keeps the encoded value on one line. A line break inside
								// the Authorization header would make it invalid.
								String encodedUser = new String(
                    Base64.encode("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(Charsets.US_ASCII),
                        Base64.NO_WRAP), Charsets.UTF_8);
								String authHeader = "Basic " + encodedUser;
								// addHeader appends rather than replaces. A header of the same
								// name already on the original request is kept next to the new
								// one.
								final Request request = original.newBuilder()
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Authorization", authHeader)
                    .build();

								return chain.proceed(request);
                        }
                    })
            .build();

		return new Retrofit.Builder()
        .client(shareClient)
        .baseUrl("https://express-fe.example")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(IShareFeedbackRestApi.class);
	}

	/**
	 * This binding is not scoped, so the current ExpressSession is read on each call. It returns
	 * null when no session is set or the company URL is null.
	 */
	@Provides IZalbetiaRestApiAdapter provideZalbetiaRestService(
			ExpressSession expressSession, RestApiModule$RestApiFactory restApiFactory) {
		MLog.i("DI provideZalbetiaRestService.  ExpressSession: " + expressSession);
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
}
