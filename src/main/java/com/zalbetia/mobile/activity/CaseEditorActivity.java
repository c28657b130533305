package com.zalbetia.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.IActionBarProgressSpinnerVisibilityController;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.fragment.DataEntryFieldsFragment;
import com.zalbetia.mobile.fragment.SurveyHeaderFragment;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;

import javax.inject.Inject;

/**
 * Case editor: edits the case management form of one response, optionally closing or resolving its
 * alert (the action names EDIT_FORM, EDIT_FORM_AND_CLOSE_ALERT, EDIT_FORM_AND_RESOLVE_ALERT). It is
 * opened from a response's web view (WebViewFragment) and holds the survey header and the form
 * fields; CaseEditorController keeps the form and does the saving.
 */
public class CaseEditorActivity extends ZalbetiaBaseActivity implements IActionBarProgressSpinnerVisibilityController {

    /**
     * Keys shared with CaseEditorController.initialize, SurveyHeaderFragment and
     * DataEntryFieldsFragment.
     */
    private static final String KEY_MENU_ACTION = "key_menuAction";
    private static final String KEY_SURVEY = "key_survey";
    private static final String KEY_DATA_ENTRY_FORM = "key_dataEntryForm";
    private static final String KEY_SURVEY_ID = "key_surveyId";
    private static final String KEY_IS_DRAFT = "key_isDraft";

    private static final String HEADER_FRAGMENT_TAG = "CaseEditorActivity:SurveyHeaderFragment";
    private static final String FIELDS_FRAGMENT_TAG = "CaseEditorActivity:DataEntryFieldsFragment";

    @Inject CaseEditorController mCaseEditorController;

    private View progressSpinner;
    private AlertDialog leaveDialog;

    /**
     * @param activity   caller activity
     * @param actionName the case action, e.g. "EDIT_FORM_AND_CLOSE_ALERT"
     * @param survey     the response whose form is edited
     * @param isDraft    true to load the draft saved earlier for this response
     * @return intent to start the editor
     */
    public static Intent getIntentForStartActivity(final Activity activity, final String actionName,
                                                   final SurveyDto survey, final boolean isDraft) {
        Intent intent = new Intent(activity, CaseEditorActivity.class);
        intent.putExtra(KEY_MENU_ACTION, actionName);
        intent.putExtra(KEY_SURVEY, survey);
        intent.putExtra(KEY_IS_DRAFT, isDraft);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_editor);

        // A fresh start takes the action and survey from the intent; after recreation they come
        // back, with the form being edited, from onSaveInstanceState.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (state == null) {
            state = new Bundle();
        }
        mCaseEditorController.initialize(state);
        if (savedInstanceState == null) {
            // A new editor starts unmodified and without errors from an earlier one.
            mCaseEditorController.setIsModified(false);
            mCaseEditorController.setIsSubmissionFailed(false);
            mCaseEditorController.setIsRequiredFieldMissing(false);
        } else {
            mCaseEditorController.setDataEntryForm(mCaseEditorController.getDataEntryForm());
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mCaseEditorController.getActionBarTitle());
        progressSpinner = findViewById(R.id.progress_spinner);

        if (savedInstanceState == null) {
            Bundle headerArguments = new Bundle();
            headerArguments.putParcelable(KEY_SURVEY, mCaseEditorController.getSurvey());

            Bundle fieldsArguments = new Bundle();
            fieldsArguments.putLong(KEY_SURVEY_ID, mCaseEditorController.getSurveyId());
            fieldsArguments.putBoolean(KEY_IS_DRAFT, state.getBoolean(KEY_IS_DRAFT));

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.survey_header_container, SurveyHeaderFragment.newInstance(headerArguments), HEADER_FRAGMENT_TAG)
                    .replace(R.id.data_entry_fields_container, DataEntryFieldsFragment.newInstance(fieldsArguments), FIELDS_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MENU_ACTION, mCaseEditorController.getAction());
        outState.putParcelable(KEY_SURVEY, mCaseEditorController.getSurvey());
        outState.putParcelable(KEY_DATA_ENTRY_FORM, mCaseEditorController.getDataEntryForm());
    }

    @Override
    protected void onDestroy() {
        if (leaveDialog != null) {
            leaveDialog.dismiss();
            leaveDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                mCaseEditorController.saveToServer(this);
                return true;
            case android.R.id.home:
                leave();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /**
     * Leaving with unsaved changes asks whether to keep them as a draft, throw them away or go on
     * editing; without changes the editor just closes.
     */
    private void leave() {
        if (!mCaseEditorController.isModified()) {
            finish();
            return;
        }
        leaveDialog = new AlertDialog.Builder(this)
                .setTitle(mCaseEditorController.getActionBarTitle())
                .setMessage(R.string.case_editor_unsaved_changes_message)
                .setPositiveButton(R.string.case_editor_save_draft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCaseEditorController.saveDraft(CaseEditorActivity.this);
                    }
                })
                .setNegativeButton(R.string.case_editor_discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCaseEditorController.discardChanges(CaseEditorActivity.this);
                    }
                })
                .setNeutralButton(R.string.case_editor_continue_editing, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCaseEditorController.continueEditing();
                    }
                })
                .create();
        leaveDialog.show();
    }

    /**
     * The controller calls this from its background save thread.
     */
    @Override
    public void setActionBarProgressSpinnerVisibility(final boolean onOff) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressSpinner != null) {
                    progressSpinner.setVisibility(onOff ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public String getScreen() {
        return "EDIT_FORM".equals(mCaseEditorController.getAction())
                ? Screen.RESPONSES_CASE_MANAGEMENT
                : Screen.RESPONSES_CASE_MANAGEMENT_ALERT;
    }

    /**
     * The form belongs to a response of the workspace it was opened in, so a workspace change
     * closes the editor.
     */
    @Override
    public void onWorkspaceChange(String workspaceName, boolean isUndo) {
        finish();
    }
}
