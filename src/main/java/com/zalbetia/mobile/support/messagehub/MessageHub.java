package com.zalbetia.mobile.support.messagehub;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.zalbetia.mobile.log.MLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bridge between the native side and the page's JavaScript ("MMAndroidMessageHub").
 *
 * The page posts a message as a JSON object through {@link #postMessage(String)}; its "topic"
 * names the message and an optional "_responseTopic" names the topic a reply goes to. The
 * message goes to the observers added for its topic, on the calling (JavaScript bridge) thread.
 *
 * The native side posts with {@link #postMessage(String, JSONObject)}. The message goes to the
 * native observers of its topic and to the raw observers of {@link #JS_MESSAGE_TOPIC}, which
 * hand it on to the page (WebViewFragment runs ZalbetiaMobile.messageHub._notifyGuestObserversAndroid).
 * Where the page cannot be called directly ({@link #doNotPoll()} false) those scripts are queued
 * with {@link #enqueueJsCommand(String)} and the page fetches them with {@link #pollJsCommands()}.
 */
public class MessageHub {
    /** Raw observers of this topic receive every message posted by the native side. */
    public static final String JS_MESSAGE_TOPIC = "com.zalbetia.bridge._js_message";

    /** Undoes one {@code addObserver}. */
    public interface Releasable {
        void release();
    }

    public interface MessageObserver {
        void onMessage(JSONObject json) throws Exception;
    }

    public interface RawMessageObserver {
        void onMessage(String msg, String json);
    }

    /**
     * An observer of messages that expect an answer: {@link #reply} posts the answer to the
     * request's "_responseTopic".
     */
    public static abstract class RequestObserver implements MessageObserver {
        private final MessageHub messageHub;

        public RequestObserver(MessageHub messageHub) {
            this.messageHub = messageHub;
        }

        @Override
        public final void onMessage(JSONObject json) throws Exception {
            onRequest(json);
        }

        public abstract void onRequest(JSONObject request) throws Exception;

        /**
         * Sends {@code response} (may be null) to the request's response topic. A request without
         * a response topic gets no reply.
         */
        public void reply(JSONObject request, JSONObject response) {
            String responseTopic = request.optString("_responseTopic", null);
            if (responseTopic == null || responseTopic.isEmpty()) {
                MLog.d("MessageHub: no response topic in request %s, reply dropped", request);
                return;
            }
            messageHub.postMessage(responseTopic, response);
        }
    }

    private final Context context;
    private final Map<String, List<Object>> observers = new ConcurrentHashMap<>();
    private final List<String> jsCommands = new ArrayList<>();

    public MessageHub(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Releasable addObserver(String message, MessageObserver observer) {
        return add(message, observer);
    }

    public Releasable addObserver(String message, RawMessageObserver observer) {
        return add(message, observer);
    }

    private Releasable add(final String message, final Object observer) {
        List<Object> list = observers.get(message);
        if (list == null) {
            synchronized (observers) {
                list = observers.get(message);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    observers.put(message, list);
                }
            }
        }
        list.add(observer);
        final List<Object> registeredIn = list;
        return new Releasable() {
            @Override
            public void release() {
                registeredIn.remove(observer);
            }
        };
    }

    /**
     * Posts a message from the native side: to the native observers of {@code message} and to
     * the page.
     */
    public void postMessage(String message, JSONObject json) {
        String jsonStr = json == null ? null : json.toString();
        deliver(message, jsonStr);
        List<Object> jsObservers = observers.get(JS_MESSAGE_TOPIC);
        if (jsObservers != null) {
            for (Object observer : jsObservers) {
                if (observer instanceof RawMessageObserver) {
                    ((RawMessageObserver) observer).onMessage(message, jsonStr);
                }
            }
        }
    }

    /**
     * Called by the page with a JSON object whose "topic" names the message.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        String topic;
        try {
            topic = new JSONObject(json).getString("topic");
        } catch (JSONException e) {
            MLog.e(e, "MessageHub: message from the page without a topic: %s", json);
            return;
        }
        deliver(topic, json);
    }

    private void deliver(String message, String jsonStr) {
        List<Object> list = observers.get(message);
        if (list == null || list.isEmpty()) {
            MLog.d("MessageHub: no observer for message '%s'", message);
            return;
        }
        for (Object observer : list) {
            try {
                if (observer instanceof MessageObserver) {
                    // Each observer gets its own copy, since some of them change the object.
                    ((MessageObserver) observer).onMessage(jsonStr == null ? new JSONObject() : new JSONObject(jsonStr));
                } else if (observer instanceof RawMessageObserver) {
                    ((RawMessageObserver) observer).onMessage(message, jsonStr);
                }
            } catch (Exception e) {
                MLog.e(e, "MessageHub: observer of '%s' failed on %s", message, jsonStr);
            }
        }
    }

    /**
     * True when scripts can be run in the page directly (WebView.evaluateJavascript, API 19 and
     * later), so the page need not poll for them.
     */
    @JavascriptInterface
    public boolean doNotPoll() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Queues a script for the page to fetch with {@link #pollJsCommands()}. */
    public void enqueueJsCommand(String js) {
        synchronized (jsCommands) {
            jsCommands.add(js);
        }
    }

    /** Hands the queued scripts to the page as a JSON array of strings and empties the queue. */
    @JavascriptInterface
    public String pollJsCommands() {
        JSONArray commands = new JSONArray();
        synchronized (jsCommands) {
            for (String js : jsCommands) {
                commands.put(js);
            }
            jsCommands.clear();
        }
        return commands.toString();
    }
}
