/*
 * Builds and runs the app's settings screen on the framework PreferenceActivity. Each time the bus
 * delivers updated UserInfo, the preferences are reloaded from XML. The PIN and fingerprint
 * switches are then wired to the PIN presenter, and the notifications toggle is loaded from the
 * server in the background. Changing the PIN runs a chain of child activities whose results return
 * through onActivityResult, keyed by three request codes, with mIsChangingPin recording which flow
 * is in progress. Dependencies are injected before super.onCreate, and a lazily built helper and a
 * scoped event bus follow the lifecycle callbacks.
 */
package com.zalbetia.mobile.ui.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ChooseYourPinActivity;
import com.zalbetia.mobile.activity.FpPinAuthenticationActivity;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.PreferencesHelper;
import com.zalbetia.mobile.content.notifsettings.NotificationsSettingsClient;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.module.ActivityModule;
import com.zalbetia.mobile.module.DaggerActivityComponent;
import com.zalbetia.mobile.presenter.FpPinPresenter;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.slf4j.MDC;

import javax.inject.Inject;

public class PreferencesActivity extends PreferenceActivity implements Screen, ZalbetiaActivityHelper.ZalbetiaCallbacks
{
	private AlertDialog currentAlert;
	AlertDialog mAcknowledgeFingerprintEnabled;
	private ZalbetiaActivityHelper mHelper;
	/**
	 * True when the PIN chooser was opened to change an existing PIN, and false when it was opened
	 * from the PIN switch to set one up. It decides whether cancelling the chooser turns the PIN
	 * off, and it is saved in onSaveInstanceState so the decision survives the activity being
	 * recreated while the chooser is open.
	 */
	private boolean mIsChangingPin;
	@Inject
	ISessionHelper mSessionHelper;
	@Inject
	IUserInfoProvider mUserInfoProvider;
	@Inject
	IFpPinContract.Presenter mFpPinPresenter;
	private final ScopedBus scopedBus = new ScopedBus();
	/**
	 * Volatile because it is assigned on the main thread in onCreate but read from the AsyncTask
	 * and the background runnable below.
	 */
	volatile NotificationsSettingsClient notificationsSettingsClient;
	private ActivityComponent mActivityComponent;

	/**
	 * Request codes for the three child activities in the PIN flows. They must stay distinct,
	 * because onActivityResult routes on them alone and passes any other code to super.
	 */
	private static final int CHANGE_FP_PIN_CHECK = 97;
	private static final int CHANGE_PIN_REQUEST_CODE_SETUP = 98;
	private static final int CHANGE_PIN_REQUEST_CODE_LOGIN = 99;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        // Injection must come first: getHelper, called just below, builds the helper from the
        // injected session helper and user info provider.
        inject();
        super.onCreate(savedInstanceState);

		getHelper().onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			mIsChangingPin = savedInstanceState.getBoolean("keyIsChangingPin");
		}

		notificationsSettingsClient = new NotificationsSettingsClient(mSessionHelper);
	}

	@Override 
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// The toolbar is placed by climbing three parents up from the framework list view to the
		// LinearLayout that contains it, so this depends on the platform's preference layout.
		LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
		Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);
        if (root != null && bar != null)
        {
            root.addView(bar, 0); // insert at top
            bar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
	}
	

	@Override
    protected void onResume()
	{
		getHelper().onResume();
		super.onResume();
	}

	@Override protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("keyIsChangingPin", mIsChangingPin);
	}

	@SuppressWarnings("deprecation")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Result of re-entering the PIN to switch it off. Success turns the PIN off; anything
			// else, including cancel, sets the switch back on, because the switch listener already
			// let it flip to off.
			case CHANGE_FP_PIN_CHECK:
				if (Activity.RESULT_OK == resultCode)
				{
					setPinEnabled(false);
				}
				else
				{
					((SwitchPreference) findPreference(getString(R.string.key_fppin_change_pin))).setChecked(true);
					setPinEnabled(true);
				}

				break;

			// Result of verifying the current PIN from the Change PIN item. On success the chooser
			// opens with verification on, and its result arrives under the LOGIN code.
			case CHANGE_PIN_REQUEST_CODE_SETUP:
				if (Activity.RESULT_OK == resultCode)
				{
					setupPin(true);
				}
				break;

			// Result of the chooser started by setupPin. Switching the PIN on calls
			// setupPin(false), so a cancel unchecks the switch and disables the PIN. After Change
			// PIN the flag is true, so a cancel leaves the existing PIN on. The flag is cleared
			// either way.
			case CHANGE_PIN_REQUEST_CODE_LOGIN:
				if (Activity.RESULT_OK == resultCode)
				{
					setPinEnabled(true);
				}
				else
				{
					if (!mIsChangingPin)
					{
						((SwitchPreference) findPreference(getString(R.string.key_fppin_change_pin))).setChecked(false);
						setPinEnabled(false);
					}
				}
				mIsChangingPin = false;
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Clears the screen first so repeated UserInfo updates do not stack duplicate preferences,
	 * reloads the XML, then either wires the security category or removes it, depending on whether
	 * authentication is enabled.
	 */
	private void createPreferences()
	{
		if(getPreferenceScreen() != null)
		{
			getPreferenceScreen().removeAll();
		}

		this.addPreferencesFromResource(PreferencesHelper.getPreferenceResourceFile());

		if (mFpPinPresenter.isAuthenticationEnabled())
		{
			// If fingerprint is available, then we want to offer the fingerprint for pin entry
			if (new AndroidUtil(getApplicationContext()).isFingerprintAvailable())
			{
				SwitchPreference fingerprintSensor = (SwitchPreference) findPreference(getString(R.string.key_fppin_use_fingerprint));
				// Makes the switch render greyed out whenever setSecurityEnabledStates disables
				// it.
				fingerprintSensor.setShouldDisableView(true);

				fingerprintSensor.setOnPreferenceChangeListener(new SwitchPreference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue)
					{
						if (newValue instanceof Boolean)
						{
							final boolean isChecked = (boolean) newValue;
							if (isChecked)
							{
								mAcknowledgeFingerprintEnabled = new AlertDialog.Builder(PreferencesActivity.this).setTitle(R.string.fp_enabled_confirm_title)
										.setMessage(String.format(getString(R.string.fp_enabled_confirm_message), getString(R.string.device_name)))
										.setPositiveButton(R.string.fp_enabled_confirm_positive, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// Do nothing. Just close dialog
											}
										}).create();
								mAcknowledgeFingerprintEnabled.show();
							}

							// The new value is passed in because, inside onPreferenceChange, the
							// switch still reports its old checked state.
							setSecurityEnabledStates(isChecked);
						}
						return true;
					}
				});
			}
			else
			{
				// Remove fingerprint option if fingerprint is not available on the current device
				SwitchPreference fingerprintSensor = (SwitchPreference) findPreference(getString(R.string.key_fppin_use_fingerprint));
				PreferenceCategory securityCategory = (PreferenceCategory) findPreference(getString(R.string.key_settings_security));
				securityCategory.removePreference(fingerprintSensor);
			}

			SwitchPreference changePinSetting = (SwitchPreference) findPreference(getString(R.string.key_fppin_change_pin));

			changePinSetting.setShouldDisableView(true);

			changePinSetting.setOnPreferenceChangeListener(new SwitchPreference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// Switching on starts a new PIN setup without verifying a current PIN.
					// Switching off, or any non-Boolean value, first asks for the current PIN
					// under CHANGE_FP_PIN_CHECK, and onActivityResult restores the switch if that
					// check fails.
					if (newValue instanceof Boolean && (boolean) newValue)
					{
						setupPin(false);
					}
					else
					{
						// Before disabling the Pin we ask the user to enter their PIN again to confirm
						Intent intent = FpPinAuthenticationActivity.getIntentForStartActivity(PreferencesActivity.this, true, false);
						startActivityForResult(intent, CHANGE_FP_PIN_CHECK);
					}
					// Returning true lets the switch flip at once; onActivityResult undoes the
					// flip when the child activity does not succeed.
					return true;
				}
			});

			// Apply the stored "Enable Pin" state
			setPinEnabled(mFpPinPresenter.isPinEnabled());

			setSecurityEnabledStates();
		}
		else
		{
			// Remove fingerprint/pin option
			PreferenceCategory securityCategory = (PreferenceCategory) findPreference(getString(R.string.key_settings_security));
			// The root screen is looked up by the literal key preferenceScreen, so the loaded XML
			// must declare that key for the removal to work.
			PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("preferenceScreen");
			preferenceScreen.removePreference(securityCategory);
		}

		SwitchPreference analyticsPref = (SwitchPreference) findPreference(getString(R.string.key_analytics_enabled));
		assert analyticsPref != null;
		analyticsPref.setOnPreferenceChangeListener(new SwitchPreference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				if (newValue != null)
				{
					// Records the analytics choice in the logging MDC so later log entries carry
					// it; a null value is skipped, but the select event below is still logged.
					MDC.put("analytics_enable", Boolean.toString((boolean) newValue));
				}

				MLog.event(getScreen(), "select", preference.getKey());
				return true;
			}
		});
	}

	/**
	 * Opens the PIN chooser with its result routed to CHANGE_PIN_REQUEST_CODE_LOGIN.
	 * verifyCurrentPin is true only after the current PIN was verified from Change PIN, and it is
	 * stored in mIsChangingPin so onActivityResult knows what a cancel means.
	 */
	final void setupPin(boolean verifyCurrentPin)
	{
		mIsChangingPin = verifyCurrentPin;
		mFpPinPresenter.startPinSetup(true);
		Intent intent = ChooseYourPinActivity.getIntentForStartActivity(PreferencesActivity.this, true, verifyCurrentPin);
		startActivityForResult(intent, CHANGE_PIN_REQUEST_CODE_LOGIN);
	}

	@SuppressWarnings("deprecation")
	private void setPinEnabled(boolean enabled)
	{
		mFpPinPresenter.setIsPinEnabled(enabled);

		// Enable "Change pin"
		Preference changePin = findPreference(getString(R.string.key_fppin_setup));
		changePin.setEnabled(enabled);

		if (enabled)
		{
			changePin.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					// enabled is always true here, since this listener is only attached in the
					// enabled branch.
					Intent intent = FpPinAuthenticationActivity.getIntentForStartActivity(PreferencesActivity.this, true, enabled);
					startActivityForResult(intent, CHANGE_PIN_REQUEST_CODE_SETUP);
					// Returning false leaves the click unconsumed, so the framework continues its
					// default click handling.
					return false;
				}
			});
		}
		else
		{
			changePin.setOnPreferenceClickListener(null);
		}

		setSecurityEnabledStates();
	}

	/**
	 * Bus handler, live while registered from onStart. Each UserInfo update rebuilds the screen
	 * from scratch and then re-adds the notifications toggle, which the rebuild's removeAll
	 * discarded.
	 */
	@Subscribe
	public void onUserInfoUpdated(UserInfo userInfo)
	{
		MLog.d("onUserInfoUpdated");
		createPreferences();
		setupNotificationsPreference(userInfo);
	}

	/**
	 * Sets whether the two security switches can be toggled, based on their checked states. With
	 * fingerprint available: PIN on and fingerprint on leaves both enabled; PIN on and fingerprint
	 * off disables the PIN switch; PIN off leaves the PIN switch alone and, if fingerprint is on,
	 * disables the fingerprint switch.
	 */
	private void setSecurityEnabledStates()
	{
		// Enable/Disable pin based on pin_enabled status
		if (mFpPinPresenter.isAuthenticationRequired())
		{
			SwitchPreference pinSetting = (SwitchPreference) findPreference(getString(R.string.key_fppin_change_pin));
			boolean pinEnabled = pinSetting.isChecked();

			boolean useFingerprint = false;
			// If fingerprint is available, the fingerprint switch depends on the pin switch
			if (new AndroidUtil(getApplicationContext()).isFingerprintAvailable())
			{
				SwitchPreference fingerprintSensor = (SwitchPreference) findPreference(getString(R.string.key_fppin_use_fingerprint));

				useFingerprint = fingerprintSensor.isChecked();
				if (useFingerprint)
				{
					fingerprintSensor.setEnabled(pinEnabled);
				}
			}

			if (pinEnabled)
			{
				pinSetting.setEnabled(useFingerprint);
			}
		}
	}

	/**
	 * Variant for the fingerprint listener. It takes the fingerprint switch's pending value,
	 * because the switch has not committed it yet, and while the PIN switch is on it enables that
	 * switch only when fingerprint is being turned on.
	 */
	final void setSecurityEnabledStates(boolean disableTouchId)
	{
		// Enable/Disable pin based on pin_enabled status
		if (mFpPinPresenter.isAuthenticationRequired())
		{
			SwitchPreference pinSetting = (SwitchPreference) findPreference(getString(R.string.key_fppin_change_pin));
			if (pinSetting.isChecked())
			{
				pinSetting.setEnabled(disableTouchId);
			}
		}
	}

	private void removeNotificationsPreferenceIfPresent()
	{
		// Removes the toggle only from the top-level screen; if the toggle or the screen is
		// missing, nothing happens.
		Preference preference = findPreference("preferences_notifications_main_toggle");
		if (preference != null && getPreferenceScreen() != null)
		{
			getPreferenceScreen().removePreference(preference);
		}
	}

	/**
	 * Checks UserInfo to see if the notification settings MAPI feature is available and, if so,
	 * sets up the "Turn notifications off" setting load/update code in the background.
	 */
	@SuppressLint("NewApi")
	private void setupNotificationsPreference(UserInfo userInfo)
	{
		if (!userInfo.isNotificationsSettingsAvailable())
		{
			removeNotificationsPreferenceIfPresent();
			return;
		}

		// Appends the toggle to the screen that createPreferences just rebuilt, so each rebuild
		// adds it exactly once.
		addPreferencesFromResource(R.xml.notifications_preferences_main_item);

		final SwitchPreference preference = (SwitchPreference) findPreference("preferences_notifications_main_toggle");
		if (preference == null)
		{
			return;
		}

		// The off summary is filled with the app name; the change listener sets the same text as
		// the general summary later.
		preference.setSummaryOff(String.format(getString(R.string.settings_notifications_turn_off_summary), getString(R.string.app_name)));

		// The fetch runs off the main thread and the result is applied on it. A MapiException
		// yields a null response, which removes the toggle instead of showing an unknown state.
		new AsyncTask<Void, Void, JSONObject>()
		{
			@Override
			protected JSONObject doInBackground(Void... params)
			{
				return fetchGlobalSettings(params);
			}

			@Override
			protected void onPostExecute(JSONObject response)
			{
				applyGlobalSettings(response);
			}

			protected JSONObject fetchGlobalSettings(Void... params)
			{
				JSONObject response = null;
				try
				{
					response = notificationsSettingsClient.getGlobalNotificationsSettings();
				}
				catch (MapiException e)
				{
					MLog.e(e, "Exception executing GLOBAL_NOTIFICATIONS_MAPI_CALL");
				}

				return response;
			}

			protected void applyGlobalSettings(JSONObject globalSettingsResponse)
			{
				if (globalSettingsResponse != null)
				{
					// optBoolean returns false when globalEnabled is absent or not convertible to
					// a boolean, so such a response shows notifications as off.
					boolean globalEnabled = globalSettingsResponse.optBoolean("globalEnabled");
					setUpGlobalNotificationsPreference(globalEnabled, preference);
				}
				else if(getPreferenceScreen() != null)
				{
					// No response, so the global toggle is removed
					getPreferenceScreen().removePreference(preference);
				}
			}
		}.execute(new Void[0]);
	}

	/**
	 * Shows the server's state, then on each user change flips the switch immediately and saves
	 * the new value in the background.
	 */
	final void setUpGlobalNotificationsPreference(boolean globalEnabled, final Preference preference)
	{
		VersionDependentUtils.getInstance().setCompoundPreferenceChecked(preference, globalEnabled);

		preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference changePreference, Object newValue)
			{
				preference.setSummary(String.format(getString(R.string.settings_notifications_turn_off_summary), getString(R.string.app_name)));
				// Returning true keeps the new state before the server confirms it;
				// onNotificationsSwitchChanged sets it back if saving fails.
				PreferencesActivity.this.onNotificationsSwitchChanged((Boolean) newValue);
				return true;
			}
		});
	}

	final void onNotificationsSwitchChanged(final boolean enabled)
	{
		// Sends the new global state off the main thread. On a MapiException the switch is set
		// back to the previous value (!enabled), posted to the UI thread because preferences may
		// only be changed there.
		VersionDependentUtils.getInstance().executeInBackground(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					notificationsSettingsClient.setGlobalNotificationsEnabled(PreferencesActivity.this, enabled);
				}
				catch (MapiException e)
				{
					MLog.e(e, String.format("Exception enabling notifications in Express(%s).", e.getErrorCode()));
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							VersionDependentUtils.getInstance().setCompoundPreferenceChecked(findPreference("preferences_notifications_main_toggle"), !enabled);
						}
					});
				}
			}
		});
	}

	public void invalidateContent()
	{
		// intentionally blank
	}

	public void registerOnBus()
	{
	}

	/**
	 * Activating and registering here lets onUserInfoUpdated, onEvent and onAboutToLogout receive
	 * events while the screen is started.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		getHelper().onStart();
		getBus().active();
		getBus().register(PreferencesActivity.this);
		MLog.event(this.getScreen(), "visit");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		// The notifications toggle opens the detailed notifications screen. Its declared intent is
		// redirected to NotificationsPreferencesActivity in this package and passed this screen's
		// shared-preferences file name under moduleData. Clicks on other preferences return false
		// and are left to the framework.
		if ("preferences_notifications_main_toggle".equals(preference.getKey()))
		{
			Intent intent = preference.getIntent();

			// Route the main notifications toggle to the notifications settings screen
			intent.setComponent(new ComponentName(getApplicationContext().getPackageName(), NotificationsPreferencesActivity.class.getCanonicalName()));

			// Pass along the shared preferences filename
			intent.putExtra("moduleData", getPreferenceManager().getSharedPreferencesName());
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	protected void onPause()
	{
		// Raises the presenter-wide static skip flag on every pause, including when this screen
		// opens the PIN or notification activities.
		FpPinPresenter.setShouldSkipAuthenticationNextTime(true);
		getHelper().onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		((ZalbetiaApplication) getApplication()).getActivityLogger().flush();
		getBus().inactive();
	}

	@Subscribe
	public void onEvent(final ExpressSession.LoginRequiredEvent event)
	{
		// Only a focused window starts the login, and only once: the session flag is set before
		// launching, so further LoginRequiredEvents are ignored while it stays set.
		if (!getExpressSession().isLoginRequested() && hasWindowFocus())
		{
			getExpressSession().setLoginRequested(true);

			ZalbetiaActivityHelper.startLoginActivity(this, null, event);
		}
	}

	public ExpressSession getExpressSession()
	{
		return ExpressSession.Provider.getInstance(this);
	}

	@Override
	public void onUserInteraction()
	{
		super.onUserInteraction();
	}

	@Subscribe 
	public void onAboutToLogout( final ExpressSession.LogoutEvent event )
	{
		if ( currentAlert != null)
		{
			currentAlert.dismiss();			
			currentAlert = null;
		}
	}

	/**
	 * Screen name attached to the visit and select log events.
	 */
	public String getScreen()
	{
		return "settings";
	}

	public ZalbetiaActivityHelper getHelper()
	{
		// Built lazily from the injected fields, so it must not be called before inject() has run
		// in onCreate.
		if (mHelper == null)
		{
			mHelper = new ZalbetiaActivityHelper(this, this, mSessionHelper, mUserInfoProvider);
		}
		return mHelper;
	}

	public void setupActionBar(android.support.v7.app.ActionBar actionbar)
	{
		// Required by the callbacks interface; nothing to do here
	}

	public android.support.v7.app.ActionBar getSupportActionBar()
	{
		// Required by the callbacks interface; there is no support action bar here
		return null;
	}

	private ActivityComponent getComponent()
	{
		// Builds the Dagger component from the application's user component plus this activity's
		// module, and caches it for the lifetime of this activity instance.
		if (mActivityComponent == null)
		{
			mActivityComponent = DaggerActivityComponent.builder().userComponent(((ZalbetiaApplication) getApplication()).getUserComponent()).activityModule(new ActivityModule(this))
					.build();
		}
		return mActivityComponent;
	}

	private void inject()
	{
		getComponent().inject(this);
	}

	public ScopedBus getBus()
	{
		return scopedBus;
	}

	public void setSupportProgressBarIndeterminateVisibility(boolean visable)
	{
		// Required by the callbacks interface; nothing to do here
	}
}
