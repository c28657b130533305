/*
 * Hosts a form fragment for a response action whose URI comes from the launching intent or from
 * saved state. It also serves as that fragment's container for progress, the action bar title,
 * keyboard requests and URL decisions. The URI is kept across recreation through
 * onSaveInstanceState and feeds createFragment, which passes its path along with the page content.
 * While resumed, it listens on the scoped bus for keyboard requests, and it routes API errors
 * either to an unsupported-version message or to a generic error.
 */
package com.zalbetia.mobile.ui.responses;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.WebViewFragmentContainer;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.ui.ActionBarButtonType;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.squareup.otto.Subscribe;

/**
 * Displays a response action page inside an app WebView.
 */
public class ResponseActionActivity extends ZalbetiaBaseActivity implements WebViewFragmentContainer, ResponseActionFormFragment.ResponseActionFragmentCallbacks {

	/**
	 * Source of the page path; stays null if neither saved state nor the intent carries one.
	 */
	private Uri mActionUri;
	private ProgressDialog progressDialog;


	@Override
	protected void injectWith(ActivityComponent component) {
		component.inject(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state wins over the intent, and this key must match the one written in
		// onSaveInstanceState.
		mActionUri = savedInstanceState != null ? savedInstanceState.<Uri>getParcelable("actionUri") : getIntent().getData();

		setContentView(R.layout.response_action_activity);
		// The fragment is installed only when a session is set.
		if (mSessionHelper.isSessionSet()) {
			ZalbetiaActivityHelper.installFragment(this, getHelper().getActivityData(), getSupportFragmentManager().findFragmentById(R.id.response_actions), "ResponseAction");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// Remember current state
		outState.putParcelable("actionUri", mActionUri);
	}


	@Override
	public void showProgressIndicator(ActionBarButtonType buttonTypeClicked) {
		// Dismisses any current dialog first, so at most one is tracked in progressDialog.
		hideProgressIndicator();
		progressDialog = ProgressDialog.show(this, null, getString(R.string.postingAnswer), true);
	}

	@Override
	public void registerOnBus() {
		super.registerOnBus();

		// Registering on the resumed-scoped bus is what delivers ShowKeyboardRequest to
		// onKeyboardRequest.
		getHelper().getResumedScopedBus().register(this);
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onKeyboardRequest(final WebViewFragment.ShowKeyboardRequest showKeyboardRequest) {
		// Runs through runOnUiThreadIfActive instead of directly in the bus callback.
		runOnUiThreadIfActive(new Runnable() {
			@Override
			public void run() {
				final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		});
	}

	@Override
	public void invalidateActionBarMenu() {
		supportInvalidateOptionsMenu();
	}

	@Override
	public ResponseActionFormFragment createFragment(final String pageContent) {
		// Needs mActionUri to be set; only its path is passed on, not its scheme or query.
		return ResponseActionFormFragment.newInstance(mActionUri.getPath(), pageContent);
	}

	@Override
	public void clearNotifications() {
		ZalbetiaActivityHelper.clearNotifications(this);
	}

	@Override
	public void hideProgressIndicator() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return true;
	}


	@Override
	protected void onMapiError(ExpressSession.MapiErrorEvent errorEvent) {
		// Both version errors get the dedicated unsupported message; every other exception shows
		// errorMsg through showError.
		if (errorEvent.exception instanceof MapiException.UnsupportedApiVersionException || errorEvent.exception instanceof MapiException.UnsupportedApplicationVersionException) {
			ZalbetiaActivityHelper.showUnsupportedMessage(this, errorEvent.errorMsg);
		} else {
			showError(errorEvent.errorMsg);
		}
	}

	protected boolean isProgressVisible() {
		return progressDialog != null;
	}

	@SuppressLint("InflateParams")
	@Override
	public void setupActionBar(final ActionBar actionBar) {
		setSupportProgressBarIndeterminateVisibility(false);

		// No parent is passed here, hence the lint suppression; the view is attached by
		// setCustomView.
		View customNav = LayoutInflater.from(this).inflate(R.layout.actionbar_response_action, null);
		actionBar.setDisplayHomeAsUpEnabled(false);

		actionBar.setCustomView(customNav);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
	}

	@Override
	public void setActionBarTitle(final String title) {
		// Writes into the custom view installed by setupActionBar, so that method must have run
		// first.
		MLog.d("setActionBarTitle() to = '%s'", title);

		((TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionNav)).setText(title);
	}

	@Override
	public boolean handleUrlLoading(WebView view, String url) {
		return ZalbetiaActivityHelper.shouldHandleUrlLoading(url);
	}

	@Override
	public String getScreen() {
		return "responsesAction";
	}

	// ZalbetiaBaseActivity workspace callbacks
	@Override
	public void onWorkspaceChange(final String module, boolean force) {
		// The module and force arguments are not used; a logged-in user is popped back to the
		// lowercase name of their default module.
		if (mSessionHelper.isLoggedIn()) {
			popTo(getUsersDefaultModule().name().toLowerCase());
		}
	}

	@Override
	public boolean isVisible() {
		// Counts as visible while the progress dialog is showing, even if the base class reports
		// otherwise.
		return super.isVisible() || isProgressVisible();
	}
}
