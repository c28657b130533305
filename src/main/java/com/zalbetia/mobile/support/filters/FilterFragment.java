/*
 * Shows the filter list for one module and keeps its FilterSet in step with the server through
 * three loaders: an initial or refresh load (FILTER_SET), an option change (CHANGE_FILTERS) and a
 * reset (RESET_FILTERS). onCreate reads the module and the allowed filter types from the
 * arguments. onActivityCreated starts either a reset or a plain load. Each loader is built in
 * onCreateLoader from the Bundle that createLoaderArgs produces. onLoadFinished stores the result,
 * fills the adapter through PopulateAdaptersTask and posts FiltersChangedEvent on the Otto bus.
 * Between onResume and onPause the fragment is registered on the bus, so option, text and unit
 * changes reach it there and restart the change loader. Header text and the busy indicator are
 * always updated through runOnUiThread.
 */
package com.zalbetia.mobile.support.filters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.base.Converter;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Ints;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.EnumUtils;
import com.zalbetia.mobile.common.FragmentUtils;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.Strings;
import com.zalbetia.mobile.content.filters.FiltersClient;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.fragment.InjectingFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.ui.RetryErrorView;
import com.zalbetia.mobile.ui.filters.FilterBarView;
import com.zalbetia.mobile.ui.filters.FilterController;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

import unnamed.PopulateAdaptersTask;

import static com.google.common.collect.FluentIterable.from;

/**
 * The hosting activity is cast to FilterContainer in createDrawerAdapter and to Screen in reset
 * and applyFilterChange, so it must implement both or those paths throw ClassCastException.
 */
public class FilterFragment extends InjectingFragment implements LoaderManager.LoaderCallbacks<LoaderResult<FilterSet>>,
        View.OnClickListener, AdapterView.OnItemClickListener, IConstants, Screen, FilterController {

    /**
     * Holds the module's enum constant name, not a number; onCreate and onCreateLoader turn it
     * back with ExpressModule.valueOf, and the bus handlers compare it with module.name() to
     * ignore messages for other modules.
     */
    public final static String MODULE_ORDINAL_RESPONSE_ARG = "module-ordinal";
    /**
     * SharedPreferences key for the wall-clock millisecond time of the last FILTER_SET load that
     * went to the server; isDataStale measures the one-minute window from it.
     */
    public final static String KEY_DATA_RETRIEVED_DATETIME = "keyFilterDataRetrievedDatetime";
    /**
     * Boolean argument; when true on first creation (no saved state), onActivityCreated calls
     * reset(null) instead of loadFilters().
     */
    public final static String RESET_FILTERS_BUNDLE_KEY = "RESET_FILTERS";

    /**
     * Maps the screen name of the content fragment to the screen name used for filter log events;
     * getScreen(Screen) returns null for any name not listed here.
     */
    public static final ImmutableMap<String, String> FILTER_SCREEN_FOR_MODULE_MAP = ImmutableMap.<String, String>builder()
            .put("responsesList", "responsesFiltersList")
            .put("rankerList", "rankerFiltersList")
            .put("scorecardsList", "scorecardsFiltersList").build();

    /**
     * Adapts toJsonObject to a Guava Function so reset can transform a filtered FluentIterable of
     * filters into JSON descriptions.
     */
    private static final Function<Filter, JsonObject> filterToJson = new Function<Filter, JsonObject>() {
        @Nullable
        @Override
        public JsonObject apply(@Nullable Filter input) {
            return toJsonObject(input);
        }
    };

    /**
     * Two-way FilterType/Integer converter: newInstance uses it to store the allowed types as an
     * int array in the arguments, and onCreate uses its reverse to rebuild the EnumSet.
     */
    static final Converter<FilterType, Integer> filterTypeConverter = EnumUtils.createEnumToIntegerConverter(FilterType.class);

    @Inject
    ZalbetiaApplication mApplication;
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    IAndroidUtil mAndroidUtil;
    @Inject
    ISessionHelper mSessionHelper;
    @Inject
    IUserInfoProvider mUserInfoProvider;

    /**
     * Latest FilterSet delivered by a loader; null before the first load and after recreateFilters
     * or cleanup. While set, its getData() is sent as "filter-data" with every loader request.
     */
    private FilterSet filterSet;
    /**
     * Created lazily by getFiltersClient only while the session helper reports a login, then
     * reused.
     */
    private FiltersClient filtersClient;
    private ExpressModule module;
    /**
     * Read once from an integer resource in onCreate and passed to every loader as
     * "options-page-size".
     */
    private int pageSize;
    /**
     * Created in onCreateView; cleared in onPause, on retry and in showLoadError, and refilled by
     * PopulateAdaptersTask.
     */
    FiltersListAdapter adapter;

    /**
     * The filter types included in this FilterFragment, as given by the caller through newInstance.
     */
    EnumSet<FilterType> includedFilters;

    /**
     * Set by onCreateLoader for FILTER_SET; onLoadFinished saves the retrieval time only when this
     * is true, so loads answered without going to the server do not push the staleness window
     * forward.
     */
    private boolean reloadedFromServer;

    /**
     * Applied-filter count last passed to updateHeader. It is written at once, not on the UI
     * thread. onClick and the CHANGE_FILTERS branch compare it with the FilterSet's own applied
     * count.
     */
    private volatile int appliedCount;
    /**
     * If set, onPause unregisters it from LocalBroadcastManager and nulls it.
     */
    private BroadcastReceiver broadcastReceiver;

    /** Task that populates the filter adapters */
    private volatile PopulateAdaptersTask loadTask;

    /**
     * Static entry points to the private createDrawerAdapter and updateHeader, for code that holds
     * a FilterFragment reference.
     */
    public static FilterDrawerAdapter createDrawerAdapterFor(FilterFragment fragment, Filter filter) {
        return fragment.createDrawerAdapter(filter);
    }

    public static void updateHeaderFor(FilterFragment fragment, int resultCount, int mAppliedFilterCount) {
        fragment.updateHeader(resultCount, mAppliedFilterCount);
    }

    /**
     * Returns null when the given screen's name is not a key of FILTER_SCREEN_FOR_MODULE_MAP.
     */
    public static String getScreen(Screen screen) {
        return FILTER_SCREEN_FOR_MODULE_MAP.get(screen.getScreen());
    }

    @Override
    public String getScreen() {
        // The screen name comes from whichever fragment currently occupies
        // filters_content_fragment, not from this fragment; it is null when that fragment is
        // absent or does not implement Screen.
        final Fragment filtersContentFragment = FragmentUtils.getFragmentByViewId(getActivity(), R.id.filters_content_fragment);
        return filtersContentFragment instanceof Screen ? getScreen((Screen) filtersContentFragment) : null;
    }

    /**
     * Packs the module name and the reset flag into the arguments. When a predicate is given, it
     * also packs the integer form of every supported filter type the predicate accepts. Example: a
     * predicate accepting only UNIT stores a one-element array. With a null predicate no array is
     * stored, and onCreate falls back to all supported types.
     */
    public static FilterFragment newInstance(ExpressModule module, @Nullable Predicate<FilterType> filtersInclusionPredicate, boolean isReset) {
        final FilterFragment theFragment = new FilterFragment();

        final Bundle theBundle = new Bundle();
        theBundle.putString(MODULE_ORDINAL_RESPONSE_ARG, module.name());
        theBundle.putBoolean(RESET_FILTERS_BUNDLE_KEY, isReset);
        if (filtersInclusionPredicate != null) {
            // The key must match, character for character, the one read in onCreate.
            theBundle.putIntArray("fitlers-to-include", Ints.toArray(
                    from(Filter.supportedFilterTypes)
                    .filter(filtersInclusionPredicate)
                    .transform(new Function<FilterType, Integer>() {
                        @Nullable
                        @Override
                        public Integer apply(FilterType input) {
                            return filterTypeConverter.convert(input);
                        }
                    })
                    .toList()));
        }
        theFragment.setArguments(theBundle);
        return theFragment;
    }

    /**
     * Same as the three-argument form with the reset flag false.
     */
    public static FilterFragment newInstance(ExpressModule module, @Nullable Predicate<FilterType> filtersInclusionPredicate) {
        return newInstance(module, filtersInclusionPredicate, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection has to happen here, before onCreate reads mApplication and the other injected
        // fields.
        getComponent(ActivityComponent.class).inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Matched by endInteraction in onStop under the same key.
        mApplication.getPerformanceTracker().startInteraction(getPerformanceKey());

        // Falls back to the name "responses" when the argument is missing; Enum.valueOf throws
        // IllegalArgumentException if the stored name matches no constant.
        module = ExpressModule.valueOf(getArguments().getString(MODULE_ORDINAL_RESPONSE_ARG, "responses"));
        pageSize = getResources().getInteger(R.integer.preference_default_filter_page_size_value);

        final int[] includedFilterTypes = getArguments().getIntArray("fitlers-to-include");
        // With stored types, builds a fresh EnumSet from the reversed conversion. Without them,
        // the field refers to Filter.supportedFilterTypes itself rather than a copy.
        includedFilters = includedFilterTypes!=null ?
                from(filterTypeConverter.reverse().convertAll(Ints.asList(includedFilterTypes))).copyInto(EnumSet.noneOf(FilterType.class))
                :
                Filter.supportedFilterTypes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any views already in the container are removed before the new layout is inflated; the
        // layout is not attached here because the fragment manager adds the returned view.
        if(container != null) {
            container.removeAllViews();
        }
        final View theView = inflater.inflate(R.layout.filter_fragment, container, false);
        assert theView != null;

        theView.setFocusableInTouchMode(true);

        adapter = new FiltersListAdapter(getActivity());

        final ListView listView = (ListView) theView.findViewById(R.id.filters_list_view);
        // The list shows android.R.id.empty while the adapter has no rows; showLoadError swaps
        // this for the error container, and retry in onClick swaps it back.
        listView.setEmptyView(theView.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        // onItemClick depends on this registration to receive taps on filter rows and forward them
        // to the adapter item.
        InstrumentationCallbacks.setOnItemClickListenerCalled(listView, this);

        // Header title taps reach onClick, which hides the filter bar, hides the keyboard and may
        // reset filters.
        InstrumentationCallbacks.setOnClickListenerCalled((TextView) theView.findViewById(R.id.filter_header_title), this);
        RetryErrorView retryView = (RetryErrorView) theView.findViewById(R.id.error_container);
        // The retry button of the error view also routes to onClick, under the reve_retry id.
        retryView.setOnRetryClickListener(FilterFragment.this);
        return theView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // -1 means "no result count", so the header shows at most the applied-count part and the
        // busy indicator is left as is.
        updateHeader(-1, 0);

        // The reset flag applies only on first creation; after a recreation with saved state the
        // fragment does a plain load so it does not reset again.
        final boolean isReset = savedInstanceState == null &&
                getArguments() != null &&
                getArguments().getBoolean(RESET_FILTERS_BUNDLE_KEY);

        if (isReset) {
            reset(null);
        } else {
            loadFilters();
        }
    }

    /**
     * Valid only while the view exists; callers check getView() first.
     */
    private ListView getListView() {
        return (ListView) getView().findViewById(R.id.filters_list_view);
    }

    @Override
    public void onResume() {
        MLog.d("onResume");
        super.onResume();

        // Registering enables the @Subscribe handlers and the @Produce method getFiltersEvent;
        // onPause undoes it.
        BusProvider.INSTANCE.getBus().register(this);

        final Activity activity = getActivity();
        MLog.d("onResume. Activity:" + ((activity != null) ? activity.getLocalClassName() : "activity is null"));
    }

    @Subscribe
    public void onSessionChanged(Session session) {
        // Session events are ignored while the user info is empty.
        if (!UserInfo.isEmpty(mUserInfoProvider.getUserInfo())) {
            MLog.d("New Session, recreating filters.");
            // Posted from the switch / language tasks' threads; the loaders need the main thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() { recreateFilters(); }
            });
        }
    }

    @Subscribe
    public void onLogout(ExpressSession.LogoutEvent event) {
        // Logout drops loaders and the FilterSet through cleanup, just as onLoginRequired does.
        cleanup();
    }

    @Subscribe
    public void onLoginRequired(ExpressSession.LoginRequiredEvent event) {
        cleanup();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The population task is cancelled before the adapter it writes into is cleared below.
        cancelFilterTask();

        // Otto throws IllegalArgumentException when unregistering an object that is not
        // registered; that case is only logged.
        try {
            BusProvider.INSTANCE.getBus().unregister(this);
        } catch (IllegalArgumentException e) {
            MLog.w(e, "onPause. Error trying to unregister from Otto.");
        }

        if (adapter != null) {
            // The list is emptied on pause; a later load or loadFiltersIfNotLoaded refills it.
            adapter.clear();
        }

        if (broadcastReceiver != null) {
            final FragmentActivity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = null;
        }
    }

    /**
     * Returns true when data is older then 1 minute ago
     */
    private boolean isDataStale() {
        // Example: a timestamp taken 90,000 ms ago gives 90,000 > 60,000, so the data is stale. A
        // missing timestamp reads as 0, so the data counts as stale until the first server load is
        // saved.
        final boolean result = (System.currentTimeMillis() - getDataRetrievedTime()) > 60 * 1000;
        MLog.d("isDataStale = %b", result);
        return result;
    }

    /**
     * Time Stamp for when FilterSet was returned to be retrieved
     */
    private long getDataRetrievedTime() {
        // Without injected preferences this returns 0, which always reads as stale.
        return mSharedPreferences != null ? mSharedPreferences.getLong(KEY_DATA_RETRIEVED_DATETIME, 0) : 0;
    }

    /**
     * Time Stamp for when FilterSet was retrieved
     */
    private void saveDataRetrievedTime() {
        if (mSharedPreferences != null) {
            // apply() writes in the background, so a read soon after still sees the new value
            // through the same SharedPreferences instance.
            mSharedPreferences.edit().putLong(KEY_DATA_RETRIEVED_DATETIME, System.currentTimeMillis()).apply();
        }
    }

    private void loadFilters() {
        // reset is false, so the other loaders are left alone; LoaderManager's restart replaces
        // any running FILTER_SET loader with one built from fresh args.
        restartLoader(LoaderId.FILTER_SET, createLoaderArgs(), false);
    }

    /**
     * Records the applied count immediately, then builds the header on the UI thread. The
     * applied-count phrase and the result-count phrase come from plural resources and are joined
     * with the HTML-encoded filter_fragment_header_text string as separator. Example:
     * updateHeader(0, 2) gives both phrases, with the zero-results phrase in the accent colour.
     * updateHeader(-1, 0) gives an empty text.
     */
    private void updateHeader(final int filteredCount, final int mAppliedFilterCount) {
        final Activity activity = getActivity();
        appliedCount = mAppliedFilterCount;
        if (AndroidUtil.isValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is read again inside the Runnable because the fragment may have
                    // been detached between posting and running.
                    final Activity currentActivity = getActivity();
                    if (AndroidUtil.isValid(currentActivity) && getView() != null) {
                        final Resources resources = currentActivity.getResources();
                        MLog.d("Updating header. Modified: " + mAppliedFilterCount + ". Results: " + filteredCount);
                        final List<String> textParts = new ArrayList<>();
                        if (mAppliedFilterCount > 0) {
                            textParts.add(String.format(resources.getQuantityString(R.plurals.filter_fragment_selected_filter_count, mAppliedFilterCount), mAppliedFilterCount));
                        }

                        //Only change the result message if we're not busy
                        String resultsText = null;
                        // A known count means loading has finished, so this is where the busy
                        // indicator is hidden.
                        if (filteredCount >= 0) {
                            resultsText = String.format(resources.getQuantityString(R.plurals.filter_fragment_selected_filter_results, filteredCount), filteredCount);
                            textParts.add(resultsText);
                            hideBusy();
                        }

                        final String headerText = TextUtils.join(TextUtils.htmlEncode(Strings.getResourceText(currentActivity, R.string.filter_fragment_header_text)), textParts);
                        final SpannableString spannable = new SpannableString(headerText);
                        // Only a zero result count is highlighted; indexOf locates the results
                        // phrase inside the joined header text.
                        if (resultsText != null && filteredCount == 0) {
                            final int start = headerText.indexOf(resultsText);
                            spannable.setSpan(
                                    new ForegroundColorSpan(resources.getColor(R.color.zalbetia_app_accent)),
                                    start, start + resultsText.length(), Spannable
                                    .SPAN_INCLUSIVE_INCLUSIVE);
                        }

                        ((TextView) getView().findViewById(R.id.filter_header_text)).setText(spannable);
                    }
                }
            });
        }
    }

    /**
     * Returns null when the activity is gone. Otherwise the activity is cast to FilterContainer,
     * and a null third argument is passed to createFor.
     */
    private FilterDrawerAdapter createDrawerAdapter(Filter mFilter) {
        final FragmentActivity activity = getActivity();
        return AndroidUtil.isValid(activity) ?
                FilterDrawerAdapter.createFor(mFilter, (FilterContainer) activity, null)
                : null;
    }

    /**
     * Does nothing unless the adapter, the view and the activity are all present. Otherwise it
     * starts a new PopulateAdaptersTask over the current filterSet and includedFilters in the
     * shared pool.
     */
    private void populateFilters(final FiltersListAdapter adapter) {
        final FragmentActivity activity = getActivity();

        if (adapter != null && getView() != null && AndroidUtil.isValid(activity)) {
            //Execute task that will populate the adapters
            MLog.d("Executing AsyncTask to Populate filters adapters. Module: "+module);
            loadTask = new PopulateAdaptersTask(this, adapter, filterSet, includedFilters);
            mAndroidUtil.executeTaskInPool(loadTask);
        }
    }

    /**
     * True when the view has the same id as this fragment's root view; false when either view is
     * null.
     */
    public boolean isFilterContainer(View view) {
        return view != null && getView() != null && view.getId() == getView().getId();
    }

    @Override
    public void onClick(View v) {
        // A header-title tap hides the filter bar, clears focus and the soft keyboard. It resets
        // only when both the loaded set and the header report applied filters, so a tap with
        // nothing applied starts no load.
        if (v.getId() == R.id.filter_header_title) {
            FilterBarView.postHideEvent();

            // Clear any focus and hide the soft keyboard
            View focusedView = getView().findFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            if (filterSet != null && filterSet.getAppliedCount() > 0 && appliedCount > 0) {
                // The empty requester string is what reset logs as the event label.
                reset(new FilterResetRequest(""));
            }
        } else if (v.getId() == R.id.reve_retry) {
            final View errorView = getView().findViewById(R.id.error_container);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            getListView().setEmptyView(getView().findViewById(android.R.id.empty));
            adapter.clear();
            recreateFilters();
        }
    }

    /**
     * Only when the activity and view are present, it posts FilterBusyStart, then animates the
     * indicator in on the UI thread. The finally block posts FilterSetUpdateEvent(true) even if
     * scheduling the animation throws.
     */
    private void showBusy() {
        final FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity) && getView() != null) {
            try {
                postBusyStart();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        final FragmentActivity currentActivity = getActivity();
                        if (AndroidUtil.isValid(currentActivity)) {
                            final Animation animation = AnimationUtils.loadAnimation(currentActivity, R.anim.progress_collapsed_to_expanded);
                            assert animation != null;

                            final View view = getView().findViewById(R.id.filter_busy_indicator);
                            view.startAnimation(animation);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } finally {
                BusProvider.INSTANCE.getBus().post(new OptionsListDialogFragment.FilterSetUpdateEvent(true));
            }
        }
    }

    /**
     * Mirror of showBusy: posts FilterBusyEnd, animates the indicator out, and in the finally
     * block posts FilterSetUpdateEvent(false).
     */
    final void hideBusy() {
        final FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity) && getView() != null) {
            try {
                postBusyEnd();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final FragmentActivity currentActivity = getActivity();
                        if (AndroidUtil.isValid(currentActivity)) {
                            final Animation animation = AnimationUtils.loadAnimation(currentActivity, R.anim.progress_expanded_to_collapsed);
                            assert animation != null;

                            final View view = getView().findViewById(R.id.filter_busy_indicator);
                            view.startAnimation(animation);
                            view.setVisibility(View.GONE);
                        }
                    }
                });
            } finally {
                BusProvider.INSTANCE.getBus().post(new OptionsListDialogFragment.FilterSetUpdateEvent(false));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row item handles its own click; the position indexes the adapter directly.
        adapter.getItem(position).onClick(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the interaction opened in onCreate.
        mApplication.getPerformanceTracker().endInteraction(getPerformanceKey());
        cancelFilterTask();
    }

    private void cancelFilterTask() {
        if (loadTask != null) {
            // cancel(false) does not interrupt a running task; it only flags it as cancelled.
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    /**
     * Re-entrancy guard for restartLoader. LoaderManager calls onCreateLoader synchronously, and
     * onCreateLoader can call showBusy, which posts bus events on the same thread. Any restart
     * requested from such a handler while one is in progress is dropped, not queued.
     */
    private volatile boolean loaderRestarting = false;

    /**
     * Base loader arguments: the module name, the current set's data only when a set exists, and
     * the page size. Callers add keys such as "changed-filters" or "reload-from-server".
     */
    private Bundle createLoaderArgs() {
        final Bundle theBundle = new Bundle();
        theBundle.putString(MODULE_ORDINAL_RESPONSE_ARG, module.name());
        if (filterSet != null) {
            theBundle.putString("filter-data", filterSet.getData());
        }
        theBundle.putInt("options-page-size", pageSize);
        return theBundle;
    }

    /**
     * With reset true, all three loaders are destroyed first, so a change, reset or refresh never
     * runs alongside another of the three.
     */
    private void restartLoader(int id, Bundle args, boolean reset) {
        if (!loaderRestarting) {
            try {
                loaderRestarting = true;
                if(reset) {
                    destroyLoaders();
                }
                final FragmentActivity activity = getActivity();
                if(AndroidUtil.isValid(activity)) {
                    activity.getSupportLoaderManager().restartLoader(id, args, FilterFragment.this);
                }
            } finally {
                loaderRestarting = false;
            }
        }
    }

    /**
     * Called directly with null from onActivityCreated and from the bus with a FilterResetRequest;
     * only the bus form is logged. The request lists the current filters whose types are excluded
     * from this fragment, so their selections are kept through the reset. Example: with
     * includedFilters {UNIT} and a set holding UNIT and one other filter, only the other filter's
     * id and options are sent.
     */
    @Subscribe
    public void reset(@Nullable FilterResetRequest resetRequest) {
        MLog.d("Filters reset, restarting loader");
        if (resetRequest != null) {
            final FragmentActivity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                // The activity is cast to Screen, so the host must implement it for a logged
                // reset.
                MLog.event(getScreen((Screen) activity), "reset", resetRequest.requester);
            }
        }
        final Bundle args = createLoaderArgs();
        final JsonArray changedFilters = new JsonArray();
        if (getCurrentFilter() != null) {
            for (final JsonObject filterDescription : from(getCurrentFilter().getFilters())
                    .filter(getFilterPredicate())
                    .transform(filterToJson)
                    .toList()) {
                changedFilters.add(filterDescription);
            }
        }
        args.putString("changed-filters", changedFilters.toString());
        restartLoader(LoaderId.RESET_FILTERS, args, true);
    }

    /**
     * Matches filters whose type is outside includedFilters; when includedFilters is null it
     * matches none, so reset then sends an empty array.
     */
    private Predicate<Filter> getFilterPredicate() {
        return new Predicate<Filter>() {
            @Override
            public boolean apply(@Nullable Filter filter) {
                // true for filters whose type is not included in this FilterFragment
                return includedFilters != null && !includedFilters.contains(filter.getType());
            }
        };
    }

    @Subscribe
    public void onFilterItemChange(OptionsListDialogFragment.OptionSelectedMessage selectedMessage) {
        // Only messages with kind 1 whose arguments name this fragment's module are applied.
        if (selectedMessage.kind == 1 && selectedMessage.args.getString(MODULE_ORDINAL_RESPONSE_ARG).equals(module.name())) {
            applyFilterChange(selectedMessage.filter, selectedMessage.optionIndex);
        }
    }

    @Subscribe
    public void onTextFilterChange(FilterDrawerAdapter$TextFilterAdapter.TextOptionChangedMessage textOptionChangedMessage) {
        // Same module and kind check as onFilterItemChange, for text option edits.
        if (textOptionChangedMessage.kind == 1 && textOptionChangedMessage.args.getString(MODULE_ORDINAL_RESPONSE_ARG).equals(module.name())) {
            applyFilterChange(textOptionChangedMessage.filter, textOptionChangedMessage.optionIndex);
        }
    }

    /**
     * Repopulates the list at once with the set's count set to -1, then asks the server to apply
     * the change. Only the changed filter is sent, e.g. [{"id":…, "options":…}], together with the
     * current set's data and "changed" = true.
     */
    private void applyFilterChange(Filter filter, int selectedOptionIndex) {
        if (adapter != null) {
            if (filterSet != null) {
                filterSet.setCount(-1);
            }
            populateFilters(adapter);
        }

        final Bundle args = createLoaderArgs();
        args.putBoolean("changed", true);

        final JsonArray changedFilters = new JsonArray();
        changedFilters.add(toJsonObject(filter));
        args.putString("changed-filters", changedFilters.toString());

        final FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity)) {
            MLog.event(getScreen((Screen) activity), "update", filter.getPrompt());
        }

        // Destroys the other loaders first, so a pending load or reset does not finish after this
        // change.
        restartLoader(LoaderId.CHANGE_FILTERS, args, true);
    }

    /**
     * Builds {"id": filter id, "options": selected options}, the shape used in every
     * "changed-filters" array.
     */
    static JsonObject toJsonObject(Filter filter) {
        final JsonObject filterObject = new JsonObject();
        filterObject.addProperty("id", filter.getId());
        filterObject.add("options", filter.getSelectedOptions());
        return filterObject;
    }

    /**
     * Looks for the first UNIT filter in the current set and compares the key of its first
     * option's selected item with the event's key. A change is applied only when they differ; a
     * missing selection gives null, which always differs, so the selection is set and sent.
     */
    @Subscribe
    public void onUnitSelected(UnitSelectionDialogFragment.UnitSelectedMessage unitChanged) {
        if (unitChanged.kind == 1 && unitChanged.args.getString(MODULE_ORDINAL_RESPONSE_ARG).equals(module.name())) {
            final Optional<Filter> filterOption = from(filterSet.getFilters()).filter(Filter.class)
                    .firstMatch(new Predicate<Filter>() {

                        @Override
                        public boolean apply(@Nullable Filter input) {
                            return input.getType() == FilterType.UNIT;
                        }
                    });

            if (filterOption.isPresent()) {
                final Filter filterUnits = filterOption.get();

                final String selectedUnitKey = filterUnits.getOption(0).getSelectedItem() != null ? filterUnits.getOption(0).getSelectedItem().getKey() : null;
                final String eventUnitKey = unitChanged.selection.getKey();

                if (!eventUnitKey.equals(selectedUnitKey)) {
                    filterUnits.getOption(0).setSelection(unitChanged.selection.toFilterItem());
                    applyFilterChange(filterUnits, 0);
                }
            }
        }
    }

    @Override
    public Loader<LoaderResult<FilterSet>> onCreateLoader(int id, Bundle args) {
        // Only recreateFilters sets this key; other requests rely on isDataStale.
        final boolean shouldReloadFromServer = args.getBoolean("reload-from-server", false);
        MLog.d("FBVC onCreateLoader id = %d, shouldReloadFromServer = %b", id, shouldReloadFromServer);

        final FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity)) {
            final FiltersClient filtersClient = getFiltersClient();
            if (null != filtersClient) {
                // Without a session, no branch runs and the method falls through to return null.
                final boolean sessionSet = mSessionHelper.isSessionSet();
                try {
                    if (sessionSet) {
                        mApplication.getPerformanceTracker().startTrackingEvent(getPerformanceKey(), "load", false);
                        switch (id) {
                            case LoaderId.FILTER_SET:
                                MLog.d("FBVC Creating loader for FILTER_SET");

                                // The busy indicator is shown only when rows are already on
                                // screen; a first load relies on the empty view instead.
                                if (adapter != null && !adapter.isEmpty()) {
                                    showBusy();
                                }
                                // Goes to the server when forced or when the last saved fetch is
                                // over one minute old, and records that choice for onLoadFinished.
                                final boolean shouldReload = shouldReloadFromServer || isDataStale();
                                reloadedFromServer = shouldReload;
                                MLog.d("onCreateLoader shouldReloadFromServer = %b", shouldReload);

                                return filtersClient.createFilterSetLoader(activity,
                                        ExpressModule.valueOf(args.getString(MODULE_ORDINAL_RESPONSE_ARG)),
                                        args.getString("filter-data"),
                                        args.getInt("options-page-size"),
                                        shouldReload);
                            case LoaderId.CHANGE_FILTERS:
                                // Compares the applied count of the set on hand with the header's
                                // count to toggle the filter bar. Example: set 0 and header 2
                                // posts hide; set 3 and header 0 posts show; set 1 and header 2
                                // posts nothing.
                                final int filterSetCount = filterSet == null ? 0 : filterSet.getAppliedCount();
                                MLog.d("FBVC Creating loader for CHANGE_FILTERS appliedCount = %d, mAppliedFilterCount = %d", filterSetCount, appliedCount);
                                if (filterSetCount != appliedCount) {
                                    if (filterSetCount == 0) {
                                        FilterBarView.postHideEvent();
                                    } else if (appliedCount == 0) {
                                        FilterBarView.postShowEvent();
                                    }
                                }

                                showBusy();
                                return filtersClient.createChangeFilterLoader(activity, ExpressModule.valueOf(args.getString(MODULE_ORDINAL_RESPONSE_ARG)),
                                        args.getString("filter-data"),
                                        args.getString("changed-filters"),
                                        args.getInt("options-page-size"));
                            case LoaderId.RESET_FILTERS:
                                MLog.d("FBVC Creating loader for RESET_FILTERS");
                                showBusy();
                                // A reset sends no "filter-data"; only the page size and the
                                // excluded filters' selections go out.
                                return filtersClient.createResetFilterLoader(activity, ExpressModule.valueOf(args.getString(MODULE_ORDINAL_RESPONSE_ARG)),
                                        args.getInt("options-page-size"),
                                        args.getString("changed-filters"));
                        }
                    }
                } catch (JSONException e) {
                    // A JSON failure while building the loader shows the error view and returns
                    // null below.
                    showLoadError();
                }
            }
        }
        // Null is returned when the activity is gone, nobody is logged in, there is no session,
        // the id is not one of the three, or the JSON failed.
        return null;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // ignore
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<FilterSet>> loader, LoaderResult<FilterSet> filterSetLoaderResult) {
        MLog.d("onLoadFinished: " + loader.getId());

        if (filterSetLoaderResult != null) {
            try {
                final FilterSet previous = filterSet;

                filterSet = filterSetLoaderResult.getData();

                if (filterSet == null) {
                    showLoadError();
                    return;
                }

                // Only the first UNIT filter is checked. If it has no options, the result is
                // discarded and a forced server reload takes over the population and notification.
                for (Filter filter : filterSet.getFilters()) {
                    if (filter.getType() == FilterType.UNIT) {
                        if (filter.getOptions() == null || filter.getOptions().isEmpty()) {
                            this.recreateFilters();
                            // filters are populated and notified from another load operation.
                            return;
                        }
                        break;
                    }
                }

                populateFilters(adapter);
                // Listeners hear only of a set unequal to the previous one; previous == null marks
                // the first load.
                if (!filterSet.equals(previous)) {
                    notifyListeners(filterSet, loader.getId(), previous == null);
                }

                // Only FILTER_SET loads that went to the server move the staleness timestamp.
                if (loader.getId() == LoaderId.FILTER_SET && reloadedFromServer) {
                    saveDataRetrievedTime();
                }
            } catch (Exception e) {
                MLog.d(e, "error while loading ");
                showLoadError();
            } finally {
                mApplication.getPerformanceTracker().stopTrackingEvent(getPerformanceKey(), "load");
            }
        } else {
            showLoadError();
        }
    }

    private String getPerformanceKey() {
        // The key is the same for every module: "ranker" followed by "FilterList".
        return ExpressModule.RANKER.name().toLowerCase() + "FilterList";
    }

    /**
     * Hides the current empty view and makes the error container the list's empty view, so
     * clearing the adapter reveals the retry view. It then resets the header on the UI thread and
     * hides the busy indicator.
     */
    private void showLoadError() {
        if (getView() != null) {
            final ListView filterList = getListView();
            final View emptyView = filterList.getEmptyView();
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            filterList.setEmptyView(getView().findViewById(R.id.error_container));

            final Activity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        updateHeader(-1, 0);
                    }
                });
            }

            hideBusy();
        }
    }

    public void notifyListeners(FilterSet filterSet, int loaderId, boolean wasEmpty) {
        MLog.d("Filters reloaded, notifying listeners");
        // Since && binds tighter than ||, "applied" is true for change and reset loads while the
        // view exists, and for any first load. Example: a FILTER_SET load replacing an earlier set
        // gives false; a CHANGE_FILTERS load with a view gives true.
        BusProvider.INSTANCE.getBus().post(new FiltersChangedEvent(filterSet, loaderId != LoaderId.FILTER_SET && getView() != null || wasEmpty, includedFilters));
    }

    private void postBusyEnd() {
        BusProvider.INSTANCE.getBus().post(FilterBusyEnd.instance);
    }

    private void postBusyStart() {
        BusProvider.INSTANCE.getBus().post(FilterBusyStart.DEFAULT_INSTANCE);
    }

    @Override
    public FiltersClient getFiltersClient() {
        // Returns null whenever the session helper reports no login, which makes onCreateLoader
        // return null.
        if (mSessionHelper.isLoggedIn()) {
            if (filtersClient == null) {
                filtersClient = new FiltersClient(mSessionHelper);
            }
            return filtersClient;
        } else {
            return null;
        }
    }

    @Override
    public FilterSet getCurrentFilter() {
        return filterSet;
    }

    /**
     * Otto calls this producer to hand the current set to FiltersChangedEvent subscribers; with no
     * set it returns null and no event is delivered. It always reports applied as false.
     */
    @Produce
    public FiltersChangedEvent getFiltersEvent() {
        return getCurrentFilter() == null ? null : new FiltersChangedEvent(getCurrentFilter(), false, includedFilters);
    }

    public void loadFiltersIfNotLoaded() {
        final FragmentActivity activity = getActivity();
        // Loads only when no loader is running and the set, the adapter or the rows are missing.
        if (AndroidUtil.isValid(activity) && !activity.getSupportLoaderManager().hasRunningLoaders()
                && (filterSet == null || adapter == null || adapter.isEmpty())) {
            MLog.w("Filters not available! Reloading...");
            loadFilters();
        }
    }

    /**
     * Clears the header and the set, so the next args carry no "filter-data". It may start a plain
     * load through loadFiltersIfNotLoaded, then destroys the loaders and restarts FILTER_SET with
     * a forced server reload.
     */
    public void recreateFilters() {
        MLog.d("Recreating filters.");
        updateHeader(-1, 0);
        filterSet = null;
        loadFiltersIfNotLoaded();
        final Bundle args = createLoaderArgs();
        args.putBoolean("reload-from-server", true);
        restartLoader(LoaderId.FILTER_SET, args, true);
    }

    /**
     * Forces a server reload only when the last saved fetch is older than one minute.
     */
    public void reloadFilterSetIfStale() {
        if (isDataStale()) {
            recreateFilters();
        }
    }

    /**
     * Leaves the saved retrieval timestamp in place; only the loaders, the header and the
     * in-memory set are dropped.
     */
    public void cleanup() {
        destroyLoaders();
        updateHeader(-1, 0);
        filterSet = null;
    }

    /**
     * Destroys all three loader ids so none of their results arrive afterwards.
     */
    private void destroyLoaders() {
        final FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity)) {
            final LoaderManager theLoadManager = activity.getSupportLoaderManager();
            theLoadManager.destroyLoader(LoaderId.FILTER_SET);
            theLoadManager.destroyLoader(LoaderId.CHANGE_FILTERS);
            theLoadManager.destroyLoader(LoaderId.RESET_FILTERS);
        }
    }

    /**
     * Event posted when a {@link FilterSet} has been reloaded (either from the server or by applying a change).
     */
    public final static class FiltersChangedEvent implements Parcelable {

        /**
         * Gson builds the event straight from its fields.
         */
        public static FiltersChangedEvent fromJson(String json) {
            return GsonUtil.fromJson(json, FiltersChangedEvent.class);
        }

        public final FilterSet filterSet;
        /**
         * True if filters have been applied, otherwise false.
         */
        public final boolean applied;

        /**
         * The filter types included by the FilterFragment that posted this event, or null.
         */
        @Nullable
        public final EnumSet<FilterType> includedFilters;

        /**
         * Package-private; events are created in notifyListeners and getFiltersEvent or rebuilt
         * from a Parcel or JSON.
         */
        FiltersChangedEvent(FilterSet filterSet, boolean applied, @Nullable EnumSet<FilterType> includedFilters) {
            this.filterSet = filterSet;
            this.applied = applied;
            this.includedFilters = includedFilters;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel layout: the set as a generic value, one byte for applied, one presence byte
            // for includedFilters, then the types as a list. The Parcel constructor reads them
            // back in the same order.
            dest.writeValue(filterSet);
            dest.writeByte((byte) (applied ? 0x01 : 0x00));
            if (includedFilters == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                // The EnumSet is written as a List of its constants, because Parcel has no EnumSet
                // writer.
                dest.writeList(Arrays.asList(includedFilters.toArray(new FilterType[0])));
            }
        }

        protected FiltersChangedEvent(Parcel in) {
            this.filterSet = (FilterSet) in.readValue(FilterSet.class.getClassLoader());
            this.applied = in.readByte() != 0x00;

            List<FilterType> filterList = null;

            // A presence byte of 1 rebuilds an EnumSet from the read list; 0 restores null.
            if (in.readByte() == 1) {
                filterList = new ArrayList<>();
                //noinspection unchecked
                in.readList(filterList, FilterType.class.getClassLoader());

                //noinspection ConstantConditions
                includedFilters = EnumSet.noneOf(FilterType.class);
                for (FilterType filterType : filterList) {
                    includedFilters.add(filterType);
                }
            } else {
                //noinspection ConstantConditions
                includedFilters = null;
            }
        }

        /**
         * Parcelable requires this CREATOR to rebuild events through the Parcel constructor.
         */
        public static final Creator<FiltersChangedEvent> CREATOR = new Creator<FiltersChangedEvent>() {
            public FiltersChangedEvent createFromParcel(Parcel source) {
                return new FiltersChangedEvent(source);
            }

            public FiltersChangedEvent[] newArray(int size) {
                return new FiltersChangedEvent[size];
            }
        };
    }

    /**
     * Posted on the bus to trigger reset; the requester is logged as the event label.
     */
    public final static class FilterResetRequest {
        protected final String requester;

        public FilterResetRequest(String requester) {
            this.requester = requester;
        }
    }

    /**
     * postBusyStart posts DEFAULT_INSTANCE, whose ignoreClosedPanel flag is false; both instances
     * are shared and immutable.
     */
    public static final class FilterBusyStart {
        public static final FilterBusyStart DEFAULT_INSTANCE = new FilterBusyStart(false),
                FORCED_INDICATOR_INSTANCE = new FilterBusyStart(true);
        public final boolean ignoreClosedPanel;

        private FilterBusyStart(boolean ignoreClosedPanel) {
            this.ignoreClosedPanel = ignoreClosedPanel;
        }
    }

    /**
     * Single shared instance posted by postBusyEnd; the private constructor prevents any other
     * instances.
     */
    public static final class FilterBusyEnd {
        static final FilterBusyEnd instance = new FilterBusyEnd();
        private FilterBusyEnd(){}
    }

}
