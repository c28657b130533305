/*
 * Hooks for handing the app's OkHttpClient and a cookie jar to React Native networking.
 * NetworkProvider calls replaceOkHttpClient only when a provider is found.
 */
package com.zalbetia.mobile.net;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public interface IReactNativeNetworkProvider {
    OkHttpClient replaceOkHttpClient(OkHttpClient okHttpClient);

    CookieJar getOrCreateCookieJar(ClearableCookieJar cookieJar);
}
