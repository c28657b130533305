/*
 * Activity that edits one notification watch. It reads the watch from the "watch" intent extra,
 * shows the unit title, and hosts NotificationsSettingsWatchEditFragment. It subscribes on its
 * resumed-scoped bus to the fragment's events. For each event it shows a loading indicator on the
 * UI thread and makes the NotificationsSettingsClient call on a background thread. After a
 * successful removal it returns EDIT_WATCH_RESULT_REMOVED, with the watch, to its caller and
 * finishes. The client is created lazily and registered on the bus once.
 */
package com.zalbetia.mobile.ui.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.notifsettings.NotificationsSettingsClient;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.zalbetia.mobile.ui.preferences.NotificationsSettingsWatchEditFragment.RemoveWatchEvent;
import com.zalbetia.mobile.ui.preferences.NotificationsSettingsWatchEditFragment.SetSubscriptionToWatchEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class NotificationsWatchEditActivity extends ZalbetiaBaseActivity {


    @Inject
    ISessionHelper mSessionHelper;

    NotificationsWatch watch;

    public static final int EDIT_WATCH_REQUEST_CODE = 1;

    /**
     * RESULT_FIRST_USER keeps this code apart from RESULT_OK and RESULT_CANCELED.
     */
    public static final int EDIT_WATCH_RESULT_REMOVED = Activity.RESULT_FIRST_USER;

    private NotificationsSettingsClient client;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Setup Params

        watch = getIntent().getParcelableExtra("watch");
        // finish() comes before super.onCreate, yet super.onCreate must still run: Android throws
        // SuperNotCalledException if onCreate returns without calling it.
        if (watch == null) {
            finish();
        }


        super.onCreate(savedInstanceState);

        // Setup stops here when the watch is missing, so the later code can rely on watch being
        // non-null.
        if (watch == null) {
            return;
        }

        setContentView(R.layout.preferences_activity);

        findViewById(R.id.preferences_header).setPadding(getResources().getDimensionPixelSize(R.dimen.space_tiny), 0, 0, 0);
        ((TextView) findViewById(R.id.pref_module_title)).setText(R.string.title_watch_preferences);

        final TextView unitNameView = (TextView) findViewById(R.id.unit_name);
        unitNameView.setText(watch.getUnitTitle());
        unitNameView.setVisibility(View.VISIBLE);

        installContent();

        //Listen to the bus
        getHelper().getResumedScopedBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Creates and registers the client on the first resume. Later calls return the client that
        // already exists.
        getClient();
    }

    @Override
    public void onWorkspaceChange(String previousWorkspaceId, boolean changed) {
        // After a workspace change, a logged-in user is sent back to the default module, whose
        // enum name is lowercased to serve as the target.
        if (mSessionHelper.isLoggedIn()) {
            popTo(getUsersDefaultModule().name().toLowerCase());
        }
    }

    @Override
    public void setupActionBar(ActionBar actionBar) {
        getHelper().defaultActionBarSetup(actionBar);
    }

    /**
     * The client is created at most once per activity instance, and it is registered on the bus
     * only when it is created.
     */
    final NotificationsSettingsClient getClient() {
        if (client == null) {
            client = new NotificationsSettingsClient(mSessionHelper);
            getHelper().getResumedScopedBus().register(client);
        }
        return client;
    }

    private void installContent() {

        if (watch != null) {

            final NotificationsSettingsWatchEditFragment fragment = NotificationsSettingsWatchEditFragment.newInstance(watch, true);
            // replace() swaps in a fresh fragment each time the content is installed. The fragment
            // is made with the menu, and so also the title, shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.preferences_content, fragment).commit();
        }

    }

    @Subscribe
    public void onSetSubscription(final SetSubscriptionToWatchEvent event) {
        //Show loading indicator
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Show loading
                getActionBarHelper().showOverlayLoadingIndicatorWithDelay(500);
            }
        });
        VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // On success, the change is not passed back to the caller. The fragment has
                    // already updated the EventType.
                    getClient().setEventTypeEnabledForWatch(NotificationsWatchEditActivity.this, event.watch.getId(), event.eventType.getId(), event.enabled, true);
                } catch (MapiException ex) {
                    handleUnrecoverableException(ex);
                } finally {
                    // Runs on success and on a MapiException alike.
                    getActionBarHelper().hideProgressIndicator();
                }
            }
        });
    }


    @Subscribe
    public void onRemoveWatch(final RemoveWatchEvent event) {
        //Show loading indicator
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Show loading
                getActionBarHelper().showOverlayLoadingIndicator();
            }
        });
        VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    getClient().removeWatch(NotificationsWatchEditActivity.this, event.watch.getId());
                    getActionBarHelper().hideProgressIndicator();

                    //Return results
                    Intent resultIntent = new Intent();
                    // The activity's own watch is returned, not event.watch. The caller receives
                    // it with the removed result code.
                    resultIntent.putExtra("watch", watch);
                    setResult(EDIT_WATCH_RESULT_REMOVED, resultIntent);

                    finish();

                } catch (MapiException ex) {
                    // On a failed removal, no result is set and the activity stays open.
                    getActionBarHelper().hideProgressIndicator();
                    handleUnrecoverableException(ex);
                }
            }
        });

    }

    @Override
    public String getScreen() {
        return "settingsNotificationsWatch";
    }

    /**
     * Hides the indicator and logs the exception. Neither caller does anything more afterwards.
     */
    final void handleUnrecoverableException(Exception e) {
        getActionBarHelper().hideProgressIndicator();
        MLog.e(e, "Exception during I/O operations, finishing");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes to the parent activity in the same task. Any other item falls
                // through to super.
                NavUtils.navigateUpFromSameTask(this);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void injectWith(ActivityComponent component) {
        // Fills this activity's @Inject fields through the component, including mSessionHelper,
        // which getClient and onWorkspaceChange use.
        component.inject(this);
    }
}
