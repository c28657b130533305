package com.zalbetia.mobile.ui.responses;

import android.os.Bundle;
import android.text.Html;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.WebViewFragmentContainer;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.ui.ActionBarButtonType;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.squareup.otto.Subscribe;

/**
 * Shows one response (the destination "response" of ZalbetiaActivityHelper, and the screen the
 * response notifications open). The response is named by the "moduleData" extra, e.g.
 * {"id":12345}, which is handed unchanged to the ResponsesFormFragment web page.
 */
public class ResponsesFormActivity extends ZalbetiaBaseActivity
        implements WebViewFragmentContainer, ResponsesFormFragment$ResponsesFormFragmentCallbacks {

    /**
     * Tag of the installed fragment; installFragment does nothing when a fragment with this tag is
     * already there, e.g. after recreation.
     */
    private static final String FRAGMENT_TAG = "response";

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_responses_form);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The form fragment is only installed when a session exists; otherwise the login started
        // by the base activity comes first.
        if (mSessionHelper.isSessionSet()) {
            ZalbetiaActivityHelper.installFragment(this, getHelper().getActivityData(),
                    getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG), FRAGMENT_TAG);
            if (savedInstanceState == null) {
                showProgressIndicator(null);
            }
        }
    }

    @Override
    public WebViewFragment createFragment(String moduleData) {
        return ResponsesFormFragment.newInstance(moduleData);
    }

    @Override
    public void registerOnBus() {
        super.registerOnBus();
        // The page's forward and mark-unread messages reach this screen as bus events.
        getHelper().getResumedScopedBus().register(this);
    }

    @Subscribe
    public void onSendContentByEmail(ResponsesFormFragment$SendContentByEmail event) {
        ZalbetiaActivityHelper.requestEmail(this, null, event.subject, Html.fromHtml(event.htmlBody), event.chooserName);
    }

    @Subscribe
    public void onMarkResponseUnread(ResponsesFormFragment$MarkResponseUnread event) {
        finish();
    }

    @Override
    public void onResponseFinishLoading() {
        hideProgressIndicator();
    }

    /**
     * This screen has no filter of its own, so the page's filter request is answered without data.
     */
    @Override
    public FilterSet getCurrentFilter() {
        return null;
    }

    @Override
    public boolean handleUrlLoading(WebView view, String url) {
        return ZalbetiaActivityHelper.shouldHandleUrlLoading(url);
    }

    @Override
    public void showProgressIndicator(final ActionBarButtonType type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!getActionBarHelper().isProgressIndicatorVisible()) {
                    getActionBarHelper().showProgressIndicator(type);
                }
            }
        });
    }

    @Override
    public void hideProgressIndicator() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActionBarHelper().hideProgressIndicator();
            }
        });
    }

    @Override
    public void clearNotifications() {
        ZalbetiaActivityHelper.clearNotifications(this);
    }

    @Override
    public void invalidateActionBarMenu() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgressIndicator();
    }

    @Override
    public String getScreen() {
        return Screen.RESPONSES_FORM;
    }

    /**
     * The response belongs to the workspace it was opened in; after a switch the user goes back to
     * the default module, as from the response action screen.
     */
    @Override
    public void onWorkspaceChange(String workspaceName, boolean isUndo) {
        if (mSessionHelper.isLoggedIn()) {
            popTo(getUsersDefaultModule().name().toLowerCase());
        }
    }
}
