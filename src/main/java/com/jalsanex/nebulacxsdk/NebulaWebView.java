package com.jalsanex.nebulacxsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsanex.logger.events.BaseEvent;
import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.FormSubmittedEvent;
import com.jalsanex.logger.events.SubmitFailedEvent;
import com.jalsanex.logger.events.SubmitSuccessEvent;

import unnamed.CallbackExecutor;
import unnamed.CallbacksManager;
import unnamed.CoolingPeriodModule;
import unnamed.EventLoggerService;
import unnamed.Form;
import unnamed.FormCallback;
import unnamed.FormViewState;
import unnamed.FormType;
import unnamed.NebulaException;
import unnamed.NebulaLog;
import unnamed.NebulaStateManager;
import unnamed.NebulaWebViewClient;
import unnamed.PreloadWebViewModule;
import unnamed.ReadyShowChecker;
import unnamed.SdkState;
import unnamed.ServiceRegistry;

/**
 * The web view a form page is loaded and shown in. The page talks back through the JavaScript
 * object "NebulaAndroid": ready() once the form can be shown, close() to close it, and submit(),
 * submitSuccess(), submitFailed() around sending the answers. A thread waiting on the lock handed
 * to setLock is woken when the page reports ready and when the form is shown.
 */
public class NebulaWebView extends WebView {

    /**
     * Told when the page asks to close the form.
     */
    public interface CloseListener {
        void onClosed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Form form;
    private FormType formType;
    private FormViewState state = FormViewState.NOT_INIT;
    private Object lock;
    private volatile boolean loaded = false;
    private ReadyShowChecker readyShowChecker;
    private CloseListener closeListener;
    private WebViewClient webViewClient;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public NebulaWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), "NebulaAndroid");
        readyShowChecker = new ReadyShowChecker(this);
    }

    /**
     * Text passed to NebulaForm.show as the trigger type: the form type's name, or "" without a
     * form type.
     */
    public static String getTriggerType(NebulaWebView webView) {
        return webView.formType != null ? webView.formType.name() : "";
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form, FormType formType) {
        NebulaLog.log("NebulaWebView | setForm | form id: " + (form != null ? form.getId() : null) + "; type: " + formType, 40);
        this.form = form;
        this.formType = formType;
    }

    public FormViewState getState() {
        return state;
    }

    /**
     * True when this view holds the form with this id and has finished preloading it, so it can be
     * shown without loading again.
     */
    public boolean isPreloaded(int formId) {
        return form != null && form.getId() == formId && state == FormViewState.PRELOADED;
    }

    /**
     * LOADING starts a new page load: the ready and displaying flags of the last load are dropped.
     * SHOWED wakes a waiting show attempt.
     */
    public void setState(FormViewState state) {
        NebulaLog.log("NebulaWebView | setState | " + this.state + " -> " + state, 40);
        this.state = state;
        if (state == FormViewState.LOADING) {
            loaded = false;
            readyShowChecker = new ReadyShowChecker(this);
        } else if (state == FormViewState.SHOWED) {
            notifyLock();
        }
    }

    public void setLock(Object lock) {
        this.lock = lock;
    }

    /**
     * True once the page loaded since the last LOADING state reported ready.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * True when the show attempt got the page ready; the form is shown as soon as its activity
     * displays it.
     */
    public boolean isSuccess() {
        return loaded || state == FormViewState.SHOWED;
    }

    /**
     * Drops what the last load reported, after a failed load.
     */
    public void reset() {
        NebulaLog.log("NebulaWebView | reset", 40);
        loaded = false;
        readyShowChecker = new ReadyShowChecker(this);
    }

    /**
     * Hides the progress bar under the page, once the form is shown.
     */
    public void disableSpinner() {
        if (webViewClient instanceof NebulaWebViewClient) {
            ((NebulaWebViewClient) webViewClient).hideProgressBar();
        }
    }

    /**
     * Called by NebulaActivity when it puts this view on screen; the form is shown once the page
     * is ready too.
     */
    public void setFormShown(boolean formShown) {
        NebulaLog.log("NebulaWebView | setFormShown | " + formShown, 40);
        readyShowChecker.setDisplaying(formShown);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The client is kept to hide its progress bar, and learns the form URL so a failure of the
     * form page itself clears the view.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        webViewClient = client;
        if (client instanceof NebulaWebViewClient && form != null) {
            ((NebulaWebViewClient) client).setFormUrl(form.getHtmlUrl());
        }
    }

    private void notifyLock() {
        Object currentLock = lock;
        if (currentLock != null) {
            synchronized (currentLock) {
                currentLock.notifyAll();
            }
        }
    }

    private void onReady() {
        NebulaLog.log("NebulaWebView | ready | form id: " + (form != null ? form.getId() : null), 40);
        loaded = true;
        readyShowChecker.setReady(true);
        notifyLock();
    }

    private void onClose() {
        NebulaLog.log("NebulaWebView | close", 40);
        if (closeListener != null) {
            closeListener.onClosed();
        }
    }

    /**
     * The user sent the form: the answers are on their way, the submit cooling period starts and
     * the show listener hears of it.
     */
    private void onSubmit() {
        if (form == null) {
            return;
        }
        final int formId = form.getId();
        NebulaLog.log("NebulaWebView | submit | form id: " + formId, 40);
        NebulaStateManager.setState(SdkState.SUBMIT_PENDING);
        logEvent(new FormSubmittedEvent(formId));
        new CoolingPeriodModule().launch(getContext(), TriggerType.SubmitPeriod);

        final NebulaFormShowListener listener = CallbacksManager.getFormShowListener(formType);
        CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceRegistry.lookup("CallBackExecutorService");
        if (listener != null && callbackExecutor != null) {
            callbackExecutor.runOnMain(new FormCallback() {
                @Override
                public void execute() {
                    listener.onFormSubmitted(formId);
                }
            });
        }
    }

    /**
     * The answers reached the server, or failed to. Once the form is no longer on screen it is
     * preloaded again, which NebulaActivity skipped while the submit was pending.
     */
    private void onSubmitFinished(boolean success) {
        if (form == null) {
            return;
        }
        NebulaLog.log("NebulaWebView | submit finished | form id: " + form.getId() + "; success: " + success, 40);
        NebulaStateManager.setState(SdkState.SUBMIT_FINISHED);
        logEvent(success ? new SubmitSuccessEvent(form.getId()) : new SubmitFailedEvent(form.getId()));

        if (NebulaActivity.isNotDisplaying()) {
            try {
                PreloadWebViewModule.loadForm(form.getId(), formType, null);
            } catch (NebulaException e) {
                PreloadWebViewModule.notifyCallbackFailed(form.getId(), e, null);
            }
        }
    }

    private void logEvent(BaseEvent event) {
        EventLoggerService eventLogger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
        if (eventLogger != null) {
            eventLogger.logEvent(EventBuilder.build(event));
        }
    }

    /**
     * Methods the page calls as NebulaAndroid.x(). They arrive on the WebView's JavaScript thread,
     * so each is handed to the main thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void ready() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onReady();
                }
            });
        }

        @JavascriptInterface
        public void close() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onClose();
                }
            });
        }

        @JavascriptInterface
        public void submit() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSubmit();
                }
            });
        }

        @JavascriptInterface
        public void submitSuccess() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSubmitFinished(true);
                }
            });
        }

        @JavascriptInterface
        public void submitFailed() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSubmitFinished(false);
                }
            });
        }
    }
}
