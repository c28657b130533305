/*
 * Builds the app's OkHttpClient from a base builder with 60-second timeouts and an SSL socket
 * factory whose trust comes from a bundled keystore. The base builder adds two interceptors: one
 * logs TLS handshake failures and one turns response codes into event-bus posts. The constructor
 * then adds a header interceptor and shares the finished client with React Native when a provider
 * exists. The Referer value is static and read on each request, so setRefererHeader affects every
 * client built here, including ones already in use.
 */
package com.zalbetia.mobile.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Charsets;
import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mapi.log.HttpLoggingInterceptor;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.NetworkUtil;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.login.ZalbetiaAuth;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.LoggingTrustManager;
import unnamed.NetworkException;

public class NetworkProvider implements IConstants {

    /**
     * Value sent as the Referer header of every request.
     */
    static String refererHeader;

    public static String getRefererHeader() {
        return refererHeader;
    }

    /**
     * Sets the value sent as the Referer header.
     * @param pRefererHeader
     */
    public static void setRefererHeader(String pRefererHeader) {
        // Takes effect on the next request of any client, because the interceptor reads the static
        // field every time. Null or empty turns the header off.
        refererHeader = pRefererHeader;
    }

    private final HttpLoggingInterceptor loggingInterceptor;
    /**
     * Assigned once in the constructor and returned unchanged by getOKHttpClient.
     */
    private OkHttpClient okHttpClient;

    public NetworkProvider() {
        MLog.d("NetworkProvider()");
        this.loggingInterceptor = new HttpLoggingInterceptor();
        this.loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The base builder's two interceptors were added first, so this one runs innermost of the
        // three, just before the request goes to the network.
        this.okHttpClient = getOkHttpClientBuilder()
                // Adds the JSON, Referer and Authorization headers to every request
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // addHeader appends rather than replaces, so a request that already
                        // carries Content-Type ends up with two values.
                        Request.Builder requestBuilder = chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json");

                        if (!TextUtils.isEmpty(refererHeader)) {
                            requestBuilder.addHeader("Referer", refererHeader);
                        }
                        final Context context = ZalbetiaApplication.getAppContext();
                        // Fetched on every request, so the header always reflects what the auth
                        // layer returns at send time.
                        final String accessToken = ZalbetiaAuth.getInstance().fetchFreshAccessToken(context);

                        // An empty token does not stop the call; the request is still sent, just
                        // without an Authorization header.
                        if ("".equals(accessToken)) {
                            MLog.e("Error retrieving access token");
                        } else {
                            requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
                        }

                        final Request request = requestBuilder.build();

                        return chain.proceed(request);
                    }
                })
                .build();

        // Runs after build() so React Native receives the finished client with all three
        // interceptors. The return value of replaceOkHttpClient is ignored.
        applyToReactNativeClient(this.okHttpClient);
    }

    private void applyToReactNativeClient(OkHttpClient okHttpClient) {
        IReactNativeNetworkProvider reactNativeNetworkProvider = AndroidUtil.getReactNativeNetworkProvider();
        // When no provider is returned, the client is simply not shared.
        if (reactNativeNetworkProvider != null) {
            reactNativeNetworkProvider.replaceOkHttpClient(okHttpClient);
        }
    }

    /**
     * Loads the BKS keystore from the raw truststore resource and builds a TLS context whose trust
     * managers come from that keystore, each X509 one wrapped for logging. Any failure along the
     * way, such as a wrong password or a missing property, is logged and null is returned instead
     * of an exception.
     */
    public static SSLSocketFactory getPinnedCertSslSocketFactory(Context context) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            final KeyStore keyStore = KeyStore.getInstance("BKS");

            // Raw resource holding the keystore with the trusted certificates
            final InputStream in = context.getResources().openRawResource(R.raw.truststore);
            // The finally block closes the stream even when load throws; that exception then
            // reaches the outer catch.
            try {
                final Properties certProperties = AndroidUtil.getPropertiesFromAssets(context, "config/cert.properties");
                // The password is stored Base64-encoded under the keystore property and decoded
                // here. If the property is absent, getProperty returns null and getBytes throws,
                // which the catch below handles.
                keyStore.load(in, new String(Base64.decode(certProperties.getProperty("keystore").getBytes(Charsets.UTF_8), Base64.DEFAULT)).toCharArray());
            } finally {
                in.close();
            }

            final SSLContext sslCtx = SSLContext.getInstance("TLS");
            // The platform's default algorithm validates certificates, with the bundled keystore
            // as the only source of trusted certificates.
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // Initialize the TMF with your key store
            trustManagerFactory.init(keyStore);

            // A null key-manager array means no client certificate is offered, and a null
            // SecureRandom selects the default source.
            sslCtx.init(null, wrapTrustManagers(trustManagerFactory), null);

            // Pin the trusted certificates by getting the SSLSocketFactory from the SSLContext after we initialize it with our TrustManagerFactory
            sslSocketFactory = sslCtx.getSocketFactory();
        } catch (Exception e) {
            MLog.e(e, "NetworkModule - Error creating a SSLSocketFactory!");
        }

        return sslSocketFactory;
    }

    /**
     * Returns an array of the same length and order as the factory's. For example, {x509, other}
     * becomes {LoggingTrustManager(x509), other}, with one info log for index 1. Null slots stay
     * null, and a null array from the factory returns null.
     */
    private static TrustManager[] wrapTrustManagers(TrustManagerFactory trustManagerFactory) {
        final TrustManager[] events = trustManagerFactory.getTrustManagers();
        final TrustManager[] trustManagers;

        if (events == null) {
            return null;
        } else {
            trustManagers = new TrustManager[events.length];
            for (int i=0; i<events.length; i++) {
                final TrustManager originalTrustManager = events[i];
                final TrustManager wrappedTrustManager;
                if (originalTrustManager instanceof X509TrustManager) {
                    wrappedTrustManager = new LoggingTrustManager((X509TrustManager) originalTrustManager);
                } else if (originalTrustManager != null) {
                    MLog.i("Unable to create LogTrustManager" +
                        " for trustManager[" + i + "]" +
                        " because it belongs to class: " + originalTrustManager.getClass());
                    wrappedTrustManager = originalTrustManager;
                } else {
                    wrappedTrustManager = null;
                }
                trustManagers[i] = wrappedTrustManager;
            }
        }

        return trustManagers;
    }

    /**
     * Returns the same instance on every call.
     */
    public OkHttpClient getOKHttpClient() {
        return this.okHttpClient;
    }

    /**
     * Each call returns a new builder and loads the keystore again. Callers get the base
     * configuration without the header interceptor.
     */
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        MLog.d("getOkHttpClientBuilder");
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(getPinnedCertSslSocketFactory(ZalbetiaApplication.getAppContext()))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        try {
                            return chain.proceed(request);
                        } catch (SSLHandshakeException e) {
                            String ipAddress = NetworkUtil.getDeviceIPAddress();
                            String url = request.url().toString();
                            String msg = String.format(Locale.US, "SSLHandshakeException when connecting to url '%s' from IP: '%s'", url, ipAddress);
                            MLog.e(new NetworkException(msg, e), msg);
                            throw e;
                        }
                    }
                })
                    .addInterceptor(new Interceptor() {
                        // Each received response posts NetworkConnectedEvent, then 403 posts
                        // LoginRequiredEvent and 503 posts ServiceAvailabilityChangeEvent(false).
                        // Any other code, such as 500 or 401, posts only the first event.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = null;
                            try {
                                response = chain.proceed(request);
                                if (response != null) {
                                    // Posted for every response received, including 403 and 503,
                                    // since any reply shows the server was reached; posted first, so
                                    // that its clearing of messages comes before a 503's message.
                                    BusProvider.INSTANCE.getBus().post(ExpressSession.NetworkConnectedEvent.INSTANCE);
                                    int code = response.code();
                                    // Forbidden: a new login is required
                                    if (code == 403) {
                                        BusProvider.INSTANCE.getBus().post(new ExpressSession.LoginRequiredEvent(""));
                                    }
                                    //Server error. Not possible to talk with the server
                                    else if (code == 503) {
                                        BusProvider.INSTANCE.getBus().post(new ServiceAvailabilityChangeEvent(false));
                                    }
                                }
                            } catch (EOFException e) {
                                // Invalid response
                                MapiException.NetworkErrorException networkError = (MapiException.NetworkErrorException) ApiErrorCode.NETWORK_ERROR.createException(e.getMessage(), e);
                                // The cast above relies on NETWORK_ERROR producing a
                                // NetworkErrorException. Only EOFException is handled here; other
                                // IOExceptions pass through without any post.
                                BusProvider.INSTANCE.getBus().post(networkError);
                                // Rethrown unchanged, so the outer interceptor and the caller see
                                // the original EOFException while bus listeners get the wrapped
                                // form.
                                throw e;
                            }

                            // The response is returned as is, even for 403 and 503; the events are
                            // side notices, not failures.
                            return response;
                        }
                    });
    }
}
