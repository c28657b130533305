/*
 * onCreateView binds the views, shows the saved company id and wires the listeners. Each keystroke
 * pushes the trimmed id to LoginController; the Next button and the keyboard's Go, Done or Next
 * actions start a login; the support button and the checkbox also report to the controller.
 * onResume brings the field in line with the controller and redraws. The bus handlers pass their
 * work to the UI thread. Most of them simply rerun updateViews; two act on their event's data, and
 * one hides the keyboard.
 */
package com.zalbetia.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.module.ApplicationComponent;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Company-id login form hosted by LoginActivity. The state lives in LoginController; this fragment
 * forwards the user's input to it and redraws itself from the controller's getters and the bus
 * events the controller posts.
 */
public class LoginFragment extends InjectingFragment {

    @Inject ZalbetiaApplication mApplication;
    @Inject Context mApplicationContext;
    /**
     * These are filled in onAttach, so they are ready before onCreateView reads the saved company
     * id.
     */
    @Inject LoginController mLoginController;

    /**
     * The view fields stay null until onCreateView runs, which is why the redraw code checks
     * getView first.
     */
    private EditText mCompanyIdView;
    private TextView mErrorView;
    private Button mNextButton;
    private View mProgressView;
    private Button mContactSupportButton;
    /**
     * The checkbox may be missing from the layout, so its uses are null-checked.
     */
    private CheckBox mLoginCheckbox;

    /**
     * Active only between onResume and onPause, so events that arrive while the form is hidden are
     * dropped; onResume redraws everything from the controller instead.
     */
    private final ScopedBus scopedBus = new ScopedBus();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is LoginActivity, which provides the application component.
        getComponent(ApplicationComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mCompanyIdView = (EditText) view.findViewById(R.id.company_id);
        mErrorView = (TextView) view.findViewById(R.id.login_error_message);
        mNextButton = (Button) view.findViewById(R.id.next_button);
        mProgressView = view.findViewById(R.id.next_progress);
        mContactSupportButton = (Button) view.findViewById(R.id.contact_zalbetia_support_button);
        mLoginCheckbox = (CheckBox) view.findViewById(R.id.login_checkbox);

        // The saved company id is shown before the watcher is attached, so showing it does not
        // count as an edit.
        mCompanyIdView.setText(mLoginController.getCompanyId());
        mCompanyIdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The controller gets the trimmed text; for example, typing " acme " stores
                // "acme", while the field still shows the spaces.
                mLoginController.setCompanyId(s.toString().trim());
            }
        });
        mCompanyIdView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // All three keyboard actions submit. Returning true consumes the action, so Next
                // does not also move focus.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    login();
                    return true;
                }
                // Any other action falls through to the default editor handling.
                return false;
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        mContactSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginController.getAccess(getActivity());
            }
        });

        // The stored state is applied before the listener is attached, so restoring it does not
        // echo back through setIsLoginCheckboxEnabled.
        if (mLoginCheckbox != null) {
            mLoginCheckbox.setChecked(mLoginController.isLoginCheckboxChecked());
            mLoginCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mLoginController.setIsLoginCheckboxEnabled(isChecked);
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        scopedBus.register(this);
        scopedBus.active();
        // LoginActivity restores the saved company id (or the brand) only after this view was
        // created, so the field is brought in line with the controller here.
        String companyId = mLoginController.getCompanyId();
        // TextUtils.equals compares the text content of the Editable with the String. Skipping an
        // equal value leaves the cursor where it was, and a null id leaves whatever was typed.
        if (companyId != null && !TextUtils.equals(mCompanyIdView.getText(), companyId)) {
            // This setText fires the watcher above, which writes the trimmed value back to the
            // controller.
            mCompanyIdView.setText(companyId);
        }
        updateViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        scopedBus.inactive();
    }

    /**
     * Starts the login for the entered company id. LoginController reports a missing id itself.
     */
    final void login() {
        MLog.d("LoginFragment.login");
        // The keyboard is hidden first, so it does not cover the progress indicator or the error
        // that the login may show.
        hideKeyboard();
        mLoginController.login(getActivity());
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, so nothing is done then.
        if (AndroidUtil.isValid(activity)) {
            AndroidUtil.hideKeyboard(activity);
        }
    }

    /**
     * Redraws the whole form from the controller's state.
     */
    final void updateViews() {
        // This can run from a posted runnable after onDestroyView, when the view fields point at a
        // dropped layout.
        if (getView() == null) {
            return;
        }
        // While a login is in progress, both the field and the Next button are disabled, so a
        // second login cannot start during the first.
        boolean inProgress = mLoginController.isProgressIndicatorVisible();
        // A branded login has its company fixed, so there is nothing to type.
        mCompanyIdView.setVisibility(mLoginController.isBranded() ? View.GONE : View.VISIBLE);
        mCompanyIdView.setEnabled(!inProgress);
        mNextButton.setEnabled(mLoginController.isNextButtonEnabled() && !inProgress);
        mProgressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        mContactSupportButton.setVisibility(
                mLoginController.isContactZalbetiaSupportVisible() ? View.VISIBLE : View.GONE);
        showError(mLoginController.getErrorFieldId(), mLoginController.getErrorMessage());
    }

    private void showError(int errorFieldId, String errorMessage) {
        // The inline error is set only for the company-id field with a message; any other case
        // clears it. For example, an error for another field id shows only in mErrorView.
        if (errorFieldId == LoginController.RequiredFieldIsMissingEvent.COMPANY_ID && errorMessage != null) {
            mCompanyIdView.setError(errorMessage);
        } else {
            mCompanyIdView.setError(null);
        }
        // mErrorView may be absent from the layout, like the checkbox.
        if (mErrorView != null) {
            mErrorView.setText(errorMessage);
            // A null message hides the banner instead of showing an empty one.
            mErrorView.setVisibility(errorMessage != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The controller posts from background threads too, so every view change goes through the UI
     * thread, and is skipped once the activity is gone.
     */
    private void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (AndroidUtil.isValid(activity)) {
            // Activity.runOnUiThread runs the task at once when already on the UI thread, and
            // posts it otherwise.
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * One shared instance serves every event that needs only a full redraw from the controller's
     * getters.
     */
    private final Runnable updateViewsTask = new Runnable() {
        @Override
        public void run() {
            updateViews();
        }
    };

    @Subscribe
    public void onStateChange(LoginController.StateChangeEvent event) {
        runOnUiThread(updateViewsTask);
    }

    @Subscribe
    public void onNextButtonEnabledStateChange(LoginController.NextButtonEnabledStateChangeEvent event) {
        runOnUiThread(updateViewsTask);
    }

    @Subscribe
    public void onUpdateErrorMessage(final LoginController.UpdateErrorMessageEvent event) {
        // This uses the event's own field id and message rather than the controller's getters, so
        // the view shows exactly what was posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // By the time the posted task runs, the view may already be destroyed.
                if (getView() != null) {
                    showError(event.errorFieldId, event.errorMessage);
                }
            }
        });
    }

    @Subscribe
    public void onClearErrorMessage(LoginController.ClearErrorMessageEvent event) {
        runOnUiThread(updateViewsTask);
    }

    @Subscribe
    public void onShowContactZalbetiaSupport(LoginController.ShowContactZalbetiaSupportEvent event) {
        runOnUiThread(updateViewsTask);
    }

    @Subscribe
    public void onProgressIndicatorStateChange(LoginController.ProgressIndicatorStateChangeEvent event) {
        runOnUiThread(updateViewsTask);
    }

    @Subscribe
    public void onRequiredFieldIsMissing(final LoginController.RequiredFieldIsMissingEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the company-id field exists in this form, so missing-field events for any
                // other id are ignored.
                if (getView() != null && event.fieldId == LoginController.RequiredFieldIsMissingEvent.COMPANY_ID) {
                    mCompanyIdView.requestFocus();
                }
            }
        });
    }

    @Subscribe
    public void onHideSoftKeyboard(LoginController.HideSoftKeyboardEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hideKeyboard checks the activity again, since it may have gone between posting
                // and running.
                hideKeyboard();
            }
        });
    }
}
