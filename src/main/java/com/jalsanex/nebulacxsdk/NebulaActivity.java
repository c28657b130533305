/*
 * Full-screen portrait activity that shows a form web view, taken from WebViewManager for the
 * FormType passed in the intent, beneath a toolbar styled from the form model. Static displayState
 * and formType are shared by every instance and readable by package code after the activity is
 * gone. Show and dismiss events reach the form type's NebulaFormShowListener through the
 * main-thread callback executor. On destroy, the activity detaches the web view from its layout
 * and asks PreloadWebViewModule to load the form again unless a submit is pending.
 */
package com.jalsanex.nebulacxsdk;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.jalsanex.logger.events.EventBuilder;
import com.jalsanex.logger.events.FormClosedEvent;
import com.jalsanex.logger.events.ShowFormCallbackEvent;

import unnamed.CallbackExecutor;
import unnamed.CallbacksManager;
import unnamed.DisplayState;
import unnamed.EventLoggerService;
import unnamed.Form;
import unnamed.FormCallback;
import unnamed.FormContainer;
import unnamed.FormType;
import unnamed.NebulaException;
import unnamed.NebulaLog;
import unnamed.NebulaStateManager;
import unnamed.PreloadWebViewModule;
import unnamed.SdkState;
import unnamed.SdkStateStore;
import unnamed.ServiceRegistry;
import unnamed.WebViewManager;

public class NebulaActivity extends Activity {

    /**
     * Static, so it holds the type of the most recently created instance even after that instance
     * is destroyed.
     */
    private static FormType formType;
    private Toolbar toolbar;
    /**
     * Set to DISPLAYING in onCreate and NOT_DISPLAYING in onDestroy; isNotDisplaying reads it.
     */
    private static DisplayState displayState = DisplayState.NOT_DISPLAYING;
    private ViewGroup container;
    Form formModel;

    static DisplayState getDisplayState() {
        return displayState;
    }

    private static void setDisplayState(DisplayState newDisplayState) {
        displayState = newDisplayState;
    }

    static FormType getFormType() {
        return formType;
    }

    public static boolean isNotDisplaying() {
        return getDisplayState() == DisplayState.NOT_DISPLAYING;
    }

    /**
     * The isFinishing guard stops a second close from clearing the flag and finishing again;
     * unlike the back and home paths, this does not report onFormDismissed.
     */
    final void closeForm() {
        if (!isFinishing()) {
            SdkStateStore.setShowing(false);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; after that, the showing flag is cleared
        // and the dismissal is logged and reported.
        super.onBackPressed();
        SdkStateStore.setShowing(false);
        notifyDismissed(formModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayState(DisplayState.DISPLAYING);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        // The intent must carry a serializable FormType under this key; it selects the web view
        // holder and the show listener.
        formType = (FormType) intent.getSerializableExtra("com.jalsanex.nebulacxsd.EXTRA_KEY_FORM_TYPE");
        FormContainer formContainer = WebViewManager.getInstance().getWebViewHolder(formType);
        NebulaWebView formWebView = formContainer.getWebView();
        formModel = formWebView.getForm();
        // Kept so onDestroy can remove this view from its parent, because an Android view that
        // still has a parent cannot be added to another layout.
        container = formContainer.buildLayout();
        setContentView(buildLayout(container));
        formWebView.setCloseListener(new NebulaWebView.CloseListener() {
            @Override
            public void onClosed() {
                closeForm();
            }
        });
        formWebView.setFormShown(true);

        // If no listener is registered for this form type, no show callback is made; otherwise it
        // runs on the main thread, logs a ShowFormCallbackEvent, then passes the form id.
        final NebulaFormShowListener listener = CallbacksManager.getFormShowListener(formType);
        if (listener != null) {
            CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceRegistry.lookup("CallBackExecutorService");
            FormCallback formCallback = new FormCallback() {
                @Override
                public void execute() {
                    EventLoggerService logger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
                    logger.logEvent(EventBuilder.build(new ShowFormCallbackEvent("onFormShowSuccess")));
                    listener.onFormShowSuccess(formModel.getId());
                }
            };
            callbackExecutor.runOnMain(formCallback);
        }

    }

    /**
     * Wraps the given view under a Toolbar whose back arrow calls onBackPressed. The title comes
     * from getTitle, the title and arrow colour from getDescription, and the background from
     * getFooter.
     */
    private View buildLayout(View webView) {

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
        }

        toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String title = formModel.getTitle();
        String titleFontColor = formModel.getDescription();
        String titleBackgroundColor = formModel.getFooter();

        // An empty title is not set on the toolbar; "Form" appears only if a font colour is given,
        // because only the span branch sets a title then.
        if ((title == null) || TextUtils.isEmpty(title)) {
            title = "Form";
        } else {
            toolbar.setTitle(title);
        }

        if (!TextUtils.isEmpty(titleFontColor)) {
            // Color.parseColor throws IllegalArgumentException on an unknown colour string; the
            // catch logs it and keeps the earlier title. MULTIPLY tints the back arrow.
            try {
                Spannable text = new SpannableString(title);
                text.setSpan(new ForegroundColorSpan(Color.parseColor(titleFontColor)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                toolbar.setTitle(text);
                Drawable d = toolbar.getNavigationIcon();
                if (d != null) {
                    d.setColorFilter(Color.parseColor(titleFontColor), PorterDuff.Mode.MULTIPLY);
                }
            } catch (Exception e) {
                NebulaLog.log("NebulaActivity | error on set title  font or back button color", 30);
            }
        }

        if (!TextUtils.isEmpty(titleBackgroundColor)) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(titleBackgroundColor));
            } catch (Exception e) {
                NebulaLog.log("NebulaActivity | error on set title background color", 30);
            }
        }

        // Vertical layout filling the window, with the toolbar above the web view.
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(toolbar);
        ll.addView(webView);

        return ll;
    }

    @Override
    protected void onDestroy() {
        // The cast assumes the container still has a parent, which is the layout built in
        // buildLayout.
        ViewParent parent = container.getParent();
        ViewGroup vp = (ViewGroup) parent;
        vp.removeView(container);
        super.onDestroy();
        setDisplayState(DisplayState.NOT_DISPLAYING);
        // Runs after displayState is reset, so the reload sees the form as no longer displaying.
        submitForm();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home item behaves like back, clearing the flag and reporting the dismissal
            // before finishing.
            case android.R.id.home: {
                SdkStateStore.setShowing(false);
                notifyDismissed(formModel);
                finish();
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    /**
     * Skipped while the SDK state is SUBMIT_PENDING; otherwise it loads the same form id and type
     * again, and a NebulaException is passed to notifyCallbackFailed.
     */
    private void submitForm() {
        if (NebulaStateManager.getState() != SdkState.SUBMIT_PENDING) {
            try {
                PreloadWebViewModule.loadForm(formModel.getId(), formType, null);
            } catch (final NebulaException e) {
                PreloadWebViewModule.notifyCallbackFailed(formModel.getId(), e, null);
            }
        }
    }


    /**
     * A FormClosedEvent is logged for every dismissal; the listener call runs only if one is
     * registered for the current formType.
     */
    private void notifyDismissed(final Form form) {
        final NebulaFormShowListener listener = CallbacksManager.getFormShowListener(formType);
        EventLoggerService logger = (EventLoggerService) ServiceRegistry.lookup("EventLoggerService");
        logger.logEvent(EventBuilder.build(new FormClosedEvent(form.getId())));
        if (listener != null) {
            CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceRegistry.lookup("CallBackExecutorService");
            FormCallback formCallback = new FormCallback() {
                @Override
                public void execute() {
                    listener.onFormDismissed(form.getId());
                }
            };

            callbackExecutor.runOnMain(formCallback);
        }
    }

}
