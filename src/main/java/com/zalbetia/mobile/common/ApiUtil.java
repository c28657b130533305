/*
 * Fetches the mobile configuration from the server and hands its fast-auth and feature settings to
 * FpPinPresenter for storage in the given preferences. createRestApi builds a fresh rest api
 * wrapper from the application's injected provider and the current express session for each
 * request. getMobileConfig subscribes itself and processes the response on a pool thread.
 * getMobileConfigObservable returns the unsubscribed request so the caller picks schedulers and
 * handling. Both entry points log a warning and do nothing when no api can be built.
 */
package com.zalbetia.mobile.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.api.IZalbetiaRestApiAdapter;
import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.dto.MobileConfigDto;
import com.zalbetia.mobile.dto.MobileConfigExpressResponseDto;
import com.zalbetia.mobile.dto.MobileConfigExpressResultDto;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.presenter.FpPinPresenter;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds no state, so every call rebuilds the api from the session that is current at that moment.
 */
public class ApiUtil {
    /**
     * Returns null when the application's rest api provider gives no adapter for the current
     * express session, so every caller must check. The context's application context must be a
     * ZalbetiaApplication or the cast throws ClassCastException.
     */
    @Nullable
    private static IZalbetiaRestApi createRestApi(Context context) {
        final IZalbetiaRestApi zalbetiaRestApi;
        ExpressSession session = ExpressSession.Provider.getInstance(context);
        final ZalbetiaApplication application = (ZalbetiaApplication) context.getApplicationContext();

        // The provider is asked for an adapter matching this session and the adapter interface; a
        // null adapter is the only case that makes this method return null.
        IZalbetiaRestApiAdapter adapter = application.getDaggerApplicationComponent().getRestApiProvider().getOrCreateApiService(session, IZalbetiaRestApiAdapter.class);
        if (adapter != null) {
            zalbetiaRestApi = new ZalbetiaRestApi(adapter, null);
        }
        else {
            zalbetiaRestApi = null;
        }
        return zalbetiaRestApi;

    }
    /**
     * A null result is skipped, so the stored preferences keep their previous values; otherwise
     * exactly four fields of the config are forwarded.
     */
    public static void processMobileConfigFromServer(SharedPreferences preferences, MobileConfigDto result) {
        MLog.d("processMobileConfigFromServer");
        if (result != null) {
            FpPinPresenter.onGetMobileConfigServerResponse(preferences, result.getFastAuthState(), result.getFastAuthTimeoutSeconds(), result.getIsMM2Enabled(), result.getIsMM3Enabled());
        }
    }

    /**
     * Returns immediately; the network call and the preference update both happen later on a pool
     * thread.
     */
    @UiThread
    public static void getMobileConfig(@NonNull final Context context, @NonNull final SharedPreferences preferences, @NonNull final ISessionHelper sessionHelper) {
        IZalbetiaRestApi zalbetiaRestApi = createRestApi(context);

        if (zalbetiaRestApi != null) {
            // make sure that subscribeOn matches observeOn
            Scheduler io = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);

            MLog.d("NETLOG getMobileConfig()");
            zalbetiaRestApi.getMobileConfig(sessionHelper)
                    .subscribeOn(io)
                    .observeOn(io)
                    .subscribe(new Action1<MobileConfigExpressResponseDto>() {
                        @Override
                        public void call(MobileConfigExpressResponseDto mobileConfigExpressResponseDto) {
                            // A response without data, or data without a result, is ignored
                            // silently rather than treated as an error.
                            MobileConfigExpressResultDto data = mobileConfigExpressResponseDto.getData();
                            if ( data!=null) {
                                processMobileConfigFromServer(preferences, data.getResult());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures are only logged at debug level; preferences are left
                            // untouched and no caller is told.
                            MLog.d(throwable, "NETLOG getMobileConfig.onError");
                        }
                    });
        }
        else {
            MLog.w("NETLOG zalbetiaRestApi is null");
        }
    }

    /**
     * Nothing is subscribed here, so no request is made until the caller subscribes, and the
     * caller must choose the threads.
     */
    @UiThread
    public static Observable<MobileConfigExpressResponseDto> getMobileConfigObservable(@NonNull final Context context, @NonNull final ISessionHelper sessionHelper) {
        Observable<MobileConfigExpressResponseDto> observable = null;
        IZalbetiaRestApi zalbetiaRestApi = createRestApi(context);

        if (zalbetiaRestApi != null) {
            observable = zalbetiaRestApi.getMobileConfig(sessionHelper);

        }
        else {
            MLog.w("NETLOG zalbetiaRestApi is null");
        }
        // Null when no rest api could be built, so callers must check before subscribing.
        return observable;
    }

}
