/*
 * Hosts a bundled HTML app in a WebView and links its JavaScript to native code through a
 * MessageHub. onAttach takes the activity as Callbacks and creates the hub. onCreateView sets up
 * the WebView and exposes the hub to scripts. onActivityCreated starts the page load.
 * onPageFinished starts the hub once the page and module are in place. Each onResume registers the
 * topic observers from enable(), and onPause stops the hub and releases them, so the page is
 * served only while the fragment is resumed. The flags pageLoaded, messageHubStarted and
 * firstResume are shared by the lifecycle methods and the WebView client callbacks, and they
 * decide when to load, reload or start.
 */
package com.zalbetia.mobile.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.zalbetia.common.Utils;
import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.CaseEditorActivity;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.DateUtil;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.LocaleUtils;
import com.zalbetia.mobile.common.NetworkUtil;
import com.zalbetia.mobile.common.Strings;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.dto.IServerApiConstants;
import com.zalbetia.mobile.dto.ResponseActionDto;
import com.zalbetia.mobile.dto.ResponseActionModuleDataDto;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.fragment.InjectingFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.Store$StoreClearListener;
import com.zalbetia.mobile.model.Store$StoreReadListener;
import com.zalbetia.mobile.model.Store$StoreReadManyListener;
import com.zalbetia.mobile.model.Store$StoreWriteListener;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.LoggingChromeClient;
import com.zalbetia.mobile.support.LoggingChromeClient$WebViewScriptError;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.zalbetia.mobile.support.mapi.MapiErrorMessages;
import com.zalbetia.mobile.support.messagehub.Message;
import com.zalbetia.mobile.support.messagehub.MessageHub;
import com.zalbetia.mobile.support.messagehub.MessageHubProvider;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a RawMessageObserver, onMessage turns messages published on the native hub into calls on the
 * page's hub. Subclasses can change the layout, the WebView id, the page URL and the extra
 * observers through the protected and public hooks below.
 */
public class WebViewFragment extends InjectingFragment implements IConstants, IServerApiConstants, MessageHub.RawMessageObserver, MessageHubProvider {
    /**
     * The expression is guarded with &&, so it quietly evaluates to a falsy value when the page
     * has not yet defined ZalbetiaMobile or its messageHub. Running it too early therefore does
     * nothing.
     */
    @VisibleForTesting
    public static final String MESSAGE_HUB_START_CALL = "(window.ZalbetiaMobile && ZalbetiaMobile.messageHub && window.ZalbetiaMobile.messageHub.start())";
    /**
     * Module path of this fragment. It is read from the arguments or saved state in onCreate,
     * placed after "#" in the page URL or set as location.hash, and compared with requestingModule
     * in REQUEST_MENU_ITEM.
     */
    String url;
    /**
     * True from onCreate until the end of the first onResume. It separates the first display,
     * where the page may still need loading, from a return after onPause, where the WebView and
     * hub must be resumed.
     */
    private volatile boolean firstResume;
    private WebView webView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * JSON text returned to the page on GET_MODULE_DATA. A null value is answered with an empty
     * object.
     */
    private String webModuleData;
    private MessageHub messageHub;
    /**
     * When true, onPause asks the page to save its state. The page turns it on with
     * REQUEST_SAVE_STATE, and it survives recreation through onSaveInstanceState.
     */
    private boolean saveJsState = false;
    /**
     * Registrations made by enable(). While the list is non-empty, enable() returns at once, so
     * cleanUp must empty it before the next onResume can register again.
     */
    private List<MessageHub.Releasable> observers = new ArrayList<>();
    /**
     * Registration for the raw "_js_message" topic made in each onResume. onPause releases it and
     * sets it to null.
     */
    private MessageHub.Releasable jsMessageObserver;

    /**
     * Last state passed to setRefreshing. The delayed timer reads it again to decide whether the
     * indicator is still needed.
     */
    volatile boolean refreshing = false;

    /**
     * Whether the start call has been sent to the page. With the URL workaround, onPageFinished
     * checks it so that the hub is started only once after the module hash is set.
     */
    volatile boolean messageHubStarted = false;
    /**
     * reloadContent runs only while this is true and then sets it back to false. startMessageHub
     * does nothing while it is false.
     */
    volatile boolean pageLoaded;

    /**
     * Injected in onAttach. Used only to pick the page language.
     */
    @Inject ISessionHelper mSessionHelper;

    /**
     * The hosting activity must implement this interface, because onAttach casts the activity to
     * it and throws otherwise.
     */
    public interface Callbacks {
        boolean handleUrlLoading(WebView view, String url);
        void setActionBarTitle(String title);

        /**
         * Shows the progress indicator overlay for the given button type, which may be null.
         */
        void showProgressIndicator(ActionBarButtonType type);
        void hideProgressIndicator();
        /**
         * The UI-touching observers in enable() go through this, so their work runs only while the
         * host allows it.
         */
        void runOnUiThreadIfActive(Runnable r);
        void clearNotifications();
        void invalidateActionBarMenu();
        @Nullable
        ActionBarHelper getActionBarHelper();
    }

    /**
     * Set in onAttach and never reset in this class. Most callers still check it for null, but
     * getActionBarHelper dereferences it directly.
     */
    Callbacks callbacks;

    /**
     * Set once the page sends VIEW_LOADED. After that, a script error is logged but no longer
     * triggers a reload.
     */
    private volatile boolean contentLoaded;

    private final Object busSubscriber = new Object() {
        @Subscribe
        public void onWebViewScriptError(LoggingChromeClient$WebViewScriptError ev) {
            WebViewFragment.this.onWebViewScriptError();
        }

        @Subscribe
        public void onWorkspaceChange(WorkspaceHelper.WorkspaceChangedEvent ev) {
            WebViewFragment.this.onWorkspaceChange();
        }
    };

    /**
     * Creates the fragment by reflection, so the class needs an accessible no-argument
     * constructor. An InstantiationException, for example from an abstract class, is logged and
     * null is returned. An IllegalAccessException is rethrown unchecked. The two strings are
     * stored as arguments, and onCreate reads them back.
     */
    public static <F extends WebViewFragment> F newInstance(String url, String webModuleData, Class<F> fragmentClass) {
        F f;
        try {
            f = fragmentClass.newInstance();
        } catch (java.lang.InstantiationException e) {
            MLog.e(e, "Exception creating webview Fragment of type " + fragmentClass.getName());
            return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("webModuleData", webModuleData);
        f.setArguments(args);
        return f;
    }

    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.i("WebViewFragment.onCreateView()");
        // The assert is only checked when assertions are enabled. Otherwise a null layout fails at
        // the next line.
        final View rootView = inflateMainLayout(inflater, container);
        assert rootView != null;
        WebView view = (WebView) rootView.findViewById(getWebViewResId());
        // The bundled app and the hub bridge both run as page JavaScript, so nothing works without
        // this setting.
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        view.setDrawingCacheEnabled(true);
        view.getSettings().setAppCacheEnabled(false);
        VersionDependentUtils.getInstance().setUpWebViewForFragment(view);
        view.setWebChromeClient(new LoggingChromeClient());
        view.setVerticalScrollBarEnabled(false);
        view.setHapticFeedbackEnabled(false);

        // Resetting the flag makes the next onPageFinished treat its page as a fresh load: the
        // bare index page with the workaround, or a finished module page without it.
        pageLoaded = false;
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
                MLog.d("Page finished loading: loaded=%s, should use hack?%s, url=%s", pageLoaded, shouldUseUrlHack(), WebViewFragment.this.url);
                // With the URL loading workaround each page load takes two passes. The first
                // finish, with pageLoaded false, is the bare index page, and the module is then
                // set through the hash. A later finish, with pageLoaded true and the hub not yet
                // started, starts the message hub. Without the workaround the module url is
                // already in the loaded url, so the page is marked as loaded and the hub is started.
                if (shouldUseUrlHack()) {
                    // Once messageHubStarted is true, later finishes fall through both branches
                    // and do nothing. A finish with pageLoaded false and no url also does nothing,
                    // so the hub is never started in that case.
                    if (!messageHubStarted && pageLoaded) {
                        MLog.d("Enabling messagehub for web module %s", WebViewFragment.this.url);
                        startMessageHub();
                        messageHubStarted = true;
                    } else if (!pageLoaded && WebViewFragment.this.url != null) {
                        // The index page is loaded; switch to the module by setting the hash via js
                        MLog.d("Going to load module url %s setting it via js", WebViewFragment.this.url);
                        pageLoaded = true;
                        messageHubStarted = false;
                        // Loading a javascript: URL runs the script in the current document.
                        // Changing location.hash then switches the app to the module without
                        // loading index.html again.
                        String urlToLoad = "javascript:window.location.hash='" + WebViewFragment.this.url + "'";
                        InstrumentationCallbacks.loadUrlCalled(view);
                        view.loadUrl(urlToLoad);
                    }
                } else {
                    // pageLoaded must be set first, because startMessageHub ignores the call while
                    // the flag is false. In this mode every finish sends the start call again.
                    pageLoaded = true;
                    startMessageHub();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation decision is passed to the activity. With WebViewClient,
                // returning true cancels the load in this view, and returning false lets the
                // WebView load the URL.
                return callbacks.handleUrlLoading(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MLog.e("URL '%s' failed to load, reason '%s1'", failingUrl, description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Page scripts reach the native side through window.MMAndroidMessageHub. The same object
        // is added again in onResume and reloadContent.
        view.addJavascriptInterface(getMessageHub(), "MMAndroidMessageHub");

        if (savedInstanceState != null) {
            // Restores the back and forward history that onSaveInstanceState wrote with saveState.
            view.restoreState(savedInstanceState);
        }

        webView = view;

        // The root view may be the refresh layout itself, or may contain it under
        // swipe_refresh_layout. If it is neither, the field becomes null and both branches below
        // are skipped.
        swipeRefreshLayout = (SwipeRefreshLayout) (rootView instanceof SwipeRefreshLayout ? rootView : rootView.findViewById(R.id.swipe_refresh_layout));

        Activity activity = getActivity();
        // Pull-to-refresh is turned on only when the activity can handle it. Otherwise the layout
        // is disabled so the gesture does nothing.
        if (activity instanceof SwipeRefreshLayout.OnRefreshListener && swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) activity);
            swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh_indicator_color_scheme));
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }

        return rootView;
    }

    /**
     * Returns the id of the webview in the main layout. Subclasses may override this.
     */
    protected int getWebViewResId() {
        return R.id.main_app_webview;
    }

    /**
     * Inflates the main fragment layout. Subclasses may override this to use another layout.
     */
    protected View inflateMainLayout(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.main_app_layout, container, false);
    }

    /**
     * onActivityCreated, onPageFinished and reloadContent all check this value, so it must stay
     * the same for the fragment's whole life. A change partway through would mix the one-step and
     * two-step loading sequences.
     */
    public boolean shouldUseUrlHack() {
        return VersionDependentUtils.getInstance().isUrlLoadingBroken();
    }

    /**
     * The query string comes from NetworkUtil and the module path is appended as the fragment. For
     * example, url "inbox" gives index.html followed by the query and then "#inbox".
     */
    protected String getFinalPageUrl(final Map<String, String> params) {
        return "file:///android_asset/www/index.html" + NetworkUtil.getQueryStringParams(params) + "#" + url;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.i("WebViewFragment.onCreate()");
        // Saved state wins over the arguments, so values changed after creation, such as
        // saveJsState, survive when the activity is recreated.
        final Bundle bundle = savedInstanceState != null ? savedInstanceState : (getArguments() != null ? getArguments() : null);
        if (bundle != null) {
            url = bundle.getString("url");
            webModuleData = bundle.getString("webModuleData");
            saveJsState = bundle.getBoolean("shouldSaveJsState");
        }
        // Marks the coming onResume as the first one, so it skips the resume-time restart of the
        // WebView and hub.
        firstResume = true;
    }
    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        MLog.i("WebViewFragment#onPause url = '%s'", url);
        // Unregistering first means no script-error or workspace event can start a reload while
        // the page is being paused.
        BusProvider.INSTANCE.getBus().unregister(busSubscriber);
        if (saveJsState) {
            // SAVE_STATE is posted before stopMessageHub runs, so the page's hub is still running
            // when the request is sent.
            getMessageHub().postMessage(Message.SAVE_STATE.getMessage(), null);
        }
        stopMessageHub();
        if (jsMessageObserver != null) {
            jsMessageObserver.release();
            jsMessageObserver = null;
        }
        if (getWebView() != null) {
            getWebView().onPause();
        }
        // Releases the enable() observers so that the next onResume registers a new set.
        cleanUp();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        try {
            // The finally block makes sure the framework's onDestroyView still runs if stopping
            // the page hub throws.
            stopMessageHub();
        } finally {
            super.onDestroyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.i("WebViewFragment.onStart()");
    }

    @SuppressLint({"NewApi", "AddJavascriptInterface"})
    @Override
    public void onResume() {
        super.onResume();
        MLog.i("WebViewFragment.onResume() url = '%s' (firstTime? %b).", url, firstResume);

        MessageHub messageHub = getMessageHub();
        // Raw messages published on the native hub under this topic are passed to
        // onMessage(String, String), which forwards them to the page.
        jsMessageObserver = messageHub.addObserver("com.zalbetia.bridge._js_message", this);

        // On a return from pause, the page is already loaded. The bridge is added again, the
        // WebView is resumed, the hub is started, and RESUME tells the page it is visible again.
        if(!firstResume) {
            getWebView().addJavascriptInterface(messageHub, "MMAndroidMessageHub");
            getWebView().onResume();
            startMessageHub();
            messageHub.postMessage(Message.RESUME.getMessage(), null);
        }
        else if (!pageLoaded) {
            // The webview has not loaded yet, so load it here.
            MLog.i("WebViewFragment.onResume() not loaded! reloading");
            // pageLoaded is forced to true only so that reloadContent passes its guard.
            // reloadContent then sets it back to false and loads the page again, even though
            // onActivityCreated has already started a load.
            pageLoaded = true;
            reloadContent();
        }
        final WebView webView = getWebView();
        webView.requestFocus(View.FOCUS_DOWN);

        firstResume = false;
        // Runs after firstResume is cleared. Because observers was emptied in onPause, enable()
        // registers every topic observer again.
        enable();
        BusProvider.INSTANCE.getBus().register(busSubscriber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MLog.i("WebViewFragment.onSaveInstanceState()");
        // These keys match the ones onCreate reads, so a recreated fragment gets back its module,
        // its data and its save-state setting.
        outState.putString("url", url);
        outState.putString("webModuleData", webModuleData);
        outState.putBoolean("shouldSaveJsState", saveJsState);
        if (getWebView() != null) {
            getWebView().saveState(outState);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        MLog.i("WebViewFragment.onAttach()");
        // Injection runs first because the session helper is used when the page URL is built.
        getComponent(ActivityComponent.class).inject(this);

        try {
            callbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement WebViewFragment.Callbacks.");
        }

        // A new hub is created for every attach and replaces any earlier one. getMessageHub also
        // creates it on demand if it is still null.
        createMessageHub(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MLog.i("WebViewFragment.onDetach() url = '%s'", url);
        // This second cleanUp after onPause finds an empty list and does nothing.
        cleanUp();
    }

    /**
     * Releases every registration and empties the list. Emptying the list is what allows enable()
     * to register again.
     */
    protected void cleanUp() {
        for (MessageHub.Releasable releasable : observers) {
            releasable.release();
        }
        observers.clear();
    }

    /**
     * The message is dropped when there is no view, the view is not shown, or the fragment is
     * detached. For msg "m" and a JSON payload, the page runs
     * _notifyGuestObserversAndroid('m','<payload escaped by escapeStrForJs>'); msg itself goes
     * into the script unescaped. A null payload is sent as an empty string.
     */
    @Override public void onMessage(String msg, String jsonStr) {
        FragmentActivity activity = getActivity();
        if (getWebView() == null || !getWebView().isShown() || activity == null) {
            return;
        }
        String script = String.format("(window.ZalbetiaMobile && ZalbetiaMobile.messageHub && ZalbetiaMobile.messageHub._notifyGuestObserversAndroid('%s','%s'))",
                msg, jsonStr == null ? "" : Strings.escapeStrForJs(jsonStr));
        final MessageHub messageHub = getMessageHub();
        // When the hub does not poll, the script is evaluated right away. Otherwise it is queued
        // on the hub as a command.
        if(messageHub.doNotPoll())
        {
            runJavascriptOnUiThread(script);
        } else {
            messageHub.enqueueJsCommand(script);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void runJavascriptOnUiThread(final String script) {
       if(getActivity() != null){
           getActivity().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   getWebView().evaluateJavascript(script, null);
               }
           });
       }
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Returns the page URL built with no query parameters, so its text is index.html plus an
        // empty query and "#" + url.
        return getFinalPageUrl(ImmutableMap.<String,String>of());
    }

    @SuppressLint("AddJavascriptInterface")
    public void reloadContent() {
        WebView webView = getWebView();
        MLog.d("%s.reloadContent(): webview: %s, loaded: %s", getClass().getSimpleName(), webView, pageLoaded);
        if (webView == null || !pageLoaded) {
            return;
        }
        //Set loaded state to false
        pageLoaded = false;
        if (shouldUseUrlHack()){
            messageHubStarted = false;    // This will change to true after page load when page load swizzles the URL
            InstrumentationCallbacks.loadUrlCalled(webView);
            webView.loadUrl("file:///android_asset/www/index.html");
        } else {
            webView.reload();
        }
        webView.addJavascriptInterface(getMessageHub(), "MMAndroidMessageHub");
    }

    protected String getWebModuleData() {
        return webModuleData;
    }

    public void setShouldSaveJsState(boolean shouldSaveJsState) {
        this.saveJsState = shouldSaveJsState;
    }

    /**
     * Stops the message hub in the currently loaded page's JavaScript.
     */
    private void stopMessageHub(){
        if (getWebView() != null) {
            // The script is guarded like MESSAGE_HUB_START_CALL. The flag is cleared only when a
            // view exists.
            evaluateJs("(window.ZalbetiaMobile && ZalbetiaMobile.messageHub && window.ZalbetiaMobile.messageHub.stop())");
            messageHubStarted = false;
        }
    }

    final void startMessageHub(){
        // Needs a WebView, because evaluateJs uses it without a null check.
        if (pageLoaded) { //Only start if the page is loaded
            evaluateJs(MESSAGE_HUB_START_CALL);
            messageHubStarted = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (shouldUseUrlHack()) {
            InstrumentationCallbacks.loadUrlCalled(webView);
            webView.loadUrl("file:///android_asset/www/index.html");
        } else {
            String encodedYMDFormat, encodedYMDWTimeFormat;
            Context context = getContext();
            try {
                String charSet = Charsets.UTF_8.name();
                encodedYMDFormat = URLEncoder.encode(
                        DateUtil.getShortDatePatternInMomentJsFormat(), charSet);
                encodedYMDWTimeFormat = URLEncoder.encode(
                        DateUtil.getBestDateTimePatternInMomentJsFormat(context, Locale.getDefault()), charSet);
            } catch (final UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run. If it does, already-encoded fixed patterns are used.
                MLog.e(e, "for charset %s", Charsets.UTF_8.name());
                encodedYMDFormat = "M%2FD%2FYY";
                encodedYMDWTimeFormat = "M%2FD%2FYY,+h%3AMM+a";
            }
            String url = getFinalPageUrl(
                ImmutableMap.of("language", getLanguage(),
                        "dateformat", encodedYMDFormat,
                        "datetimeformat", encodedYMDWTimeFormat,
                        "itunesstoreid", getString(R.string.itunesstoreid),
                        "playstoreid", getString(R.string.playstoreid))
            );
            InstrumentationCallbacks.loadUrlCalled(webView);
            webView.loadUrl(url);
        }
        // Without this, the framework would not call onCreateOptionsMenu and onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }

    private String getLanguage() {
        // The language comes from the current session, with LocaleUtils supplying the default.
        return LocaleUtils.getLanguageOrDefault(mSessionHelper.getSession());
    }

    /**
     * Runs the script by loading a javascript: URL, which works on every API level, unlike
     * evaluateJavascript. The script is escaped with escapeStrForJs before it is added. The caller
     * must make sure a WebView exists.
     */
    private void evaluateJs(String js) {
        WebView webView = getWebView();
        String javascriptUrl = "javascript:" + Strings.escapeStrForJs(js);
        InstrumentationCallbacks.loadUrlCalled(webView);
        webView.loadUrl(javascriptUrl);
    }

    /**
     * For example, a call with true at 0 ms schedules a check at 400 ms. If a call with false
     * comes at 200 ms, it hides the indicator at once, and the timer then finds refreshing false
     * and shows nothing. A call with true while refreshing is already true skips the timer and
     * sets the indicator directly.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing && !refreshing) {
            // Show the indicator only if the refresh is still running after a short delay
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the timer after its single run ends its background thread. The UI
                    // change itself is posted to the main thread.
                    timer.cancel();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshing && swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(refreshing);
                                }
                            }
                        });
                    }
                }
            }, 400);
        } else if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(isRefreshing);
        }
        refreshing = isRefreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Marks the page as loaded and reloads the content unless the module has reported that it loaded.
     */
    protected void onWebViewScriptError() {
        // pageLoaded is forced to true so that reloadContent passes its guard. Each script error
        // therefore reloads the page until the module reports VIEW_LOADED.
        pageLoaded = true;
        MLog.e("Script error in the webview! Reloading");
        if (!contentLoaded) {
            reloadContent();
        }
    }

    protected void onWorkspaceChange(){
        // Reloads without checking contentLoaded, so a workspace change always reloads a loaded
        // page.
        reloadContent();
    }

    @Override
    public MessageHub getMessageHub() {
        if(messageHub == null) {
            Activity activity = getActivity();
            createMessageHub(activity);
        }
        return messageHub;
    }


    private void createMessageHub(@Nullable Context context){
        // With a null context the previous hub, if any, is kept.
        if(context != null)
        {
            messageHub = new MessageHub(context);
        }
    }


    /**
     * Returns the in-progress id found in the message's module data, or null if there is none.
     */
    @Nullable
    private Long parseInProgressId(JSONObject jsonObject) {
        // Looks up moduleData.response.mm_inProgress.content. For example, a content of "42" gives
        // 42L. A content of "" or "abc" fails to parse, which is ignored, and null is returned. A
        // missing or non-object mm_inProgress also gives null.
        final JSONObject moduleData = jsonObject.optJSONObject("moduleData");
        if (moduleData != null) {
            JSONObject response = moduleData.optJSONObject("response");
            if (response != null) {
                if (response.has("mm_inProgress")) {
                    try { //verify that mm_inProgress is a json object that has a content component
                        final JSONObject inProgress = response.optJSONObject("mm_inProgress");
                        if (inProgress != null) {
                            final String content = inProgress.optString("content");
                            MLog.d("content = %s", content);
                            try {
                                return Long.parseLong(content);
                            } catch (final NumberFormatException ignored) {
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        MLog.d("mm_inProgress = %s", response.optBoolean("mm_inProgress"));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes the case management form draft for the given response store key.
     * @param generatedStoreKey key generated for a Response
     */
    private void clearDraft(final String generatedStoreKey) {
        //We only want to clear the draft if the key starts with: resp-pending-
        if (generatedStoreKey.startsWith("resp-pending-")) {
            // For example, "resp-pending-123" clears "case-management-form-draft-123". With
            // "resp-pending-a-b", the text after the last hyphen, "b", is used.
            final int pos = generatedStoreKey.lastIndexOf('-');
            if (-1 != pos) {
                //a hyphen at the end of the key leaves no id
                if (pos + 1 < generatedStoreKey.length()) {
                    final String draftKey = "case-management-form-draft-" + generatedStoreKey.substring(pos + 1);
                    getStore().clear(draftKey);
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public void enable() {
        MLog.d("lifecycle: enabling messagehubg messages");
        if (!observers.isEmpty()) {
            return;
        }

        // A successful login replies with {"success":{}}. A failure replies with
        // {"error":{"errorCode","errorMsg"}}, where errorMsg is the localized text, then "#", then
        // the exception message. For example, text L and message M give "L#M", and with no
        // activity attached it is "#M".
        observers.add(getMessageHub().addObserver(Message.MAPI_LOGIN.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject request) throws Exception {
                        // Both fields are required; the session logs in the user named by username and
                        // the listener replies to the page.
                        request.getString("company");
                        getExpressSession().login(getActivity(), request.getString("username"), new ExpressSession.ExpressLoginListener() {
                            @Override
                            public void onSuccess() {
                                try {
                                    JSONObject reply = new JSONObject();
                                    reply.put("success", new JSONObject());
                                    reply(request, reply);
                                } catch (final JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            @Override
                            public void onError(ApiErrorCode errorCode, String exceptionMessage) {
                                try {
                                    JSONObject reply = new JSONObject();
                                    FragmentActivity activity = WebViewFragment.this.getActivity();
                                    String localizedError = (activity != null) ?
                                            MapiErrorMessages.getErrorMessage(activity, errorCode) : "";

                                    reply.put("error", new JSONObject()
                                            .put("errorCode", errorCode)
                                            .put("errorMsg",
                                                    localizedError + ((exceptionMessage != null) ? "#" + exceptionMessage : "")));
                                    reply(request, reply);
                                } catch (final JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }, null, false);
                    }
                }));
        // Runs the named server script with parameters decoded from a JSON array string. The
        // result object is sent back under "success". A MapiException is answered with the same
        // error shape as the login failure.
        observers.add(getMessageHub().addObserver(Message.MAPI_EXEC.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onRequest(final JSONObject request) throws Exception {
                        MLog.d("message-hub-MAPI_EXEC: MAPI Execute %s", request);

                        String script = request.getString("script");
                        String scriptParams = request.getString("scriptParams");

                        MapiCall.MapiCallBuilder builder = new MapiCall.MapiCallBuilder().call(script, null)
                                .withArguments(parseScriptParams(scriptParams));
                        MapiCall<JSONObject> call = builder.build(JSONObject.class);
                        getExpressSession().executeAsync(call, new ExpressSession.ExpressResultListener<JSONObject>() {
                                    @Override
                                    public void onResult(JSONObject object) {
                                        replySuccess(object);
                                    }

                                    public void replySuccess(JSONObject object) {
                                        try {
                                            JSONObject reply = new JSONObject();
                                            reply.put("success", object);
                                            reply(request, reply);
                                        } catch (final JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                }, new ExpressSession.ExpressErrorListener() {
                                    @Override
                                    public boolean onMapiException(MapiException e) {
                                        try {
                                            JSONObject reply = new JSONObject();
                                            ApiErrorCode errorCode = e.getErrorCode();
                                            String exceptionMessage = e.getLocalizedMessage();
                                            FragmentActivity activity = WebViewFragment.this.getActivity();
                                            String localizedError = (activity != null) ?
                                                    MapiErrorMessages.getErrorMessage(activity, errorCode) : "";
                                            reply.put("error", new JSONObject()
                                                    .put("errorCode", errorCode)
                                                    .put("errorMsg",
                                                            localizedError + ((exceptionMessage != null) ? "#" + exceptionMessage : "")));
                                            reply(request, reply);
                                            return false;
                                        } catch (final JSONException j) {
                                            throw new RuntimeException(j);
                                        }
                                    }
                                }
                        );
                    }
                }));
        // destination is required. The whole message is also parsed with Gson as a
        // ResponseActionDto. For destination "responseAction" with module data, the four listed
        // action names open a native screen and return without navigating. Other action names and
        // other destinations go to navigateTo with the moduleData JSON text. A Gson parse error is
        // logged and the message is dropped.
        observers.add(getMessageHub().addObserver(Message.NAVIGATE.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) throws JSONException {
                        String destination = json.getString("destination");
                        String fullMessage = json.toString();
                        final JSONObject moduleDataObject = json.optJSONObject("moduleData");
                        String moduleData = null;
                        try {
                            moduleData = moduleDataObject != null ? moduleDataObject.toString() : null;
                            final ResponseActionModuleDataDto
                                    responseAction =
                                    GsonUtil.fromJson(fullMessage, ResponseActionDto.class).getModuleData();
                            final boolean isResponseAction = "responseAction".equals(
                                    destination) && responseAction != null;
                            if (isResponseAction) {
                                final String actionName = responseAction.getActionName();
                                switch (actionName) {
                                    case "SOCIAL_MEDIA_REPLY": {
                                        final SurveyDto surveyDto = responseAction.getSurvey();
                                        if (surveyDto != null) {
                                            Activity activity = getActivity();
                                            if (AndroidUtil.isValid(activity)) {
                                                final long surveyId = surveyDto.getId();
                                                // A survey id of 0 is treated as invalid and only
                                                // logged.
                                                if (0L != surveyId) {
                                                    activity.startActivity(SocialMediaResponseActivity.getIntentForStartActivity(
                                                        getActivity(), actionName, surveyDto, moduleData));
                                                } else {
                                                    MLog.e("invalid surveyId = %d", surveyDto.getId());
                                                }
                                            }
                                        }
                                    }
                                    return;
                                    case "EDIT_FORM_AND_CLOSE_ALERT":
                                    case "EDIT_FORM_AND_RESOLVE_ALERT":
                                    case "EDIT_FORM": {
                                        final SurveyDto surveyDto = responseAction.getSurvey();
                                        if (surveyDto != null) {
                                            Activity activity = getActivity();
                                            if (AndroidUtil.isValid(activity)) {
                                                // Only whether an in-progress id exists is used
                                                // here. The boolean goes both to the form fetch,
                                                // which runs on this fragment's loader manager, and
                                                // to the editor activity.
                                                final Long inProgressId = parseInProgressId(json);
                                                final long surveyId = surveyDto.getId();
                                                final boolean inProgress = inProgressId != null;
                                                if (0L != surveyId) {
                                                    new CaseManagementFormClient(
                                                            activity.getApplicationContext(), surveyId)
                                                            .fetchCaseManagementForm(getLoaderManager(), inProgress);
                                                    activity.startActivity(CaseEditorActivity.getIntentForStartActivity(
                                                        activity, actionName, surveyDto, inProgress));
                                                } else {
                                                    MLog.e("invalid surveyId = %d", surveyDto.getId());
                                                }
                                            }
                                        }
                                    }
                                    return;
                                }
                            }
                            navigateTo(destination, moduleData);
                        } catch (final JsonSyntaxException | JsonIOException e) {
                            MLog.e(e, "%s: %s", e.getClass().getSimpleName(), e.getMessage());
                            return;
                        }
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.SET_TITLE.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) throws JSONException {
                        // title is required. The title is applied on the UI thread only while the
                        // callbacks are set.
                        final String title = json.getString("title");
                        runOnUiThreadIfActive(new Runnable() {
                            @Override
                            public void run() {
                                if (callbacks != null) {
                                    callbacks.setActionBarTitle(title);
                                }
                            }
                        });
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.SHOW_LOADING.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) {
                        String actionItemName = json.optString("actionItemName");
                        ActionBarButtonType type;
                        try {
                            // For example, "refresh " is trimmed and upper-cased to "REFRESH" and
                            // looked up in ActionBarButtonType. A missing, empty or unknown name
                            // becomes null, which the callbacks accept for the indicator.
                            type = (actionItemName != null && !actionItemName.isEmpty()) ? ActionBarButtonType.valueOf(actionItemName.toUpperCase().trim()) : null;
                        } catch (IllegalArgumentException e) {
                            //received an actionItemName that doesn't match an existing ActionBarButtonType.
                            type = null;
                        }
                        final ActionBarButtonType finalType = type;
                        runOnUiThreadIfActive(new Runnable() {
                                @Override
                                public void run() {
                                    if (callbacks != null) {
                                        callbacks.showProgressIndicator(finalType);
                                    }
                                }
                        });
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.HIDE_LOADING.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) {
                        runOnUiThreadIfActive(new Runnable() {
                            @Override
                            public void run() {
                                if (callbacks != null) {
                                    callbacks.hideProgressIndicator();
                                }
                            }
                        });
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.WRITE.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject json) {
                        // Remove the routing information.
                        json.remove("topic");

                        /* If caller specified a response topic, set up a store write listener
                         * that will send the response when all the writes are complete.
                         *
                         * If caller did not specify a response topic, send no response.
                         */
                        Store$StoreWriteListener storeWriteListener = null;
                        if (json.has("_responseTopic")) {
                            final JSONObject result = new JSONObject();
                            final AtomicInteger completedCount = new AtomicInteger();

                            storeWriteListener = new Store$StoreWriteListener() {
                                @Override
                                public void onKeyWritten(final String key, final String value) {
                                    try {
                                        result.putOpt(key, value);
                                        // subtract one from count, since json contains response topic as a key/value pair.
                                        if (completedCount.incrementAndGet() == json.length() - 1) {
                                            reply(json, result);
                                        }
                                    } catch (final JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            };
                        }

                        @SuppressWarnings("unchecked")
                        final Iterator<String> keys = (Iterator<String>) Utils.uncheckedCast(json.keys());
                        while (keys.hasNext()) {
                            final String key = keys.next();
                            if ("_responseTopic".equals(key))
                                continue;

                            // consider empty string the same as null (delete the key)
                            String value = json.optString(key);
                            if ("".equals(value) || json.isNull(key)) {
                                value = null;
                            }

                            MLog.d("write key = %s, value = %s", key, value);
                            getStore().write(key, value, storeWriteListener);
                            // Each written key also clears its case management form draft when it
                            // is a pending response key.
                            clearDraft(key);
                        }
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.READ.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject json) throws Exception {
                        // key is required. A stored value is sent back under "value". A missing
                        // value is sent back as a null payload.
                        final String key = json.getString("key");
                        MLog.d("message-hub-READ: Read for key '%s' requested", key);
                        getStore().readJson(key, new Store$StoreReadListener() {
                            @Override
                            public void onKeyRead(String key, String value) throws JSONException {
                                MLog.d("message-hub-READ: Read for key '%s' value = '%s'", key, value);
                                if (value == null) {
                                    reply(json, null);
                                } else {
                                    JSONObject result = new JSONObject();
                                    result.put("value", value);
                                    reply(json, result);
                                }
                            }
                        });
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.READ_MANY.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject json) throws JSONException {
                        JSONArray keys = json.getJSONArray("keys");
                        MLog.d("message-hub-READ-MANY: Read for %d keys requested", keys.length());
                        // An empty key list is answered with a null payload and the store is not
                        // read at all.
                        if (keys.length() == 0) {
                            reply(json, null);
                        } else {
                            List<String> keysList = new ArrayList<>();
                            for (int i = 0; i < keys.length(); ++i) {
                                keysList.add(keys.optString(i));
                            }

                            final JSONObject result = new JSONObject();
                            getStore().readMany(keysList, true, new Store$StoreReadManyListener() {
                                @Override
                                public void onManyKeysRead(Map<String,String> kvPairs) {
                                    try {
                                        for (Map.Entry<String, String> entry : kvPairs.entrySet()) {
                                            // putOpt leaves out entries whose value is null, so
                                            // keys with no stored value are missing from the
                                            // reply.
                                            result.putOpt(entry.getKey(), entry.getValue());
                                        }
                                        reply(json, result);
                                    } catch (final JSONException e) {
                                        MLog.e(e, "store: Exception constructing result for reading many keys.");
                                        throw new RuntimeException(e);
                                    }
                                }
                            });
                        }
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.CLEAR.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject json) throws JSONException {
                        // prefix is required. An empty prefix neither clears anything nor sends a
                        // reply. Otherwise the reply carries the number of deleted keys under
                        // "count".
                        final String prefix = json.getString("prefix");
                        //an empty prefix is ignored
                        if (prefix != null && prefix.length() != 0) {
                            getStore().clear(prefix, new Store$StoreClearListener() {
                                @Override
                                public void onClear(String prefix, int numKeysDeleted) throws JSONException {
                                    JSONObject result = new JSONObject();
                                    result.put("count", numKeysDeleted);
                                    reply(json, result);
                                }
                            });
                        }
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.REQUEST_MENU_ITEM.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject json) throws JSONException {
                        MLog.d("context-menu ZalbetiaBaseActivity: context item '%s' requested", json.optString("actionItemName"));
                        final String onClickMsgName = json.getString("onClickMsgName");
                        final String actionItemName = json.getString("actionItemName");
                        final String title = json.optString("title");
                        final boolean enabled = json.optBoolean("enabled");
                        // This returns null when the key is absent, so a request without
                        // requestingModule adds the button to whichever fragment handles it. An
                        // empty title is passed on as null. A request from another module adds no
                        // button and gets no reply.
                        final String requestingModule = json.optString("requestingModule", null);
                        runOnUiThreadIfActive(new Runnable() {
                            @Override
                            public void run() {
                                // Only add the button when the request comes from this fragment's module
                                if (requestingModule == null || url.equals(requestingModule)) {
                                    addActionBarButton(onClickMsgName, actionItemName, (title != null && title.isEmpty() ? null : title), enabled);
                                    reply(json, null);
                                }
                            }
                        });
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.REQUEST_SOFT_KEYBOARD.getMessage(), new MessageHub.MessageObserver() {
            @Override
            public void onMessage(JSONObject json) {
                MLog.d("Request to display soft keyboard.");
                // A single shared event object is posted on the bus. The handler that shows the
                // keyboard is outside this class.
                BusProvider.INSTANCE.getBus().post(ShowKeyboardRequest.INSTANCE);
            }
        }));
        observers.add(getMessageHub().addObserver(Message.ENABLE_MENU_ITEM.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject json) throws JSONException {
                        MLog.d("context-menu ZalbetiaBaseActivity: enable context item '%s' requested", json.optString("actionItemName"));
                        final String actionItemName = json.getString("actionItemName");
                        final boolean enabled = json.optBoolean("enabled");
                        runOnUiThreadIfActive(new Runnable() {
                            @Override
                            public void run() {
                                // The name is upper-cased with Locale.US before the
                                // ActionBarButtonType lookup, so the result does not depend on the
                                // device locale. The reply is sent after the button state changes.
                                setActionBarButtonEnabled(ActionBarButtonType.valueOf(actionItemName.toUpperCase(Locale.US)), enabled);
                                reply(json, null);
                            }
                        });
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.CLEAR_MENU.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject json) {
                        runOnUiThreadIfActive(new Runnable() {
                            @Override
                            public void run() {
                                // Buttons are cleared on the UI thread, and only then is the reply
                                // sent.
                                clearActionBarButtons();
                                reply(json, null);
                            }
                        });
                    }
                }));

        observers.add(getMessageHub().addObserver(Message.UPDATE_ACTION_ITEM.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(final JSONObject json) {
                        runOnUiThreadIfActive(new Runnable() {
                            @Override
                            public void run() {
                                // Asks the host to rebuild the menu, which leads back to
                                // onCreateOptionsMenu, and replies once the request is made.
                                invalidateActionBar();
                                reply(json, null);
                            }
                        });
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.LOG_BREADCRUMB.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) throws JSONException {
                        // message is required. It is logged as-is at info level.
                        String value = json.getString("message");
                        MLog.i(value);
                    }
                })
        );
        observers.add(getMessageHub().addObserver(Message.LOG_USER_EVENT.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) throws JSONException {
                        Activity activity = WebViewFragment.this.getActivity();
                        if (activity instanceof Screen) {
                            Screen screen = (Screen) activity;
                            // For example, a label of "Opened Case" is logged as the event
                            // "opened_case" with the optional detail. The event is logged only
                            // when the activity implements Screen.
                            String event = json.getString("label");
                            // Normalize the label: lowercase, with spaces replaced by underscores.
                            event = event.toLowerCase();
                            event = event.replace(" ", "_");

                            String label = null;
                            if (json.has("detail")) {
                                label = json.getString("detail");
                            }
                            MLog.event(screen.getScreen(), event, label);
                        }
                    }
                })
        );
        observers.add(getMessageHub().addObserver(Message.LOG_VISIT.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) throws JSONException {
                    }
                })
        );
        observers.add(getMessageHub().addObserver(Message.GO_BACK.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) {
                        // The back request is handled by whoever subscribes to this bus event, not
                        // by the WebView's own history.
                        BusProvider.INSTANCE.getBus().post(ZalbetiaActivity.GoBackRequestEvent.INSTANCE);
                    }
                })
        );
        observers.add(getMessageHub().addObserver(Message.TOAST.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) throws JSONException {
                        // text is required. The toast is shown on the UI thread.
                        final String text = json.getString("text");
                        runOnUiThreadIfActive(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WebViewFragment.this.getActivity(), text, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
        );
        observers.add(getMessageHub().addObserver(Message.PLACE_CALL.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) throws JSONException {
                        String number = json.getString("number");
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call. Uri.encode keeps characters such as '#' intact inside
                        // the tel: URI.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
                        startActivity(intent);
                    }
                })
        );
        observers.add(getMessageHub().addObserver(Message.ASK_OPTIONS.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @SuppressLint("UseSparseArrays")
                    @Override
                    public void onRequest(final JSONObject json) throws JSONException {
                        // The reply value is the option's key, not its display text. Dismissing
                        // the dialog without choosing anything sends no reply.
                        final String question = json.getString("title");
                        final JSONObject choices = json.getJSONObject("options");

                        // map indexes in the response to their label
                        final Map<Integer, String> labels = new HashMap<>();

                        // Handler to deal with question being answered.
                        final DialogInterface.OnClickListener optionListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    reply(json, new JSONObject().put("value", labels.get(which)));
                                } catch (final JSONException e) {
                                    throw new RuntimeException();
                                }
                            }
                        };

                        MLog.d("Creating dialog for " + json.toString());
                        final FragmentActivity activity = getActivity();
                        if (activity != null) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(question);

                            if (choices.length() == 2) {
                                // With exactly two options, the second name in names() order
                                // becomes the positive button and the first the negative. For
                                // example, with names ["no","yes"], choosing the "yes" label
                                // replies {"value":"yes"}. which is BUTTON_POSITIVE or
                                // BUTTON_NEGATIVE, which is why labels is keyed by those
                                // constants.
                                final String positive = choices.names().getString(1);
                                final String negative = choices.names().getString(0);

                                labels.put(AlertDialog.BUTTON_POSITIVE, positive);
                                labels.put(AlertDialog.BUTTON_NEGATIVE, negative);

                                builder.setPositiveButton(choices.getString(positive), optionListener);
                                builder.setNegativeButton(choices.getString(negative), optionListener);
                            } else {
                                // With any other number of options, a list is shown, and which is
                                // the item index, so labels maps each index to its option key.
                                String[] optionNames = new String[choices.length()];
                                for (int i = 0; i < choices.length(); ++i) {
                                    final String option = choices.names().getString(i);
                                    labels.put(i, option);
                                    optionNames[i] = choices.getString(option);
                                }

                                builder.setItems(optionNames, optionListener);
                            }

                            // The dialog is built on the calling thread and shown on the UI thread
                            // only while the host is active.
                            runOnUiThreadIfActive(new Runnable() {
                                @Override
                                public void run() {
                                    builder.show();
                                }
                            });
                        }
                    }
                })
        );
        observers.add(getMessageHub().addObserver(Message.UNSUPPORTED_API.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) {
                        // optString returns an empty string when "message" is absent, so the event
                        // always has a non-null message.
                        BusProvider.INSTANCE.getBus().post(new UnsupportedVersionMessageRequest(json.optString("message")));
                    }
                })
        );
        observers.add(getMessageHub().addObserver(Message.CLEAR_NOTIFICATIONS.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) {
                        // Passed to the host activity, and only while the callbacks are set.
                        clearNotifications();
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.GET_MODULE_DATA.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(JSONObject json) {
                        try {
                            String moduleData = getWebModuleData();
                            // Module data that is not valid JSON makes the JSONObject constructor
                            // throw, and the error is rethrown unchecked.
                            reply(json, moduleData == null ? new JSONObject() : new JSONObject(moduleData));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.REQUEST_SAVE_STATE.getMessage(),
                new MessageHub.MessageObserver() {
                    @Override
                    public void onMessage(JSONObject json) {
                        // Once on, this stays on for the fragment's lifetime, including across
                        // recreation.
                        setShouldSaveJsState(true);
                    }
                }));
        observers.add(getMessageHub().addObserver(Message.VIEW_LOADED.getMessage(),
                new MessageHub.RequestObserver(getMessageHub()) {
                    @Override
                    public void onRequest(JSONObject json) {
                        // This request is only acknowledged internally; no reply is sent back to
                        // the page.
                        onContentLoaded();
                    }
                }));
        List<MessageHub.Releasable> createdObservers = createObservers();
        // A subclass may return null, which is treated as no extra observers.
        if(createdObservers != null) {
            observers.addAll(createdObservers);
        }
    }

    /**
     * template method for adding observers to a fragment that extends {@link WebViewFragment}
     * @return List of observers to be added to the handling of messages between the web and native app.
     */
    @Nullable
    public List<MessageHub.Releasable> createObservers() {
        // Called once per enable(). The registrations it returns are released by cleanUp together
        // with the built-in ones.
        return new ArrayList<>();
    }

    public void runOnUiThreadIfActive(final Runnable r) {
        // Before onAttach the callbacks are null, so the runnable is silently dropped.
        if (callbacks != null) {
            callbacks.runOnUiThreadIfActive(r);
        }
    }

    final void clearNotifications() {
        if (callbacks != null) {
            callbacks.clearNotifications();
        }
    }

    final void onContentLoaded() {
        contentLoaded = true;
        // The event carries this fragment's tag so that listeners can tell which fragment finished
        // loading.
        BusProvider.INSTANCE.getBus().post(ZalbetiaActivityHelper.createContentLoadedEvent(getTag()));
    }

    final void invalidateActionBar() {
        if (callbacks != null) {
            callbacks.invalidateActionBarMenu();
        }
    }

    private void navigateTo(final String destination, final String moduleData) {
        Activity activity = getActivity();
        if(activity != null) {
            // The destination is passed both as text and parsed as a Uri. When the fragment is
            // detached, navigation is skipped.
            ZalbetiaActivityHelper.navigateTo(activity, destination, Optional.fromNullable(moduleData), Optional.of(Uri.parse(destination)));
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        MLog.d("ZalbetiaBaseActivity.onOptionsItemSelected()");
        final int itemId = item.getItemId();
        // The home item always goes to super. Any other item is looked up among the buttons the
        // page added. When that button has a click action, the action is posted as a hub topic
        // with no payload, and returning true consumes the click.
        if (itemId != android.R.id.home) {
            final ActionBarHelper actionBarHelper = getActionBarHelper();
            if (actionBarHelper != null) {
                ActionBarButton button = actionBarHelper.findButtonByMenuItemId(itemId);
                if (button != null && !TextUtils.isEmpty(button.getClickAction())) {
                    getMessageHub().postMessage(button.getClickAction(), null);
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MLog.d("ZalbetiaBaseActivity#onCreateOptionsMenu() url = '%s'", url);
        // The helper sets up the menu first, and then the page-requested buttons are added to it.
        if (getActionBarHelper() != null) {
            getActionBarHelper().onCreateOptionsMenu(menu);
        }
        addMenuItems(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns the ActionBarHelper provided by the callbacks.
     * @return ActionBarHelper or null if the callbacks provide none.
     */
    @Nullable
    protected ActionBarHelper getActionBarHelper() {
        // Requires callbacks to be set, that is, a fragment that has been attached.
        return callbacks.getActionBarHelper();
    }

    public void addMenuItems(Menu menu) {
        final ActionBarHelper actionBarHelper = getActionBarHelper();
        if ( actionBarHelper != null){
            actionBarHelper.addMenuItems(menu, actionBarHelper.getButtons());
        }
    }

    public void storeAndClearActionBarButtons() {
        final ActionBarHelper actionBarHelper = getActionBarHelper();
        if ( actionBarHelper != null){
            // Saving before clearing lets restoreActionBarItems bring the same buttons back later.
            actionBarHelper.saveButtons();
            actionBarHelper.clearButtons();
        }
    }

    public void restoreActionBarItems() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().restoreButtons();
        }
    }

    final void addActionBarButton(String onClickMsgName, String actionItemName, String title, boolean enabled) {
        ActionBarHelper actionBarHelper = getActionBarHelper();
        if ( actionBarHelper != null){
            actionBarHelper.addButton(onClickMsgName, actionItemName, title, enabled);
        }
    }

    private void setActionBarButtonEnabled(ActionBarButtonType actionItemName, boolean enabled) {
        ActionBarHelper actionBarHelper = getActionBarHelper();
        if ( actionBarHelper != null){
            actionBarHelper.setButtonEnabled(actionItemName, enabled);
        }
    }

    final void clearActionBarButtons() {
        ActionBarHelper actionBarHelper = getActionBarHelper();
        if ( actionBarHelper != null){
            actionBarHelper.clearButtons();
        }
    }

    final ExpressSession getExpressSession() {
        // The session instance is obtained from the provider for the current activity.
        return ExpressSession.Provider.getInstance(getActivity());
    }
    final Store getStore() {
        // The store instance is obtained from the provider for the current context.
        return Store.Provider.getInstance(getContext());
    }

    /**
     * For example, "[1,\"a\",true]" becomes {1, "a", true} as org.json values, and nested arrays
     * or objects stay JSONArray or JSONObject. Text that is not a JSON array is logged and
     * rethrown unchecked, so it fails the MAPI_EXEC request.
     */
    private static Object[] parseScriptParams(String scriptParams) {
        Object [] paramArray;
        try {
            JSONArray json = new JSONArray(scriptParams);
            paramArray = new Object[json.length()];
            for (int i = 0; i < paramArray.length; i++) {
                paramArray[i] = json.get(i);
            }
        } catch (final JSONException e) {
            MLog.e(e, "JS has submitted script parameters that are not in JSON format");
            throw new RuntimeException("JS has submitted script parameters that are not in JSON format", e);
        }
        return paramArray;
    }

    /**
     * Marker event posted on the bus by the soft keyboard observer. The private constructor leaves
     * INSTANCE as the only instance.
     */
    public static class ShowKeyboardRequest {
        public static ShowKeyboardRequest INSTANCE = new ShowKeyboardRequest();
        private ShowKeyboardRequest(){};
    }

    /**
     * Bus event carrying the page's message text for the unsupported API notice.
     */
    public static class UnsupportedVersionMessageRequest{
        public final String message;
        UnsupportedVersionMessageRequest(String message) {
            this.message = message;
        }
    }
}
