/*
 * Logs each HTTP call passing through an OkHttp chain to MLog under the tag HttpLog and hands back
 * the response unchanged. intercept reads the level once and logs the request line, plus headers
 * and body as the level allows. It then times the call and logs the status line with the elapsed
 * time, again with headers and body as allowed. Bodies are decoded with their content type's
 * charset, and a failed call is logged and its IOException rethrown.
 */
package com.zalbetia.mapi.log;

import com.zalbetia.mobile.log.MLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * OkHttp interceptor that writes requests and responses to the log, at the chosen level of detail.
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TAG = "HttpLog";

    public enum Level {
        /** No logs. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Request and response lines, headers and bodies. */
        BODY
    }

    /**
     * Volatile so a level set from another thread takes effect on the next intercepted call.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local so one call logs at a single level even if setLevel runs
        // meanwhile.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        // BODY implies headers; BASIC logs only the two status lines.
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        log("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
            if (logBody && requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                log(buffer.readString(charsetOf(requestBody.contentType())));
            }
            log("--> END " + request.method());
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Logged before rethrowing so the failure shows even though no response line follows.
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Integer division truncates: 2,900,000 ns elapsed logs as 2ms.
        long tookMs = (System.nanoTime() - startNs) / 1000000L;

        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            ResponseBody responseBody = response.body();
            if (logBody && responseBody != null) {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // buffer the entire body
                Buffer buffer = source.buffer();
                // Reading a clone leaves the buffered bytes in place, so the caller can still
                // consume the body.
                log(buffer.clone().readString(charsetOf(responseBody.contentType())));
            }
            log("<-- END HTTP");
        }
        return response;
    }

    private static void log(String message) {
        MLog.d("%s: %s", TAG, message);
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        // Falls back to UTF-8 when there is no content type or it names no charset.
        Charset charset = contentType != null ? contentType.charset(UTF8) : null;
        return charset != null ? charset : UTF8;
    }
}
