/*
 * Hosts the login screen and passes login results back to the rest of the app. onCreate fills its
 * fields from the application's Dagger component and registers on the shared Otto bus. It then
 * gives the brand name to the injected LoginController and initializes it. Each resume registers
 * again and asks the controller to check for an existing login; each pause unregisters and clears
 * the session's login-requested flag. The controller answers through bus events: success finishes
 * the activity, an unsupported API version shows a message, and network errors go to the helper.
 * The busRegistered flag keeps registering and unregistering paired, and the resumed flag gates
 * UI-thread work and visibility.
 */
package com.zalbetia.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.zalbetia.mapi.api.error.MapiException.NetworkErrorException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.module.ApplicationComponent;
import com.zalbetia.mobile.module.IProvideComponent;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.ui.ZalbetiaActivity;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Activity for display the login button and help us redirect
 * the user there
 */
public class LoginActivity extends FragmentActivity implements IConstants, IProvideComponent<ApplicationComponent>, ZalbetiaActivityHelper.ZalbetiaCallbacks, ZalbetiaActivity {

	/**
	 * Set by injectDependencies as the first step of onCreate, before anything else reads these
	 * fields.
	 */
	@Inject LoginController mLoginController;
	@Inject ISessionHelper mSessionHelper;
	@Inject IUserInfoProvider mUserInfoProvider;

	/**
	 * Created lazily by getHelper; the first call must come after injection so the session helper
	 * and user info provider it receives are already set.
	 */
	private ZalbetiaActivityHelper helper;
	private boolean busRegistered;
	/**
	 * True from the end of onResume until onPause; isVisible and runOnUiThreadIfActive read it.
	 */
	private boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection comes before registerBus and super.onCreate so the controller and the helper's
		// dependencies exist before any later step or bus event can use them.
		injectDependencies();
		registerBus();

		super.onCreate(savedInstanceState);

		// The returned session is not kept; the helper reaches it later through getExpressSession.
		ExpressSession.Provider.getInstance(this);

		getHelper().onCreate(Optional.fromNullable(savedInstanceState));

		setContentView(R.layout.activity_login);

		// The brand name is applied only when the launch carried no LOGIN_TYPE (default -1) or a
		// negative one; for example, createIntent(ctx, 0) skips it, while a plain launch without
		// the extra applies it.
		int loginType = getLoginType();
		String brandName = getBrandName();
		if (!TextUtils.isEmpty(brandName) && loginType < 0)
			mLoginController.setBrandName(brandName);

		mLoginController.initialize();
	}

	private int getLoginType() {
		return getIntent().getIntExtra("LOGIN_TYPE", -1);
	}

	/**
	 * Creates an intent that can be used to launch the LoginActivity from anywhere
	 */
	public static Intent createIntent(Context ctx, int loginType) {
		Intent intent = new Intent(ctx, LoginActivity.class);
		intent.putExtra("LOGIN_TYPE", loginType);
		// With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity at the top of the task receives
		// this intent instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	private String getBrandName() {
		return getString(R.string.manifest_brand_name);
	}

	@Override
	public void onResume() {
		super.onResume();

		AndroidUtil.ensureGooglePlayServicesIsAvailable(this, String.format(getString(R.string.error_play_services), getString(R.string.menu_contact_info)));

		// onPause unregisters, so each resume must register again; right after onCreate the flag
		// makes this call a no-op.
		registerBus();
		mLoginController.checkIfWeAreAlreadyLoggedIn();
		getHelper().onResume();
		resumed = true;
	}

	@Override
	public void onPause() {
		// Unregisters first so no bus event reaches the activity while it is paused.
		unregisterBus();

		// The finally block makes sure resumed is cleared and super.onPause runs even if the
		// helper throws; Android requires the super call.
		try {
			getHelper().onPause();
			getHelper().getExpressSession().setLoginRequested(false);
		}
		finally {
            resumed = false;
            super.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Session state is saved only when a controller is present.
		if (mLoginController != null)
			mLoginController.saveState(savedInstanceState);
	}

	@Override
	public ZalbetiaActivityHelper getHelper() {
		if (helper == null)
			helper = new ZalbetiaActivityHelper(this, this, mSessionHelper, mUserInfoProvider);
		return helper;
	}

	@Override
	public void setupActionBar(ActionBar actionBar) {

	}

	@Override
	public void invalidateContent() {

	}

	@Override
	public void runOnUiThreadIfActive(Runnable runnable) {
		// When the activity is not resumed, the runnable is dropped without running.
		if (resumed)
			runOnUiThread(runnable);
	}

	@Override
	public void setSupportProgressBarIndeterminateVisibility(boolean visible) {

	}

	@Override
	public boolean isVisible() {
		return resumed;
	}

	@Override
	public ActionBar getSupportActionBar() {
		return null;
	}

    @Override
    public void registerOnBus() {
    }

	@Override
	public String getScreen() {
		return "login";
	}

	@Subscribe
	public void onLoginSuccess(LoginController.LoginSuccessEvent event) {
		MLog.i("onLoginSuccess");
		// Leaves the bus before finishing so no further events reach this finishing activity.
		unregisterBus();
		finish();
	}

	@Subscribe
	public void onUnsupportedApiVersion(final LoginController.UnsupportedApiVersionEvent event) {
		ZalbetiaActivityHelper.showUnsupportedMessage(this, event.message);
	}

	@Subscribe
    public void onNetworkError(NetworkErrorException e) {
        MLog.d("onNetworkError");
        getHelper().onNetworkError(e, this);
    }

	/**
	 * synchronized together with the flag makes register and unregister run at most once each per
	 * cycle, so the bus never gets the same subscriber twice or an unregister it did not register.
	 */
	private synchronized void registerBus() {
		if (!busRegistered) {
			busRegistered = true;
			BusProvider.INSTANCE.getBus().register(this);
		}
	}

	private synchronized void unregisterBus() {
		if (busRegistered) {
			busRegistered = false;
			BusProvider.INSTANCE.getBus().unregister(this);
		}
	}
	
	private void injectDependencies() {
		((ZalbetiaApplication)getApplication()).getDaggerApplicationComponent().inject(this);
	}

	@Override
	public ApplicationComponent getComponent() {
		return ((ZalbetiaApplication)getApplication()).getDaggerApplicationComponent();
	}
}
