/*
 * Collects a new PIN through an on-screen keypad, forwarding each key to an injected presenter
 * that holds the candidate and decides labels, enabled states and completion. onCreate reads the
 * launch extras to pick theme, layout and toolbar, binds the views, and registers a setup delegate
 * with the presenter. onResume restores the presenter's model and then redraws. Each click changes
 * presenter state and then calls updateViews, which redraws everything from that state. The
 * activity finishes with RESULT_OK when the presenter accepts next, and with RESULT_CANCELED on
 * cancel, home or back.
 */
package com.zalbetia.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.presenter.IFpPinContract;

import javax.inject.Inject;

public class ChooseYourPinActivity extends InjectingActivity {
	/**
	 * Builds the launch intent. The first flag later chooses theme, layout and toolbar, while the
	 * second only chooses the toolbar title, so it matters only when the first is true.
	 */
	public static Intent getIntentForStartActivity(Activity act, boolean isCalledFromSettings,
			boolean isChangePin) {
		Intent intent = new Intent(act, ChooseYourPinActivity.class);
		intent.putExtra(keyIsCalledFromSettings, isCalledFromSettings);
		intent.putExtra(keyIsChangePin, isChangePin);
		return intent;
	}

	/**
	 * Shorter form in which the change-PIN flag defaults to false, giving the set-up title when
	 * the screen is launched from settings.
	 */
	public static Intent getIntentForStartActivity(Activity act, boolean isCalledFromSettings) {
		return getIntentForStartActivity(act, isCalledFromSettings, false);
	}

	/**
	 * Extra keys shared by the intent builder and onCreate. Renaming one side alone would make the
	 * read silently fall back to false.
	 */
	private static final String keyIsCalledFromSettings = "keyIsCalledFromSettings";
	private static final String keyIsChangePin = "keyIsChangePin";
	/**
	 * Filled by the generated view binder during ButterKnife.bind in onCreate; these fields are
	 * null before that call and after an unbind.
	 */
	@Bind(R.id.header) TextView mHeader;
	@Bind(R.id.subheader) TextView mSubheader;
	@Bind(R.id.pinTextView) TextView mPinTextView;
	@Bind(R.id.divider) View mDivider;
	@Bind(R.id.cancel) Button mCancel;
	@Bind(R.id.nextToo) Button mNextToo;
	@Bind(R.id.digit1) Button mDigit1;
	@Bind(R.id.digit2) Button mDigit2;
	@Bind(R.id.digit3) Button mDigit3;
	@Bind(R.id.digit4) Button mDigit4;
	@Bind(R.id.digit5) Button mDigit5;
	@Bind(R.id.digit6) Button mDigit6;
	@Bind(R.id.digit7) Button mDigit7;
	@Bind(R.id.digit8) Button mDigit8;
	@Bind(R.id.digit9) Button mDigit9;
	@Bind(R.id.backspace) ImageButton mBackspace;
	@Bind(R.id.digit0) Button mDigit0;
	@Bind(R.id.next) ImageButton mNext;
	/**
	 * Supplied by the component in injectWith. The presenter holds the PIN state and is the only
	 * source of what updateViews shows.
	 */
	@Inject LoginController mLoginController;
	@Inject ISessionHelper mSessionHelper;
	@Inject IFpPinContract.Presenter mFpPinPresenter;
	/**
	 * Created in onCreate and registered with the presenter as its setup view. onResume calls it,
	 * so it must exist before the first resume.
	 */
	private FpPinSetupViewActivityDelegate mSetupDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing intent or a missing extra is treated as false, which selects the standalone
		// flow.
		Intent intent = getIntent();
		boolean isCalledFromSettings =
				intent != null && intent.getBooleanExtra(keyIsCalledFromSettings, false);

		if (!isCalledFromSettings) {
			// Prevent the default action bar from displaying.
			setTheme(R.style.Theme_zalbetia_Light_NoActionBar);
		}

		// The theme is set before super.onCreate and setContentView so that it applies when the
		// layout is inflated.
		super.onCreate(savedInstanceState);
		setContentView(isCalledFromSettings ? R.layout.activity_settings_choose_pin : R.layout.activity_choose_pin);

		// Binding must follow setContentView, because the binder requires every one of its views
		// to be present in the inflated layout.
		ButterKnife.bind(this);

		mSubheader.setVisibility(mFpPinPresenter.isSetupSubheaderVisible() ? View.VISIBLE : View.GONE);

		if (isCalledFromSettings) {
			// Only the settings branch looks up this toolbar. Making it the action bar lets
			// getSupportActionBar below return it and routes the home arrow to
			// onOptionsItemSelected.
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			boolean isChangePin = intent != null && intent.getBooleanExtra(keyIsChangePin, false);
			actionBar.setTitle(getString(isChangePin ? R.string.changePIN : R.string.setUpPIN));
		}

		// When the presenter requires authentication, the cancel button and its divider are
		// hidden, so this screen offers no cancel.
		if (mFpPinPresenter.isAuthenticationRequired()) {
			mCancel.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
		}

		// Built from the injected objects, so it must come after injection. Registering it gives
		// the presenter a way to call back into this activity.
		mSetupDelegate = new FpPinSetupViewActivityDelegate(this, mLoginController, mSessionHelper,
				mFpPinPresenter);
		mFpPinPresenter.setSetupView(mSetupDelegate);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order matters: the presenter reloads its model first, so the delegate and the view
		// refresh both see the restored state.
		mFpPinPresenter.restoreModel();
		mSetupDelegate.onResume();
		updateViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// If back is disabled, handled stays false, and the home press neither finishes the
		// activity nor reaches the superclass.
		boolean handled = false;

		switch (item.getItemId()) {
			case android.R.id.home:
				if (mFpPinPresenter.isSetupPinBackButtonEnabled()) {
					setResult(RESULT_CANCELED);
					finish();
					handled = true;
				}
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		// While the presenter disables back, the press is swallowed entirely. Otherwise the
		// cancelled result is set before the default handling finishes the activity.
		if (mFpPinPresenter.isSetupPinBackButtonEnabled()) {
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	@Override
	protected void injectWith(ActivityComponent component) {
		component.inject(this);
	}

	/**
	 * Each key press changes presenter state, after which updateViews redraws from it. Both next
	 * controls share one path and finish with RESULT_OK only when onNextSetupPin returns true.
	 * When it returns false, the screen stays open and only its text and buttons refresh.
	 */
	@OnClick({ R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5,
			R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9, R.id.cancel, R.id.backspace,
			R.id.next, R.id.nextToo })
	public void onClick(View v) {
		// PIN input logic is delegated to the fpPinContract presenter.
		switch (v.getId()) {
			case R.id.digit0:
				mFpPinPresenter.onDigitSetupPin('0');
				break;
			case R.id.digit1:
				mFpPinPresenter.onDigitSetupPin('1');
				break;
			case R.id.digit2:
				mFpPinPresenter.onDigitSetupPin('2');
				break;
			case R.id.digit3:
				mFpPinPresenter.onDigitSetupPin('3');
				break;
			case R.id.digit4:
				mFpPinPresenter.onDigitSetupPin('4');
				break;
			case R.id.digit5:
				mFpPinPresenter.onDigitSetupPin('5');
				break;
			case R.id.digit6:
				mFpPinPresenter.onDigitSetupPin('6');
				break;
			case R.id.digit7:
				mFpPinPresenter.onDigitSetupPin('7');
				break;
			case R.id.digit8:
				mFpPinPresenter.onDigitSetupPin('8');
				break;
			case R.id.digit9:
				mFpPinPresenter.onDigitSetupPin('9');
				break;
			case R.id.backspace:
				mFpPinPresenter.onBackspaceSetupPin();
				break;
			case R.id.next:
			case R.id.nextToo:
				if (mFpPinPresenter.onNextSetupPin()) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			case R.id.cancel:
				setResult(RESULT_CANCELED);
				finish();
				break;
			default:
				break;
		}
		// Runs for every branch, including those that have just called finish.
		updateViews();
	}

	/**
	 * Pulls every displayed string and enabled state from the presenter, so any change to PIN
	 * state only becomes visible after a call here.
	 */
	private void updateViews() {
		mHeader.setText(mFpPinPresenter.getSetupPinHeaderText());
		mSubheader.setText(mFpPinPresenter.getSetupPinSubheaderText());
		mPinTextView.setText(mFpPinPresenter.getPinCandidate());
		mCancel.setText(mFpPinPresenter.getSetupPinCancelText());
		mNextToo.setText(mFpPinPresenter.getSetupPinNextText());

		// Both next controls share one enabled state, so they cannot disagree.
		final boolean nextButtonEnabled = mFpPinPresenter.isSetupPinNextEnabled();
		mNext.setEnabled(nextButtonEnabled);
		mNextToo.setEnabled(nextButtonEnabled);
		mCancel.setEnabled(mFpPinPresenter.isSetupPinCancelEnabled());
	}
}
