/*
 * Holds the state of one case-editing session (menu action, survey, form and a cached field map)
 * and carries it from restore through edits to validation and saving. Editors write values through
 * setFieldValue and setSelectedListOptions. Once a submission has failed, filling a required field
 * that was empty posts an event for that field and re-runs validation, which posts the full
 * missing-field list again. saveToServer validates on the calling thread and submits on a
 * background runnable only when nothing required is missing. A successful submit or a discard
 * clears the stored draft entries for the survey.
 */
package com.zalbetia.mobile.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mapi.api.error.MapiException.NetworkErrorException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.CaseEditorActivity;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.content.CaseManagementFormClient.CaseManagementDraftSavedEvent;
import com.zalbetia.mobile.content.SimpleObjectMapiLoader;
import com.zalbetia.mobile.dto.DataEntryFieldDto;
import com.zalbetia.mobile.dto.DataEntryFormDto;
import com.zalbetia.mobile.dto.DataEntrySelectedOptionDto;
import com.zalbetia.mobile.dto.IServerApiConstants;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.event.ProgressIndicatorChangeEvent;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ListOption;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Controller for the case editor: holds the form being edited and saves it to the server or as a draft.
 */
@Singleton
public class CaseEditorController implements
        IConstants,
        IServerApiConstants
{
    /**
     * Menu action string. It selects the success message, the title and the draft log text, and it
     * is sent with the update. resolveActionBarTitle switches on it, so it must be non-null
     * whenever a title is requested.
     */
    String action;
    /**
     * Survey being edited. While it is null, getSurveyId returns 0 and saveDraft only finishes the
     * activity without saving.
     */
    SurveyDto survey;
    DataEntryFormDto dataEntryForm;
    private ScopedBus bus = new ScopedBus();
    /**
     * Used for string resources and the Store; calls that need an activity use the Activity passed
     * in instead.
     */
    private Context context;
    /**
     * A cached copy of dataEntryForm.getFields(), refreshed by setDataEntryForm and initialize. getField and
     * isModified read this cache. Validation and submission read dataEntryForm directly through
     * getFieldsOrEmpty.
     */
    private LinkedHashMap<String, DataEntryFieldDto> fields;
    /**
     * Explicit flag; isModified combines it with the per-field flags.
     */
    private boolean modified;
    /**
     * Set by saveToServer and recomputed by refreshRequiredFieldState; field edits change it only
     * through that refresh.
     */
    private boolean requiredFieldMissing;
    private boolean submissionFailed; // set when a submission found required fields missing

    private CaseManagementFormClient formClient;

    @Inject
    public CaseEditorController(Context context, CaseManagementFormClient client) {
        MLog.d("DI CaseEditorController()");
        this.context = context;
        this.formClient = client;
        // Registration happens once, at construction, so onCaseManagementDraftSaved can receive
        // events through the scoped bus.
        bus.register(this);
        bus.active();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public SurveyDto getSurvey() {
        return survey;
    }

    /**
     * Also the id used for draft keys and list-option queries, so with no survey those use 0, e.g.
     * resp-pending-0.
     */
    public long getSurveyId() {
        return survey != null ? survey.getId() : 0;
    }

    public DataEntryFormDto getDataEntryForm() {
        return dataEntryForm;
    }

    /**
     * A null form leaves the previous field cache in place, so getField keeps returning the old
     * fields until a non-null form or initialize replaces them.
     */
    public void setDataEntryForm(DataEntryFormDto form) {
        this.dataEntryForm = form;
        if (dataEntryForm != null) {
            fields = dataEntryForm.getFields();
        }
    }

    /**
     * Builds a new list in the map's insertion order on each call, empty when the cache is null.
     * The field objects in it are shared with the controller.
     */
    public ArrayList<DataEntryFieldDto> getFields() {
        return toList(fields);
    }

    public void setIsModified(boolean value) {
        modified = value;
    }

    /**
     * Stops at the first modified field; e.g. with modified=false and fields A (unchanged) and B
     * (changed), it returns true after checking B.
     */
    public boolean isModified() {
        boolean result = modified;
        if (!result && fields != null) {
            // the flag is not updated here, only the result
            for (DataEntryFieldDto field : fields.values()) {
                if (field.isModified()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * @return true if at least one required field is missing
     */
    public boolean isRequiredFieldMissing() {
        return requiredFieldMissing;
    }

    public void setIsRequiredFieldMissing(boolean value) {
        requiredFieldMissing = value;
    }

    /**
     * @return the field with the given key, or null
     */
    public DataEntryFieldDto getField(String fieldKey) {
        return fields != null ? fields.get(fieldKey) : null;
    }

    /**
     * Posts events for editors to update UI if a field becomes valid and was marked in red as "invalid".
     */
    public void setFieldValue(String fieldKey, String value) {
        DataEntryFieldDto field = getField(fieldKey);
        if (field != null) {
            String oldValue = field.getValue();
            field.setValue(value);
            // Only the empty-to-non-empty change of a required field after a failed submission
            // clears its highlight; e.g. "" to "42" posts isMissing=false, while "41" to "42" or
            // "42" to "" posts nothing.
            if (submissionFailed && field.isRequired() &&
                    (TextUtils.isEmpty(oldValue)) && !TextUtils.isEmpty(value))
            {
                BusProvider.INSTANCE.getBus().post(new CaseEditorController$RequiredFieldIsMissingEvent(field, false));
                // Re-validates the whole form so the count and message reflect the fields still
                // missing. If none remain, requiredFieldMissing becomes false and an event with an
                // empty key set is still posted.
                refreshRequiredFieldState();
            }
        } else {
            // An unknown key is only logged; no value is stored.
            MLog.e("field '%s' is missing from CaseEditorController", fieldKey);
        }
    }

    public void setSelectedListOptions(String fieldKey, List<ListOption> listOptions) {
        // Every incoming option is stored as selected with its label and value, and the list is
        // built before the field lookup.
        List<DataEntrySelectedOptionDto> options = new ArrayList<DataEntrySelectedOptionDto>();
        for (ListOption option : listOptions) {
            options.add(new DataEntrySelectedOptionDto(option.getLabel(), option.getValue(), true /* selected */));
        }
        DataEntryFieldDto field = getField(fieldKey);
        if (field != null) {
            // The field's current selected-options list must be non-null here.
            int oldSize = field.getSelectedOptions().size();
            field.setSelectedOptions(options);
            // Mirrors setFieldValue: only going from zero selected options to at least one clears
            // the highlight.
            if (submissionFailed && field.isRequired() &&
                    (oldSize == 0) && (options.size() > 0))
            {
                BusProvider.INSTANCE.getBus().post(new CaseEditorController$RequiredFieldIsMissingEvent(field, false));
                refreshRequiredFieldState();
            }
        } else {
            MLog.e("field '%s' is missing from CaseEditorController", fieldKey);
        }
    }

    /**
     * indicates that an attempt to submit the form found required fields missing, so
     * invalid fields can be highlighted
     */
    public boolean isSubmissionFailed() {
        return submissionFailed;
    }

    public void setIsSubmissionFailed(boolean value) {
        submissionFailed = value;
    }

    /**
     * The bundle must be non-null. Its keys must match the ones the caller writes. The cached
     * field map is refreshed from the restored form.
     */
    public void initialize(Bundle savedInstanceState) {
        // Read the menu action, survey and form from the bundle.
        action = savedInstanceState.getString("key_menuAction");
        survey = savedInstanceState.getParcelable("key_survey");
        dataEntryForm = savedInstanceState.getParcelable("key_dataEntryForm");
        // Unlike setDataEntryForm, a missing form clears the cache to null here.
        fields = dataEntryForm != null ? dataEntryForm.getFields() : null;
    }

    public void fetchPageOfListOptions(Context context, LoaderManager loaderManager, String query, boolean isCheckBox, boolean isMonochoice, List<DataEntrySelectedOptionDto> optionList, int curPage, int numItems) {
        // Adds the current survey id (0 if there is none) before delegating to the form client.
        formClient.fetchPageOfListOptions(context, loaderManager, getSurveyId(), query, isCheckBox, isMonochoice, optionList, curPage, numItems);
    }

    /**
     * Returns a loader for the case management form of the given survey.
     *
     * @return a Loader for the calling Activity or Fragment
     */
    public SimpleObjectMapiLoader<DataEntryFormDto> getCaseManagementFormLoader(long surveyId, boolean forceNetworkRefresh) {
        // Uses the surveyId argument, not the controller's own survey.
        return formClient.getCaseManagementFormLoader(surveyId, forceNetworkRefresh);
    }

    /**
     * Always logs the error. The user sees it only if the activity is still valid and the
     * exception is not a network error. The cast requires a ZalbetiaBaseActivity.
     */
    private void reportError(final Activity activity, final Exception exception) {
        MLog.e(exception, "Error updating scorecard");

        if (AndroidUtil.isValid(activity)){
            // network errors are not shown to the user
            if (!(exception instanceof NetworkErrorException))
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ZalbetiaBaseActivity cea = (ZalbetiaBaseActivity) activity;
                        // Validity is checked again on the UI thread because the activity can
                        // finish between posting and running.
                        if (AndroidUtil.isValid(cea))
                            cea.showError("error " + exception.getMessage());
                    }
                });
        }
    }

    /**
     * Walks the form's fields in insertion order and returns the required ones that are empty.
     * Text-like types count as missing when the value is null or empty. Choice types count as
     * missing when no selected option has a non-empty value, e.g. options ["", null] are missing
     * but ["", "A"] are not. Required fields of any other input type are logged and not reported.
     */
    private final ArrayList<DataEntryFieldDto> collectMissingRequiredFields() {
        ArrayList<DataEntryFieldDto> out = new ArrayList<DataEntryFieldDto>();
        LinkedHashMap<String, DataEntryFieldDto> fields = getFieldsOrEmpty();
        if (fields != null) {
            for (Map.Entry<String, DataEntryFieldDto> entry : fields.entrySet()) {
                DataEntryFieldDto field = entry.getValue();
                if (field.isRequired()) {
                    switch (field.getInputType())
                    {
                        case "TEXT":
                        case "TEXTAREA":
                        case "INTEGER":
                        case "MONETARY_CENT":
                        case "EMAIL":
                        case "DATE":
                        case "DATETIME":
                            if (TextUtils.isEmpty(field.getValue())) {
                                out.add(field);
                            }
                            break;
                        case "DROPDOWN":
                        case "RADIO":
                        case "CHECKBOXES":
                            List<DataEntrySelectedOptionDto> options = field.getSelectedOptions();
                            boolean missing = true;
                            if (options != null) {
                                for (DataEntrySelectedOptionDto option : options) {
                                    if (! TextUtils.isEmpty(option.getValue())) {
                                        missing = false;
                                        break;
                                    }
                                }
                            }
                            if (missing) {
                                out.add(field);
                            }
                            break;
                        default:
                            MLog.e("unknown input type [%s]", field.getInputType());
                            break;
                    }
                }
            }
        }
        return out;
    }

    /**
     * Uses the plural message, formatted with the count, only for more than one field; e.g. 3
     * fields use the plural string with 3, while 1 or 0 fields use the singular string. The event
     * carries field keys, not field objects.
     */
    private void postRequiredFieldsMissing(ArrayList<DataEntryFieldDto> fields) {
        String message;
        if (fields.size() > 1) {
            message = String.format(context.getString(R.string.case_editor_required_fields_missing), fields.size());
        } else {
            message = context.getString(R.string.case_editor_required_field_missing);
        }
        BusProvider.INSTANCE.getBus().post(new CaseEditorController$RequiredFieldsAreMissingEvent(fields, message));
    }

    private void refreshRequiredFieldState() {
        // Recomputes the flag from the current values rather than adjusting it, so it cannot drift
        // from the form.
        ArrayList<DataEntryFieldDto> missingFields = collectMissingRequiredFields();
        requiredFieldMissing = missingFields.size() != 0;
        postRequiredFieldsMissing(missingFields);
    }

    private String getSuccessMessage(Activity activity, String editorType) {
        String message;
        // Any editor type other than the two alert actions falls through to the plain form-saved
        // message.
        switch (editorType) {
            case "EDIT_FORM":
            default:
                message = activity.getString(R.string.case_editor_form_saved);
                break;
            case "EDIT_FORM_AND_CLOSE_ALERT":
                message = activity.getString(R.string.case_editor_form_saved_alert_closed);
                break;
            case "EDIT_FORM_AND_RESOLVE_ALERT":
                message = activity.getString(R.string.case_editor_form_saved_alert_resolved);
                break;
        }
        return message;
    }

    /**
     * Runs on the background runnable started by saveToServer, so the client call happens off the
     * UI thread. MapiException is the only failure handled here. The spinner is turned on before
     * the call but turned off only on failure; on success the activity is finished instead.
     */
    private void submitCase(final Activity activity) {
        try {
            // If the activity is already invalid, nothing is submitted and no error is reported.
            if (AndroidUtil.isValid(activity)) {
                setSpinnerOnUiThread(activity, true);
                formClient.updateCase(activity.getApplicationContext(),
                        getSurveyId(),
                        toList(getFieldsOrEmpty()),
                        action);

                // Drafts are cleared only after updateCase returns without throwing, so a failed
                // submit keeps the pending draft for the survey.
                clearDraftState(getSurveyId());

                // show the result and close the editor
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        String updateMessage = getSuccessMessage(activity, action);
                        Toast.makeText(activity, updateMessage, Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                });
            }
        } catch (MapiException ex) {
            setSpinnerOnUiThread(activity, false);
            reportError(activity, ex);
        }
    }

    private void setSpinnerOnUiThread(final Activity activity, final boolean visible) {
        // Does nothing for activities that don't implement the interface; validity is checked when
        // the runnable executes on the UI thread.
        if (activity instanceof IActionBarProgressSpinnerVisibilityController) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (AndroidUtil.isValid(activity)) {
                        ((IActionBarProgressSpinnerVisibilityController) activity).setActionBarProgressSpinnerVisibility(visible);
                    }
                }
            });
        }
    }

    public void saveToServer(final Activity activity) {
        // Validation runs on the calling thread. On failure both flags are set, which turns on the
        // clear-on-fill checks in setFieldValue and setSelectedListOptions.
        ArrayList<DataEntryFieldDto> missingFields = collectMissingRequiredFields();
        if (missingFields.size() == 0) {
            requiredFieldMissing = false;
            submissionFailed = false;
            VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
                public void run()
                {
                    submitCase(activity);
                }
            });
        } else {
            requiredFieldMissing = true;
            submissionFailed = true;
            postRequiredFieldsMissing(missingFields);
        }
    }


    /**
     * Shared by getActionBarTitle and saveDraft, which stores the title with the draft. Any action
     * other than the two alert actions gets the edit-form title.
     */
    final String resolveActionBarTitle() {
        String message = null;

        switch (action) {
            case "EDIT_FORM_AND_CLOSE_ALERT":
                message = context.getString(R.string.case_editor_title_close_alert);

                break;
            case "EDIT_FORM_AND_RESOLVE_ALERT":
                message = context.getString(R.string.case_editor_title_resolve_alert);

                break;
            case "EDIT_FORM":
            default:
                message = context.getString(R.string.case_editor_title_edit_form);

                break;
        }
        return message;
    }


    public String getActionBarTitle() {
        return resolveActionBarTitle();
    }


    /**
     * Does nothing when the activity is invalid. With a survey, it logs the event, shows the
     * spinner on the caller's thread, saves on a background runnable, posts the toast to the UI
     * thread and finishes from the background runnable.
     */
    public void saveDraft(final Activity activity) {
        if (AndroidUtil.isValid(activity)) {
            if (survey != null) {
                String message;
                if ("EDIT_FORM".equals(getAction())) {
                    message = "Save 'Edit' form";
                } else {
                    message = "Save 'Alert' form draft (not closed)";
                }
                // This cast requires the activity to be a CaseEditorActivity.
                MLog.event(((CaseEditorActivity) activity)
                        .getScreen(), "saved", message);

                if (activity instanceof IActionBarProgressSpinnerVisibilityController) {
                    (((IActionBarProgressSpinnerVisibilityController) activity)).setActionBarProgressSpinnerVisibility(
                            true);
                }

                VersionDependentUtils.getInstance().executeInBackground(new Runnable()
                {
                    public void run()
                    {
                        CaseManagementFormClient.saveDraft(activity.getApplicationContext(),
                                action,
                                survey.getId(),
                                dataEntryForm,
                                resolveActionBarTitle());

                        activity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                String updateMessage = activity.getString(R.string.case_editor_draft_saved);
                                Toast.makeText(activity, updateMessage, Toast.LENGTH_SHORT).show();
                            }
                        });

                        activity.finish();
                    }
                });
            }
            else {
                activity.finish();
            }
        }
    }

    /**
     * Removes both stored entries keyed by survey id; e.g. id 17 clears resp-pending-17 and
     * case-management-form-draft-17.
     */
    private void clearDraftState(long surveyId) {
        Store store = Store.Provider.getInstance(context);
        store.clear("resp-pending-" + surveyId);
        store.clear("case-management-form-draft-" + surveyId);
    }

    public void discardChanges(Activity activity) {
        // Draft state is cleared even when the activity is no longer valid; only finishing depends
        // on validity.
        clearDraftState(getSurveyId());
        if (AndroidUtil.isValid(activity)) {
            activity.finish();
        }
    }

    public void continueEditing() {
    }

    /**
     * saveDraft does not hide its spinner itself; this handler posts a progress-off event on the
     * application bus when the client reports the draft as saved.
     */
    @Subscribe
    public void onCaseManagementDraftSaved(CaseManagementDraftSavedEvent event) {
        BusProvider.INSTANCE.getBus().post(new ProgressIndicatorChangeEvent(false /* on */, null));
    }

    private ArrayList<DataEntryFieldDto> toList(LinkedHashMap<String, DataEntryFieldDto> fields) {
        ArrayList<DataEntryFieldDto> out = new ArrayList<DataEntryFieldDto>();
        if (fields != null) {
            for (DataEntryFieldDto field : fields.values()) {
                out.add(field);
            }
        }
        return out;
    }

    /**
     * Returns a new empty map when there is no form, so callers can iterate without a null check.
     */
    private LinkedHashMap<String, DataEntryFieldDto> getFieldsOrEmpty() {
        return dataEntryForm != null ? dataEntryForm.getFields() : new LinkedHashMap<String, DataEntryFieldDto>();
    }
}
