/*
 * Fetches a case management form through the MAPI layer, prefetches and stores the option lists of
 * its list fields, and sends or drafts updates to the form. Fetching runs through a LoaderManager:
 * the form callback destroys its loader, then starts a background task. For each list field in
 * turn, that task asks the main thread to start a page loader and waits until the page callback
 * wakes it or three seconds pass. Each loaded page is written to the list option table by another
 * background task, shifted by one for single-select lists that get a leading no-reply entry.
 * Submitting a case or saving a draft clears the survey's cached form and stored options, and
 * results and failures go out as events on the shared bus.
 */
package com.zalbetia.mobile.content;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.zalbetia.android.content.ListOptionCpHelper;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.content.responses.ResponsesClient;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.database.ListOptionDao;
import com.zalbetia.mobile.dto.DataEntryFieldDto;
import com.zalbetia.mobile.dto.DataEntryFormDto;
import com.zalbetia.mobile.dto.DataEntrySelectedOptionDto;
import com.zalbetia.mobile.dto.IServerApiConstants;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ListOption;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.zalbetia.mobile.widget.PagingSpinner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IdJsonArrayLoader;

/**
 * This will send mapi requests for interacting with case management forms.
 */
public class CaseManagementFormClient implements IConstants, IServerApiConstants {
    /**
     * Created on the first getFormCallbacks call and reused afterwards, so the loader manager and
     * draft flag captured at that call apply to every later fetch by this client.
     */
    private LoaderManager.LoaderCallbacks<LoaderResult<DataEntryFormDto>> formCallbacks;
    /**
     * Used by the instance loaders and the prefetch task; stays null when the no-argument
     * constructor is used.
     */
    Context context;
    /**
     * Zero until it is set by the two-argument constructor or setSurveyId.
     */
    long surveyId;

    public CaseManagementFormClient(Context context, long surveyId) {
        this.context = context;
        this.surveyId = surveyId;
    }

    /**
     * Leaves surveyId at zero, so setSurveyId must be called before fetchCaseManagementForm.
     */
    public CaseManagementFormClient(Context context) {
        MLog.d("DI CaseManagementFormClient()");
        this.context = context;
    }

    public CaseManagementFormClient() {
    }

    /**
     * Builds the store key of a cached form: survey 42 gives "case-management-form-42", or
     * "case-management-form-draft-42" as a draft. saveDraft writes the draft key and
     * clearCachedForm removes the non-draft one.
     */
    public static String getKeyForCaseManagementForm(long surveyId, boolean isDraft) {
        return String.format("%s%d", isDraft ? "case-management-form-draft-" : "case-management-form-", surveyId);
    }

    /**
     * Builds the cache key of one page of options: survey 42, field "f1", start 0 and count 50
     * give "listOptions-42-f1-0-50". Each page of each field is therefore cached on its own.
     */
    private static String listOptionsPageKey(long surveyId, String caseManagementFieldId, int startIndex, int count) {
        return String.format("%s-%d-%s-%d-%d", "listOptions", surveyId, caseManagementFieldId, startIndex, count);
    }

    /**
     * Builds the survey-wide key, e.g. "listOptions-42" for survey 42, which clearCachedForm
     * removes.
     */
    private static String listOptionsKey(long surveyId) {
        return String.format("%s-%d", "listOptions", surveyId);
    }

    /**
     * Shared builders that name the three remote calls; each request adds its arguments, caching
     * and key to one of them before build.
     */
    private static final MapiCall.MapiCallBuilder getFormRequest = new MapiCall.MapiCallBuilder().call("getCaseManagementForm");
    private static final MapiCall.MapiCallBuilder updateFormRequest = new MapiCall.MapiCallBuilder().call("updateCaseManagementForm");
    private static final MapiCall.MapiCallBuilder fieldOptionsRequest = new MapiCall.MapiCallBuilder().call("getCaseManagementFieldOptions");

    /**
     * The survey id travels in the bundle so that onCreateLoader can read it back when the manager
     * creates the loader.
     */
    public void fetchCaseManagementForm(final LoaderManager loaderManager, final boolean isDraft) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_surveyId", surveyId);
        loaderManager.initLoader(AndroidUtil.getNextLoaderId(), bundle, getFormCallbacks(loaderManager, isDraft));
    }

    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * Builds a cached loader whose cache key depends on the draft flag, so a draft form and a
     * submitted form for the same survey are cached apart.
     */
    public SimpleObjectMapiLoader<DataEntryFormDto> getCaseManagementFormLoader(long surveyId, boolean isDraft) {
        return new SimpleObjectMapiLoader<>(context, getFormRequest.withArguments(surveyId)
                .cached()
                .withKey(getKeyForCaseManagementForm(surveyId, isDraft))
                .build(DataEntryFormDto.class));
    }

    private LoaderManager.LoaderCallbacks<LoaderResult<DataEntryFormDto>> getFormCallbacks(
            final LoaderManager loaderManager, final boolean isDraft) {
        if (formCallbacks == null) {
            formCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<DataEntryFormDto>>() {

                @Override
                public void onLoadFinished(Loader<LoaderResult<DataEntryFormDto>> loader, LoaderResult<DataEntryFormDto> data) {
                    onFormLoaded(loader, data);
                }

                @Override
                public Loader<LoaderResult<DataEntryFormDto>> onCreateLoader(int id, Bundle args) {
                    // The survey id comes from the bundle, while the draft flag is the one
                    // captured when these callbacks were first built.
                    return getCaseManagementFormLoader(args.getLong("key_surveyId"), isDraft);
                }

                @Override
                public void onLoaderReset(Loader<LoaderResult<DataEntryFormDto>> loader) {
                }

                public void onFormLoaded(final Loader<LoaderResult<DataEntryFormDto>> loader,
                                         LoaderResult<DataEntryFormDto> result) {

                    // The loader is destroyed as soon as its result arrives so it does not stay
                    // registered with the manager; this happens even when the result is null.
                    if (loaderManager.getLoader(loader.getId()) != null) {
                        loaderManager.destroyLoader(loader.getId());
                    }
                    if (result == null) {
                        return;
                    }

                    // A failed request is reported on the bus as a MapiRequestFailureEvent, and no
                    // options are prefetched.
                    final Exception exception = result.getException();
                    if (exception != null) {
                        BusProvider.INSTANCE.getBus().post(new MapiRequestFailureEvent(exception));
                        return;
                    }

                    try {
                        // On success the first option pages of the form's list fields are
                        // prefetched on a background thread; the task uses this client's surveyId,
                        // not the id from the loader bundle.
                        DataEntryFormDto form = result.getData();
                        (new FetchFirstPageOfListOptionsAsyncTask(context, loaderManager, surveyId, form, isDraft)).execute();
                    } catch (Exception e) {
                    }
                }
            };
        }
        return formCallbacks;
    }

    //region list options loader

    public void fetchPageOfListOptions(final Context mContext, final LoaderManager loaderManager, final long surveyId, final String caseManagementFieldId,
                                       final boolean isMulti, final boolean isDraft, final List<DataEntrySelectedOptionDto> selectedOptions,
                                       final int startIndex, final int count) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_surveyId", surveyId);
        bundle.putString("key_caseManagementFieldId", caseManagementFieldId);
        bundle.putInt("key_startIndex", startIndex);
        bundle.putInt("key_count", count);
        // lockObject is null here, so these callbacks wake no waiting thread; startIndex and count
        // choose which page of the field's options is requested.
        loaderManager.initLoader(AndroidUtil.getNextLoaderId(), bundle, getListOptionsLoaderCallbacks(mContext, loaderManager, null, surveyId, caseManagementFieldId,
                isMulti, isDraft, selectedOptions));
    }

    /**
     * Reads the keys written by fetchPageOfListOptions or FetchFirstPageOfListOptionsAsyncTask.
     * The startIndex is also given to the loader as its content id, which onListOptionsLoaded
     * reads back to learn where the page starts.
     */
    public static IdJsonArrayLoader getListOptionLoader(final Context context, final Bundle bundle) {
        final long surveyId = bundle.getLong("key_surveyId");
        final String caseManagementFieldId = bundle.getString("key_caseManagementFieldId");
        final int startIndex = bundle.getInt("key_startIndex");
        final int count = bundle.getInt("key_count");

        return new IdJsonArrayLoader(context, fieldOptionsRequest.withArguments(surveyId, caseManagementFieldId,
                startIndex, count)
                .cached()
                .withKey(listOptionsPageKey(surveyId, caseManagementFieldId, startIndex, count))
                .build(JSONArray.class), startIndex);
    }

    /**
     * Returns new callbacks on each call, capturing the field's selection state so saved options
     * can be marked selected. When lockObject is given, it is the monitor that a waiting prefetch
     * thread sleeps on.
     */
    public static LoaderManager.LoaderCallbacks<LoaderResult<JSONArray>> getListOptionsLoaderCallbacks(final Context context, final LoaderManager loaderManager,
                                                                                                       final Object lockObject, final long surveyId, final String caseManagementFieldId, final boolean isMulti,
                                                                                                       final boolean isDraft, final List<DataEntrySelectedOptionDto> selectedOptions) {

        return new LoaderManager.LoaderCallbacks<LoaderResult<JSONArray>>() {
            @Override
            public void onLoadFinished(Loader<LoaderResult<JSONArray>> loader, LoaderResult<JSONArray> data) {
                onListOptionsLoaded(loader, data);
            }

            @Override
            public Loader<LoaderResult<JSONArray>> onCreateLoader(int id, Bundle args) {
                return getListOptionLoader(context, args);
            }

            @Override
            public void onLoaderReset(Loader<LoaderResult<JSONArray>> loader) {
            }

            public void onListOptionsLoaded(final Loader<LoaderResult<JSONArray>> loader, LoaderResult<JSONArray> result) {
                // Wakes the waiting prefetch thread before any result check, so the prefetch moves
                // on to the next field even when this page failed or came back null.
                notifyLock();

                // A loader is destroyed only if it has started and the manager still holds it.
                if (loader.isStarted() && loaderManager.getLoader(loader.getId()) != null) {
                    loaderManager.destroyLoader(loader.getId());
                }
                if (result == null) {
                    return;
                }

                final Exception exception = result.getException();

                if (exception == null) {
                    // The page's start index is known only from an IdJsonArrayLoader, so results
                    // from any other loader are not saved.
                    if (loader instanceof IdJsonArrayLoader) {
                        final int startIndex = ((IdJsonArrayLoader) loader).getContentId();
                        // Saving runs off the main thread and uses the application context, so the
                        // task holds no activity context.
                        try {
                            (new SaveListOptionsAsyncTask(loader.getContext().getApplicationContext(), surveyId, caseManagementFieldId, isMulti, isDraft, selectedOptions, startIndex))
                                    .execute(result.getData());
                        } catch (Exception e) {
                            MLog.e(e, "");
                        }
                    }
                } else {
                    // A failed page is only logged; unlike a failed form, it posts no failure
                    // event.
                    MLog.e(exception, "");
                }
            }

            private void notifyLock() {
                if (null != lockObject) {
                    synchronized (lockObject) {
                        lockObject.notify();
                    }
                }
            }
        };
    }
//endregion list options loader

    //region update data entry form

    private JSONObject buildFieldsJson(ArrayList<DataEntryFieldDto> fields) {
        // Builds the update body keyed by field key. Each value comes from either the field value
        // or its selected options, depending on the input type.
        JSONObject requestJson = new JSONObject();

        if (fields != null) {
            for (DataEntryFieldDto field : fields) {
                try {
                    switch (field.getInputType()) {
                        case "TEXT":
                        case "TEXTAREA":
                        case "INTEGER":
                        case "MONETARY_CENT":
                        case "EMAIL":
                        case "DATE":
                        case "DATETIME":
                            // An empty value for a text-like field leaves its key out of the body
                            // entirely.
                            String value = TextUtils.isEmpty(field.getValue()) ? null : field.getValue();
                            if (value != null) {
                                requestJson.put(field.getKey(), value);
                            }
                            break;
                        case "RADIO":
                        case "DROPDOWN":
                            List<DataEntrySelectedOptionDto> selectedOptions = field.getSelectedOptions();
                            // Only the first selected option counts. With none, the value is null,
                            // and org.json's put with a null value removes the key, so the field
                            // is left out.
                            String valueForRadioOrDropdown = (selectedOptions != null && selectedOptions.size() > 0) ? selectedOptions.get(0).getValue() : null;

                            requestJson.put(field.getKey(), valueForRadioOrDropdown);
                            break;
                        case "CHECKBOXES":
                            List<String> fieldSelectedOptions = new ArrayList<>();
                            List<DataEntrySelectedOptionDto> checkboxSelectedOptions = field.getSelectedOptions();
                            if (checkboxSelectedOptions != null) {
                                for (DataEntrySelectedOptionDto option : checkboxSelectedOptions) {
                                    fieldSelectedOptions.add(option.getValue());
                                }
                            }

                            // Checkbox fields always send an array, which is empty when nothing is
                            // checked.
                            if (fieldSelectedOptions.size() > 0) {
                                requestJson.put(field.getKey(), new JSONArray(fieldSelectedOptions));
                            } else {
                                requestJson.put(field.getKey(), new JSONArray());
                            }
                            break;
                        default:
                            // Fields with other input types are logged and left out. A
                            // JSONException on one field is logged and the loop goes on with the
                            // rest.
                            MLog.e("unknown input type [%s]", field.getInputType());
                            break;
                    }
                } catch (JSONException e) {
                    MLog.e(e, "for field '%s' '%s'", field.getKey(), field.getValue());
                }
            }
        }

        return requestJson;
    }

    /**
     * The context parameter is used here instead of the instance context field.
     */
    public void updateCase(Context context, long surveyId, ArrayList<DataEntryFieldDto> fields, String action)
            throws MapiException {

        JSONObject body = buildFieldsJson(fields);
        ExpressSession expressSession = ExpressSession.Provider.getInstance(context);
        try {
            // The update is sent synchronously. Only after it returns without an exception is the
            // survey marked partial and its cached form and options cleared. On a MapiException,
            // which is logged and rethrown, local state is left as it was.
            expressSession.executeSync(updateFormRequest.withArguments(surveyId, body, action).build(Integer.class));
            ResponsesClient.markSurveyAsPartial(context, surveyId);

            clearSurveyCache(Store.Provider.getInstance(context), surveyId);
        } catch (MapiException e) {
            MLog.e(e, "");
            throw e;
        }
    }
//endregion update data entry form

    //region save a list option

    public static void saveListOptions(Context context, JSONArray jsonArray, long surveyId, String listName, boolean isMulti,
                                       boolean isDraft, List<DataEntrySelectedOptionDto> selectedOptions, int startIndex) {

        // A null page stores nothing. An empty page also clears nothing and sends no change
        // notification.
        if (jsonArray == null) {
            return;
        }

        List<DataEntrySelectedOptionDto> values = GsonUtil.fromJson(jsonArray.toString(), new TypeToken<List<DataEntrySelectedOptionDto>>() {
        }.getType());

        if (values.size() > 0) {
            // The first page of a single-select list replaces all stored options of that list. It
            // adds a leading entry at position 0, using the no-reply text as both label and value,
            // which is selected only when no option is selected; startIndex++ then moves the
            // server options to positions 1 and up.
            if (!isMulti && startIndex == 0) {
                ListOptionDao.Instance.deleteForSurveyIdAndListName(surveyId, listName);

                String value = context.getString(com.zalbetia.mobile.R.string.cp_list_options_no_replied_option_text);
                boolean isSelected = selectedOptions == null || selectedOptions.size() == 0;

                ListOption option = new ListOption(surveyId, listName, value, value, isSelected, startIndex++);
                ListOptionDao.Instance.create(option, true);
            } else if (!isMulti) {
                // Later pages of a single-select list keep that shift: position = server index + 1.
                startIndex++;
            }

            // Every item except the last is stored here; the last one is stored below with the
            // end-of-list flag. For a first single-select page of 50 items, items 0 to 48 land at
            // positions 1 to 49 and item 49 at position 50.
            int size = values.size() - 1;
            DataEntrySelectedOptionDto option;
            for (int i = 0; i < size; i++) {
                option = values.get(i);
                boolean isSelected = isOptionSelected(option, isDraft, selectedOptions);
                ListOption listOption = new ListOption(surveyId, listName, option.getLabel(), option.getValue(), isSelected, startIndex++, false);
                ListOptionDao.Instance.create(listOption, true);
            }

            //last item from the page - check if it's last by checking the amount of items returned
            option = values.get(size);
            // The page is the final one when it holds fewer than 50 items. With 30 items, 29 < 49
            // makes last true; with a full page of 50, 49 < 49 is false and more pages are
            // expected.
            boolean last = (values.size() - 1 < 49) ? true : false;
            boolean isSelected = isOptionSelected(option, isDraft, selectedOptions);
            ListOption listOption = new ListOption(surveyId, listName, option.getLabel(), option.getValue(), isSelected, startIndex, last);
            ListOptionDao.Instance.create(listOption, true);

            if (last) {
                // Tells PagingSpinner that this list has no more pages.
                BusProvider.INSTANCE.getBus().post(new PagingSpinner.DataLoadCompleteEvent(surveyId, listName));
            }

            // Observers of the list option content uri are notified once per stored page.
            context.getContentResolver().notifyChange(ListOptionCpHelper.getContentUri(context), null);
        }
    }

    /**
     * For drafts, selection comes from the locally saved selected options matched by value;
     * otherwise it is the flag sent by the server.
     */
    private static boolean isOptionSelected(DataEntrySelectedOptionDto optionToCheck, boolean isDraft,
                                            List<DataEntrySelectedOptionDto> selectedOptions) {

        return isDraft ? isOptionSelectedForDraft(optionToCheck, selectedOptions) : optionToCheck.isSelected();
    }

    /**
     * Matches by value with TextUtils.equals, so two null values count as a match; a null list
     * means nothing is selected.
     */
    private static boolean isOptionSelectedForDraft(DataEntrySelectedOptionDto optionToCheck, List<DataEntrySelectedOptionDto> selectedOptions) {
        if (selectedOptions != null) {
            for (DataEntrySelectedOptionDto selectedOption : selectedOptions) {
                if (TextUtils.equals(optionToCheck.getValue(), selectedOption.getValue())) {
                    return true;
                }
            }
        }

        return false;
    }

    //endregion save a list option

    //region save case management

    public static void saveDraft(Context context, String action, long surveyId,
                                 DataEntryFormDto form, String value) {
        // The pending action and the draft form are written first. clearSurveyCache then removes
        // only the non-draft form key and the options, so the draft just written survives while
        // the next form load fetches afresh.
        Store store = Store.Provider.getInstance(context);
        // The same value is passed both as the action title and as the prompt.
        store.write("resp-pending-" + surveyId,
                buildActionJson(action, value, surveyId, value), null);
        store.write(getKeyForCaseManagementForm(surveyId, true), form.toString(), null);
        //clear the cached result that otherwise would conflict
        clearSurveyCache(store, surveyId);

        BusProvider.INSTANCE.getBus().post(new CaseManagementDraftSavedEvent());
    }

    private static String buildActionJson(final String action, final String actionTitle,
                                          final long surveyId, final String prompt) {
        // Builds the JSON text with String.format and puts the survey id in quotes under
        // "content". For example, action "close", value "Done" and survey 7 give
        // {"action":"close","actionTitle":"Done","content":"7","actionOptions":{"prompt":"Done"}}.
        return String.format("{\"action\":\"%s\",\"actionTitle\":\"%s\",\"content\":\"%d\"," +
                "\"actionOptions\":{\"prompt\":\"%s\"}}", action, actionTitle, surveyId, prompt);
    }

    //endregion save case management

    //region clear cache

    private static void clearSurveyCache(Store store, long surveyId) {
        // Called after an update and after a draft save. Removes the store entries and every list
        // option row stored for the survey, whatever its list name.
        clearCachedForm(store, surveyId);
        //clear the cached options
        ListOptionDao.Instance.deleteForSurveyId(surveyId);
    }

    private static void clearCachedForm(Store store, long surveyId) {
        // Only the non-draft form key is cleared, so a saved draft stays in the store.
        store.clear(getKeyForCaseManagementForm(surveyId, false));
        store.clear(listOptionsKey(surveyId));
    }
    //endregion clear cache

    public static class MapiRequestFailureEvent {
        /**
         * The exception from the failed form request, for subscribers to show or handle.
         */
        public final Exception exception;

        public MapiRequestFailureEvent(Exception e) {
            exception = e;
        }
    }

    /**
     * Posted after saveDraft has written the draft and cleared the caches; it carries no data.
     */
    public static class CaseManagementDraftSavedEvent {
    }

    /**
     * Loads the first page of list options for every list field of the form in the background.
     */
    public static class FetchFirstPageOfListOptionsAsyncTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final long surveyId;
        private final DataEntryFormDto form;
        private final boolean isDraft;
        /**
         * Held weakly so the background task does not keep the loader manager alive. Once the
         * manager is collected, the remaining fields are skipped.
         */
        private WeakReference<LoaderManager> loaderManager;

        public FetchFirstPageOfListOptionsAsyncTask(Context context, LoaderManager loaderManager,
                                                    long surveyId, DataEntryFormDto form, boolean isDraft) {
            this.context = context;
            this.loaderManager = new WeakReference<>(loaderManager);
            this.surveyId = surveyId;
            this.form = form;
            this.isDraft = isDraft;
        }

        protected void onPreExecute() {
        }

        /**
         * Runs the prefetch off the main thread because it blocks while waiting for each field's
         * page.
         */
        protected Void doInBackground(Void... params) {
            loadFirstPageOfListOptions();
            return null;
        }

        protected void onPostExecute(final Void unused) {
        }

        /**
         * For each list field in form order, starts a first-page loader for 50 options from index
         * 0 on the main thread. This background thread then blocks until the loader callbacks
         * notify the lock or 3 seconds pass, so field pages are requested one at a time. With
         * three list fields, the waiting totals at most about nine seconds.
         */
        private void loadFirstPageOfListOptions() {
            if (form != null) {
                final LinkedHashMap<String, DataEntryFieldDto> fields = form.getFields();
                if (fields != null) {
                    for (DataEntryFieldDto field : fields.values()) {
                        if (field.isListInputType()) {
                            LoaderManager loaderManager = this.loaderManager.get();
                            if (loaderManager != null) {

                                Bundle bundle = new Bundle();
                                bundle.putLong("key_surveyId", surveyId);
                                bundle.putString("key_caseManagementFieldId", field.getKey());
                                bundle.putInt("key_startIndex", 0);
                                bundle.putInt("key_count", 50);

                                //notified by the loader callbacks; wait for it or for the timeout
                                final Object lockObject = new Object();

                                // The LoaderManager may only be used on the main thread, so the
                                // loader is started there while this thread waits below.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uses the same bundle keys that getListOptionLoader
                                        // reads. The callbacks receive this field's multi-select
                                        // flag and selected options for marking saved rows.
                                        loaderManager.initLoader(AndroidUtil.getNextLoaderId(),
                                                bundle,
                                                getListOptionsLoaderCallbacks(context, loaderManager, lockObject, surveyId, field.getKey(),
                                                        field.isMultiSelect(), isDraft, field.getSelectedOptions()));
                                    }
                                });

                                synchronized (lockObject) {
                                    try {
                                        // The wait is bounded: if no notification comes, the task
                                        // moves on after 3000 ms, and an interrupt also ends the
                                        // wait early.
                                        lockObject.wait(3000L);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one fetched page of a field's options to the database off the main thread, then posts
     * ListOptionsLoadFinishedEvent on the main thread. A start index of zero for a single-select
     * field replaces that field's stored options.
     */
    public static class SaveListOptionsAsyncTask extends AsyncTask<JSONArray, Void, Void> {
        final Context context;
        final long surveyId;
        final String fieldId;
        final boolean isMulti;
        final boolean isDraft;
        final List<DataEntrySelectedOptionDto> selectedOptions;
        /**
         * Position of the page's first option on the server, taken from the loader content id.
         */
        final int startIndex;

        public SaveListOptionsAsyncTask(Context context, long surveyId, String fieldId, boolean isMulti, boolean isDraft,
                                        List<DataEntrySelectedOptionDto> selectedOptions, int startIndex) {
            this.context = context;
            this.surveyId = surveyId;
            this.fieldId = fieldId;
            this.isMulti = isMulti;
            this.isDraft = isDraft;
            this.selectedOptions = selectedOptions;
            this.startIndex = startIndex;
        }

        protected void onPreExecute() {
        }

        protected Void doInBackground(JSONArray... params) {
            // Only the first array is saved. A missing or null array skips the save, but the
            // finished event is still posted.
            if (params != null && params[0] != null) {
                saveListOptions(context, params[0], surveyId, fieldId, isMulti, isDraft, selectedOptions, startIndex);
            }
            return null;
        }

        protected void onPostExecute(final Void unused) {
            // Posted from onPostExecute, which runs on the main thread after the save.
            BusProvider.INSTANCE.getBus().post(new PagingSpinner.ListOptionsLoadFinishedEvent(surveyId, fieldId, isMulti));
        }
    }
}
