/*
 * Records real OkHttp responses to files and later replays them in the same order, keyed by
 * request URL and body. startRecording or startReplaying loads the shared responseQueues map and
 * sets the mode, and getInterceptor then returns the matching interceptor. In recording mode each
 * call goes to the network and passes through put, which saves the body file and rewrites
 * index.json. In replay mode get pops the next saved response for the key. The start methods, get
 * and put are synchronized on the instance.
 */
package com.zalbetia.mobile.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zalbetia.mobile.common.Strings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import unnamed.Sha256Hasher;

public class RecordReplayerCache {

    public static final String RECORDER_MODE = "RECORDER";
    public static final String REPLAYER_MODE = "REPLAYER";

    private static Gson gson = new Gson();

    /**
     * The anonymous TypeToken subclass keeps the generic type, so Gson rebuilds values as queues
     * of RecordedResponse rather than untyped maps.
     */
    private static final Type responseType = new TypeToken<Map<String, Queue<RecordedResponse>>>() {
    }.getType();

    private static RecordReplayerCache instance;

    private File cacheDir;
    private Map<String, Queue<RecordedResponse>> responseQueues;
    private boolean recording;
    private String targetFolder;

    private Interceptor recordingInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // The network body is copied to disk inside put, so the caller gets the response put
            // returns, which reads from that file, not the original.
            return RecordReplayerCache.this.put(request, response);
        }
    };

    private Interceptor replayingInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = RecordReplayerCache.this.get(request);
            // When no recorded response is left for this key, an UnknownHostException is thrown,
            // so the caller sees a network failure rather than a null.
            if (response == null) {
                throw new UnknownHostException();
            }
            return response;
        }
    };

    public RecordReplayerCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @NonNull
    private static File indexFile(File cacheDir) {
        return new File(cacheDir, "index.json");
    }

    /**
     * The first call fixes the directory under the app's external files folder; later calls return
     * that instance and ignore their context.
     */
    public static RecordReplayerCache getOrCreate(Context context) {
        if (instance == null) {
            File storeLocation = context.getExternalFilesDir(null);
            File cacheDir = new File(storeLocation, "recordReplayerCache");
            instance = new RecordReplayerCache(cacheDir);
        }

        return instance;
    }

    /**
     * Replay reads whatever index.json holds; with no index file the map is empty and every get
     * returns null.
     */
    public synchronized void startReplaying() throws IOException {
        responseQueues = loadIndex(cacheDir);
        recording = false;
    }

    public synchronized void startRecording() throws IOException {
        File cacheDir = this.cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
            cacheDir.setReadable(true, false);
        }

        // Emptying the directory removes old body files and index.json, so the loadIndex call
        // below normally starts a fresh recording from an empty map.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }

        responseQueues = loadIndex(cacheDir);
        recording = true;
    }

    @Nullable
    private Map<String, Queue<RecordedResponse>> loadIndex(File cacheDir) throws IOException {
        Map<String, Queue<RecordedResponse>> responseQueues = new HashMap<>();
        File indexFile = indexFile(cacheDir);
        // A missing index yields an empty, non-null map; an existing one is replaced by what Gson
        // parses.
        if (indexFile.exists()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(indexFile));
                String jsonRepresentation = source.readUtf8();
                responseQueues = gson.fromJson(jsonRepresentation, responseType);
            } finally {
                if (source != null) {
                    source.close();
                }
            }
        }
        return responseQueues;
    }

    private void writeIndex(File cacheDir) throws IOException {
        File indexFile = indexFile(cacheDir);

        // The log lines give the storeTestData command with this directory and getTargetFolder,
        // for copying the recording into the test sources.
        Log.i("TestRecorder", "----------------------------------------");
        Log.i("TestRecorder", "Cached data was stored into your device.");
        Log.i("TestRecorder", "----------------------------------------");
        Log.i("TestRecorder", "Run the following command after you finish recording your test:");
        Log.i("TestRecorder", "> ./gradlew storeTestData -PsourceFolder=" + cacheDir.getAbsolutePath() + " -PtargetFolder=" + getTargetFolder() + " -PfullTestName=<full.package.testClass.testMethod>");
        Log.i("TestRecorder", "----------------------------------------");

        // The whole map is serialized and overwrites index.json, so after each put the file lists
        // every response recorded so far.
        String jsonRepresentation = gson.toJson(responseQueues);
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(indexFile));
            sink.writeUtf8(jsonRepresentation);
        } finally {
            if (sink != null) {
                sink.close();
            }
        }
    }

    @NonNull
    private String getTargetFolder() {
        if (targetFolder == null) {
            // With flavor "prod" the first letter is upper-cased and the rest lower-cased, giving
            // "src/androidTestProd"; the value is computed once and kept in targetFolder.
            String flavor = "prod";
            targetFolder = "src/androidTest" + (Strings.isEmpty(flavor)
                    ? ""
                    : (flavor.substring(0, 1).toUpperCase() + flavor.substring(1).toLowerCase()));
        }
        return targetFolder;
    }

    public synchronized Response get(Request key) throws IOException {
        // Record mode is rejected here, and startReplaying must run first because it is what sets
        // responseQueues for reading.
        if (recording) {
            throw new IllegalArgumentException("Must initialize in read mode to get values from cache");
        }

        String cacheKey = cacheKey(key);
        Queue<RecordedResponse> responses = responseQueues.get(cacheKey);
        if (responses != null && !responses.isEmpty()) {
            // poll removes the head, so identical requests replay in recorded order, one stored
            // response each; once the queue is empty null is returned.
            RecordedResponse recorded = responses.poll();
            return recorded.toResponse(key);
        } else {
            return null;
        }
    }

    private static String cacheKey(Request key) {
        try {
            RequestBody requestBody = key.body();
            String body;
            // A request with a body gets the Sha256Hasher hash of that body, read as text in the
            // default charset, appended; bodiless requests add nothing, so two of them to the same
            // URL share a key whatever their method.
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                body = buffer.readString(Charset.defaultCharset());
                body = Sha256Hasher.getInstance().hash(body);
            } else {
                body = "";
            }

            return key.url().toString().replace("/", "_")
                    .replace(" ", "")
                    + body;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The index is the position in that key's queue. The third identical request is stored as
     * "<hash of key>_index=2".
     */
    private static String indexedCacheKey(Request key, int index) {
        return Sha256Hasher.getInstance().hash(cacheKey(key)) + "_index=" + index;
    }

    public synchronized Response put(Request key, Response value) throws IOException {
        if (!recording) {
            throw new IllegalArgumentException("Must initialize in record mode to put values in cache");
        }

        String cacheKey = cacheKey(key);
        Queue<RecordedResponse> responses = responseQueues.get(cacheKey);
        if (responses == null) {
            responses = new ArrayDeque<>();
            responseQueues.put(cacheKey, responses);
        }
        // The queue size before adding is the zero-based position: the first recording of a key
        // gets index 0, the next 1, matching the order in which get later polls them.
        String indexedCacheKey = indexedCacheKey(key, responses.size());
        RecordedResponse recordedResponse = RecordedResponse.recordResponse(value, new File(cacheDir, indexedCacheKey));
        responses.add(recordedResponse);

        // Write the index immediately after every recorded response
        writeIndex(cacheDir);
        return recordedResponse.toResponse(key);
    }

    public Interceptor getInterceptor() {
        // The interceptor is chosen by the mode at call time, so fetch it after startRecording or
        // startReplaying; before either, the replaying one is returned.
        if (recording) {
            return recordingInterceptor;
        } else {
            return replayingInterceptor;
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
