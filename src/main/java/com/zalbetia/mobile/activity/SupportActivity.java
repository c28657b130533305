/*
 * Builds a toolbar screen with an up arrow and two buttons: one passes the current user info and
 * session to the support web page helper, and the other calls launchSupportEmailActivity. Up in
 * the toolbar closes the activity, and getScreen returns a fixed screen name.
 */
package com.zalbetia.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;

/**
 * Support and help screen, opened from the navigation drawer
 * (ZalbetiaActivityHelper.launchSupportAndHelpActivity). It offers the help web page and an e-mail
 * to support; both go through the helpers the rest of the app uses.
 */
public class SupportActivity extends ZalbetiaBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_and_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.support_help);

        // The user info and session are read when the button is tapped, not in onCreate, so each
        // tap sends whatever is current at that moment.
        findViewById(R.id.support_help_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZalbetiaActivityHelper.directToZalbetiaSupportWebPage(SupportActivity.this,
                        mUserInfoProvider.getUserInfo(), mSessionHelper.getSession());
            }
        });
        findViewById(R.id.contact_support_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSupportEmailActivity();
            }
        });
    }

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above. Finishing returns to the screen below,
        // and returning true stops further handling; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreen() {
        return "supportAndHelp";
    }

    @Override
    public void onWorkspaceChange(String workspaceName, boolean isUndo) {
    }
}
