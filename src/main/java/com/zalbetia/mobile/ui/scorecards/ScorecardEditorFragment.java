/*
 * Runs the scorecard editor screen. It loads an existing scorecard, or for a new one a default
 * filter set, and binds it to a ScorecardView driven by a ScorecardEditorController. It creates,
 * updates and migrates scorecards through ScorecardsClient. Data arrives through three loaders
 * (GET_SCORECARD, DEFAULT_SCORECARD_FILTER_SET, CREATE_SCORECARD) and through ScopedBus events,
 * whose handlers run blocking client calls off the UI thread and post results back. The scorecard
 * field and the lazily built controller are shared by every path, so getController(true) must
 * follow any change to scorecard. Completion is reported to the hosting activity through
 * finishEdit.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.common.collect.Lists;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mapi.api.error.MapiException.NetworkErrorException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.scorecards.ScorecardsClient;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.fragment.InjectingFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.model.scorecards.ScorecardMigrationResult;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.zalbetia.mobile.ui.custom.BannerView;
import com.zalbetia.mobile.ui.filters.FilterController;
import com.zalbetia.mobile.ui.scorecards.ScorecardEditorController$ScorecardEditorCallbacks;
import com.zalbetia.mobile.ui.scorecards.ScorecardsFragment.CreateScorecardRequest;
import com.zalbetia.mobile.ui.scorecards.ScorecardsFragment.ScorecardLoaderType;
import com.zalbetia.mobile.ui.scorecards.ScorecardsFragment.ScorecardsFragmentCallbacks;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import unnamed.ScorecardUpdate;

/**
 * The class's own LoaderCallbacks serve only the CREATE_SCORECARD loader; the filter and scorecard
 * loaders use separate callback objects built in getFilterLoaderCallbacks and
 * getScorecardLoaderCallbacks.
 */
public class ScorecardEditorFragment extends InjectingFragment implements LoaderCallbacks<LoaderResult<List<Scorecard>>>, IConstants
{
    /**
     * Preferences key holding the wall-clock millis of the last server reload of the default
     * filter set; isDataStale reads it and saveRetrievedTime writes it.
     */
    public static final String KEY_DATA_RETRIEVED_DATETIME = "keyFilterDataRetrievedDatetime";
    /**
     * Stores the scorecard under the "scorecard" argument; passing null makes onViewCreated build
     * a new Scorecard and load the default filter set instead of fetching one.
     */
    public static ScorecardEditorFragment newInstance(Scorecard scorecard)
    {
        ScorecardEditorFragment fragment = new ScorecardEditorFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("scorecard", scorecard);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * These fields are filled by ScorecardEditorFragment_MembersInjector when onAttach requests
     * injection, so they are null until then.
     */
    @Inject
    ZalbetiaApplication mApplication;
    @Inject
    ISessionHelper mSessionHelper;
    @Inject
    UserInfo mUserInfo;
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    IAndroidUtil mAndroidUtil;

    private ScopedBus scopedBus = new ScopedBus();
    ScorecardView scorecardView;
    ScrollView scrollView;
    private BannerView bannerView;
    /**
     * The scorecard being edited; load results and onSaveInstanceState replace it, so the
     * controller must be refreshed with getController(true) after each replacement.
     */
    Scorecard scorecard;
    private ScorecardEditorController controller;
    private ScorecardsClient scorecardsClient;
    private LoaderCallbacks<LoaderResult<FilterSet>> filterLoaderCallbacks;
    private LoaderCallbacks<LoaderResult<Scorecard>> scorecardLoaderCallbacks;
    /**
     * Each loader's onCreateLoader sets this from isDataStale, and the filter result handler reads
     * it to decide whether to stamp the retrieval time.
     */
    boolean reloadingFromServer;
    /**
     * Mirrors the overlay state so onSaveInstanceState can restore it after recreation.
     */
    private boolean progressSpinnerVisible;
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Injecting here means the fields are ready before onCreateView and onViewCreated run.
        getComponent(ActivityComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.fragment_scorecard_editor, null);
        scorecardView = (ScorecardView) v.findViewById(R.id.scorecardView);
        scrollView = (ScrollView) v.findViewById(R.id.vertical_scroll_view);
        bannerView = (BannerView)v.findViewById(R.id.bannerView);
        return v;
    }

    /**
     * Shows the banner with the message as subtitle; callers pass a layout resource id as the
     * icon.
     */
    final void showBanner(String message, int icon)
    {
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setTitlte("");
        bannerView.setSubTitlte(message);
        bannerView.setIcon(icon);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);

        // There are three start paths. A fresh launch with an argument scorecard fetches its full
        // data; a fresh launch without one starts a new scorecard from the default filter set; a
        // restore rebuilds state from the bundle.
        if (savedInstanceState == null)
        {
            final Bundle args = getArguments();

            if (args != null)
            {
                scorecard = args.getParcelable("scorecard");
            }

            if (scorecard != null)
            {
                // start retrieving additional info
                bindScorecard();
                // restartLoader discards any earlier GET_SCORECARD loader so a fresh fetch starts;
                // its callbacks show the overlay, rebind and may trigger migration.
                getLoaderManager().restartLoader(LoaderId.GET_SCORECARD, new Bundle(), getScorecardLoaderCallbacks());
            }
            else
            {
                // Create a new scorecard
                scorecard = new Scorecard();
                bindScorecard();
                // A new scorecard needs a filter before editing; the filter callbacks set it and
                // then enter edit mode.
                getLoaderManager().restartLoader(LoaderId.DEFAULT_SCORECARD_FILTER_SET, new Bundle(),
                        getFilterLoaderCallbacks());
            }
        }
        else
        {
            scorecard = savedInstanceState.getParcelable("scorecard");
            // Restoring the flag and reapplying it keeps the overlay up while a load started
            // before recreation is still running.
            progressSpinnerVisible = savedInstanceState.getBoolean("key_isProgressSpinnerVisible");
            setActionBarProgressSpinnerVisibility(progressSpinnerVisible);
            bindScorecard();
            // Edit mode is entered directly; a load still running is reattached so its result is applied.
            scorecardView.enterEditMode(getController(true));
            // initLoader is called only for loaders that still exist, so a restore starts no fresh
            // requests; an existing loader hands its result to the new callbacks.
            if (getLoaderManager().getLoader(LoaderId.GET_SCORECARD) != null)
            {
                getLoaderManager().initLoader(LoaderId.GET_SCORECARD, null, getScorecardLoaderCallbacks());
            }
            if (getLoaderManager().getLoader(LoaderId.DEFAULT_SCORECARD_FILTER_SET) != null)
            {
                getLoaderManager().initLoader(LoaderId.DEFAULT_SCORECARD_FILTER_SET, null, getFilterLoaderCallbacks());
            }
            if (getLoaderManager().getLoader(LoaderId.CREATE_SCORECARD) != null)
            {
                getLoaderManager().initLoader(LoaderId.CREATE_SCORECARD, null, this);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with scopedBus.inactive() in onPause.
        scopedBus.register(this);
        scopedBus.active();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // put current scoreacrd
        scorecard = getController(false).getScorecard();

        // The scorecard taken from the controller just above is what onViewCreated rebinds after
        // recreation, together with the overlay flag.
        outState.putParcelable("scorecard", scorecard);
        outState.putBoolean("key_isProgressSpinnerVisible", progressSpinnerVisible);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        scopedBus.inactive();
    }

    /**
     * Rebinds the view to the current scorecard field, then attaches the controller, refreshed
     * with that same scorecard, to the view's editor container; callers must set the field first.
     */
    final void bindScorecard()
    {
        // Bind to a new view
        scorecardView.bind(getActivity(), scorecard, Lists.<String>newArrayList(), true);
        getController(true).bindView(scorecardView.getEditorContainer(), scorecardView);
    }

    /**
     * Starts the "editEdit" timing that finishEdit stops. A valid scorecard shows the overlay and
     * hands saving to the controller; an invalid one scrolls to the bottom.
     */
    public void onDone()
    {
        mApplication.getPerformanceTracker().startTrackingEvent(getModuleName(),
                "editEdit", false);
        
        final ScorecardEditorController controller = getController(false);

        // check if scorecard valid before save
        if (controller.isScorecardValid())
        {
            this.setActionBarProgressSpinnerVisibility(true);
            controller.save();
        }
        else
        {
            // Posting defers the scroll until the scroll view has handled its pending work, so it
            // reaches the current bottom.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Delegates to the controller without refreshing its scorecard.
     */
    public void onCancel()
    {
        getController(false).discardChanges();
    }

    /**
     * Data counts as stale when more than 60000 ms have passed since the last stamp. With no stamp
     * the time reads 0, so the first check is stale; a stamp 30000 ms old gives 30000 > 60000,
     * which is false.
     */
    final boolean isDataStale()
    {
        boolean result = System.currentTimeMillis() - getLastRetrievedTime() > 60000L;
        MLog.d("isDataStale = %b", result);
        return result;
    }

    private long getLastRetrievedTime()
    {
        // Missing preferences fall back to 0, which makes isDataStale return true.
        return (mSharedPreferences != null) ? mSharedPreferences.getLong(KEY_DATA_RETRIEVED_DATETIME, 0) : 0;
    }

    final void saveRetrievedTime()
    {
        if (mSharedPreferences != null)
        {
            // apply() updates the in-memory value at once and writes to disk in the background.
            mSharedPreferences.edit().putLong(KEY_DATA_RETRIEVED_DATETIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Returns the hosting activity as ScorecardsFragmentCallbacks, or null when
     * AndroidUtil.isValid rejects the activity or fragment; an activity lacking the interface
     * raises ClassCastException with a clearer message.
     */
    final ScorecardsFragmentCallbacks getCallbacks()
    {
        final FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity, this))
        {
            try
            {
                return (ScorecardsFragmentCallbacks) activity;
            }
            catch (final ClassCastException e)
            {
                throw new ClassCastException("Activity must implement ScorecardsFragment.ScorecardsFragmentCallbacks.");
            }
        }
        return null;
    }


    /**
     * Builds the default-filter-set callbacks once and reuses them; the error prefix is resolved
     * at that moment and falls back to "Error" when the fragment is not added.
     */
    private LoaderCallbacks<LoaderResult<FilterSet>> getFilterLoaderCallbacks()
    {
        if (filterLoaderCallbacks == null)
        {
            final String errorPrefix = isAdded() ? getResources().getString(R.string.come_such_error_prefix) : "Error";

            filterLoaderCallbacks = new LoaderCallbacks<LoaderResult<FilterSet>>()
            {
                @Override
                public void onLoadFinished(Loader<LoaderResult<FilterSet>> loader, LoaderResult<FilterSet> data)
                {
                    handleFilterResult(loader, data);
                }

                public void handleFilterResult(Loader<LoaderResult<FilterSet>> loader, LoaderResult<FilterSet> data)
                {
                    try
                    {
                        // The loaded filter goes into the current scorecard, then edit mode starts
                        // with the controller refreshed to that scorecard.
                        scorecard.setFilter(data.getData());
                        scorecardView.enterEditMode(getController(true));
                        
                        // Destroying the loader keeps a later restore from reattaching it and
                        // redelivering this result.
                        getLoaderManager().destroyLoader(loader.getId());
                        if (loader.getId() == LoaderId.DEFAULT_SCORECARD_FILTER_SET)
                        {
                            // Only a server reload triggered by staleness restamps the time, so
                            // cached loads do not extend the 60-second window.
                            if (reloadingFromServer)
                            {
                                saveRetrievedTime();
                            }
                        }
                    }

                    catch (final Exception e)
                    {
                        // Any exception is logged and, when getCallbacks returns an activity,
                        // shown with the prefix and its localized message.
                        MLog.e(e, "onLoadFinished");

                        final ScorecardsFragmentCallbacks callbacks = getCallbacks();
                        if (callbacks != null)
                        {
                            callbacks.showError(errorPrefix + "\n" + e.getLocalizedMessage());
                        }
                    }
                    finally
                    {
                        // remove progress circle
                        setActionBarProgressSpinnerVisibility(false);
                    }
                }

                @Override
                public void onLoaderReset(Loader<LoaderResult<FilterSet>> loader)
                {
                }

                @Override
                public Loader<LoaderResult<FilterSet>> onCreateLoader(int id, Bundle args)
                {
                    FragmentActivity activity = getActivity();

                    Loader<LoaderResult<FilterSet>> loader = null;
                    // Returns null for other ids or an invalid activity; otherwise it shows the
                    // overlay, decides staleness and passes that flag to the client's loader
                    // factory.
                    if (id == LoaderId.DEFAULT_SCORECARD_FILTER_SET && AndroidUtil.isValid(activity, ScorecardEditorFragment.this))
                    {
                        // Show circle
                        setActionBarProgressSpinnerVisibility(true);
                        reloadingFromServer = isDataStale();
                        MLog.d("onCreateLoader mIsReloadingFromServer = %b", reloadingFromServer);
                        loader = getScorecardsClient().createDefaultScorecardFilterLoader(activity, reloadingFromServer);
                    }
                    return loader;
                }
            };
        }

        return filterLoaderCallbacks;
    }

    private LoaderCallbacks<LoaderResult<Scorecard>> getScorecardLoaderCallbacks()
    {
        if (scorecardLoaderCallbacks == null)
        {
            // Built once, like the filter callbacks, with the same prefix fallback.
            final String errorPrefix = isAdded() ? getResources().getString(R.string.come_such_error_prefix) : "Error";

            scorecardLoaderCallbacks = new LoaderCallbacks<LoaderResult<Scorecard>>()
            {
                @Override
                public void onLoadFinished(Loader<LoaderResult<Scorecard>> loader, LoaderResult<Scorecard> data)
                {
                    handleScorecardResult(loader, data);
                }

                public void handleScorecardResult(Loader<LoaderResult<Scorecard>> loader, LoaderResult<Scorecard> data)
                {
                    try
                    {
                        // Stops the "editLoad" timing event.
                        mApplication.getPerformanceTracker().stopTrackingEvent(getModuleName(), "editLoad");
                        // The fetched scorecard replaces the field before rebinding, so the view
                        // and controller switch to it; if this step throws, the old scorecard
                        // stays in place.
                        scorecard = data.getData();
                        bindScorecard();
                        scorecardView.enterEditMode(getController(true));
                    }

                    catch (final Exception e)
                    {
                        MLog.e(e, "onLoadFinished");
                    }
                    finally
                    {
                        // Runs even on failure, so the overlay is hidden and the loader is not
                        // reattached on restore.
                        getLoaderManager().destroyLoader(loader.getId());
                        // remove progress circle
                        setActionBarProgressSpinnerVisibility(false);
                    }

                    // Runs after the finally block on whichever scorecard the field now holds, and
                    // starts migration when it reports requiresUpdate.
                    if (scorecard.requiresUpdate())
                    {
                        migrateScorecard(scorecard);
                    }
                }

                @Override
                public void onLoaderReset(Loader<LoaderResult<Scorecard>> loader)
                {
                }

                @Override
                public Loader<LoaderResult<Scorecard>> onCreateLoader(int id, Bundle args)
                {
                    FragmentActivity activity = getActivity();

                    Loader<LoaderResult<Scorecard>> loader = null;
                    // Mirrors the filter factory for GET_SCORECARD, building the loader from the
                    // current scorecard.
                    if (id == LoaderId.GET_SCORECARD && AndroidUtil.isValid(activity, ScorecardEditorFragment.this))
                    {
                        // Show circle
                        setActionBarProgressSpinnerVisibility(true);
                        reloadingFromServer = isDataStale();
                        MLog.d("onCreateLoader mIsReloadingFromServer = %b", reloadingFromServer);
                        loader = getScorecardsClient().getScorecardLoader(activity, scorecard);
                    }
                    return loader;
                }
            };
        }

        return scorecardLoaderCallbacks;
    }

    /**
     * Like getCallbacks, but casts the activity to
     * ScorecardEditorController$ScorecardEditorCallbacks; returns null when the activity is not
     * valid.
     */
    private ScorecardEditorController$ScorecardEditorCallbacks getControllerCallbacks()
    {
        if (AndroidUtil.isValid(getActivity(), this))
        {
            try
            {
                return (ScorecardEditorController$ScorecardEditorCallbacks) getActivity();
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException("Activity must implement ScorecardsFragmentCallbacks.");
            }
        }
        return null;
    }

    /**
     * Lazily builds the single controller with the activity callbacks available at that moment.
     * updateScorecard true pushes the current scorecard field into it, and every call registers it
     * on scopedBus.
     */
    private ScorecardEditorController getController(boolean updateScorecard)
    {
        if (controller == null)
        {
            
            final ScorecardEditorController$ScorecardEditorCallbacks callbacks = getControllerCallbacks();
            controller = new ScorecardEditorController(mSessionHelper, mUserInfo, callbacks);
        }

        if (updateScorecard)
        {
            // need to ensure the latest scorecard is set
            controller.setScorecard(scorecard);
        }

        // Register the controller on the bus
        scopedBus.register(controller);
        return controller;
    }

    /**
     * Lazily built client shared by all loaders and background calls.
     */
    final ScorecardsClient getScorecardsClient()
    {
        if (scorecardsClient == null)
        {
            scorecardsClient = new ScorecardsClient(mSessionHelper);
        }

        return scorecardsClient;
    }

    /**
     * Does nothing when the activity is gone; otherwise stops the "editEdit" timing and tells the
     * activity whether the edit was saved.
     */
    final void finishEdit(boolean saved)
    {
        if (AndroidUtil.isValid(getActivity(), this))
        {
            mApplication.getPerformanceTracker().stopTrackingEvent(getModuleName(), "editEdit");
            ScorecardEditorController$ScorecardEditorCallbacks activity = getControllerCallbacks();
            activity.onDoneEditScorecard(saved);
        }
    }

    //  Events

    @Subscribe
    public void onCreateScorecard(CreateScorecardRequest e)
    {
        // Ignored when the fragment is not added, since the loader manager and activity are
        // needed.
        if (isAdded())
        {
            // Pass the questions, the raw filter and the position in bundle to execute the api call to create a new scorecard
            Bundle args = new Bundle();
            // Questions, raw filter and position go into the loader args; onCreateLoader passes
            // them to the ScorecardLoaderType matching CREATE_SCORECARD.
            args.putStringArray("scorecard-questions", e.questions.toArray(new String[e.questions.size()]));
            args.putString("scorecard-raw-filter", e.rawFilter);
            args.putInt("position", e.position);
            getLoaderManager().restartLoader(LoaderId.CREATE_SCORECARD, args, this);
        }
    }

    /**
     * Logs every error, but shows a message only for non-network errors while an activity is
     * attached; the message is posted to the UI thread because callers may run in the background.
     */
    private void handleError(final Exception e)
    {
        MLog.e(e, "Error updating scorecard");
        final Activity activity = getActivity();
        if (!(e instanceof NetworkErrorException) && activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The activity is fetched again inside the runnable because the fragment may
                    // have detached before it runs.
                    ZalbetiaBaseActivity activity = (ZalbetiaBaseActivity)getActivity();
                    if(activity!=null)
                    {
                        activity.showError("error " + e.getMessage());
                    }
                }
            });
        }
    }

    @Subscribe
    public void onScorecardUpdate(final ScorecardUpdate event)
    {
        if (isAdded())
        {
            // Update scorecard request: run on background thread as it is a blocking call
            VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        Activity activity = getActivity();
                        if (AndroidUtil.isValid(activity, ScorecardEditorFragment.this))
                        {
                           getScorecardsClient().updateScorecard(activity, event.scorecardId, event.filter, event.questions);
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    finishEdit(false);
                                }
                            });
                        }
                    }
                    catch (final MapiException e)
                    {
                        handleError(e);
                    }
                }
            });
        }
    }
    
    /**
     * Also called directly after a load whose scorecard requiresUpdate. The parameter shadows the
     * field, so the task below updates the scorecard that was passed in.
     */
    @Subscribe
    public void migrateScorecard(final Scorecard scorecard)
    {	
        if (AndroidUtil.isValid(getActivity()) && isAdded())
        {
            mAndroidUtil.executeTaskInPool(new AsyncTask<Void, Void, ScorecardMigrationResult>()
            {
                @Override
                protected ScorecardMigrationResult doInBackground(Void... params)
                {
                    FragmentActivity activity = getActivity();
                    ScorecardMigrationResult result = null;
                    try
                    {
                        // Show circle
                        setActionBarProgressSpinnerVisibility(true);

                        // A MapiException becomes a result carrying the error, so failures reach
                        // onPostExecute as a result instead of an exception.
                        result = getScorecardsClient().migrateScorecard(activity, scorecard.getId());

                    }
                    catch (MapiException e)
                    {
                        result = new ScorecardMigrationResult();
                        result.setError(e);
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(ScorecardMigrationResult migrationResult)
                {
                    super.onPostExecute(migrationResult);
                    showMigrationResult(migrationResult);
                }

                // Picks banner text and icon. Success requires no exception and isSuccessful;
                // otherwise it shows a plural message listing failed filters, or a generic failure
                // text when there is no map.
                protected void showMigrationResult(ScorecardMigrationResult result)
                {
                    if (AndroidUtil.isValid(getActivity()))
                    {
                        try
                        {
                            String message =getString(R.string.come_such_unknown_error);
                            int icon = R.layout.banner_warning_layout;

                            if(result.getException()==null && result.isSuccessful())
                            {
                                icon = R.layout.banner_success_layout;
                                message = getString(R.string.come_such_migrate_success);
                            }
                            else
                            {
                                StringBuilder messageBuilder = new StringBuilder();

                                if(result.getFailedFilters()!=null)
                                {
                                    Map<String, String> failedFilters = result.getFailedFilters();
                                    for(Map.Entry<String, String> entry : failedFilters.entrySet())
                                    {
                                        // Each entry adds "<br/> - <b>key</b> : <b>value</b>". For
                                        // failed filters {A: x, B: y} the list is two such lines
                                        // plus a trailing "<br/>", and the plural form is chosen
                                        // for count 2.
                                        messageBuilder.append("<br/>").append(" - ").append("<b>").append(entry.getKey()).append("</b>").append(" : ").append("<b>").append(entry.getValue()).append("</b>");
                                    }
                                    messageBuilder.append("<br/>");
                                    message = getResources().getQuantityString(R.plurals.come_such_migrate_failure_plural, failedFilters.size(), messageBuilder.toString());
                                }
                                else
                                {
                                    message = getResources().getString(R.string.come_such_migrate_failure_achtung);
                                }
                            }
                            // The returned filter is applied and the update flag cleared whenever
                            // no exception occurred, even if isSuccessful was false.
                            if (result.getException() == null)
                            {
                                scorecard.setFilter(result.getFilter());
                                scorecard.setRequiresUpdate(false);
                            }
                            showBanner(message, icon);
                            // Re-renders with the controller refreshed from the scorecard field.
                            getController(true).render(scorecardView.getContext(), true);
                        }
                        finally
                        {
                            // remove progress circle
                            setActionBarProgressSpinnerVisibility(false);
                        }
                    }
                }

            });

        }
    }

    /**
     * Yields "scorecards", the module name used for performance tracking.
     */
    final String getModuleName()
    {
        return ExpressModule.SCORECARDS.name().toLowerCase();
    }

    @Subscribe
    public void onScorecardEditEnd(ScorecardView.ScorecardEditEnd event)
    {
        // Passes the event's editMode as the saved flag.
        finishEdit(event.editMode);
    }

    /**
     * Returns null until getController has run once.
     */
    public FilterController getFilterController()
    {
        return controller;
    }

    /**
     * Stores the flag for state saving, then shows or hides the controller's overlay on the
     * current activity.
     */
    public void setActionBarProgressSpinnerVisibility(boolean isVisible)
    {
        MLog.d("setActionBarProgressSpinnerVisibility %b", isVisible);
        progressSpinnerVisible = isVisible;
        ScorecardEditorController controller = getController(false);
        FragmentActivity activity = getActivity();
        if (isVisible)
        {
            controller.showOverlay(activity);
        }
        else
        {
            controller.hideOverlay(activity);
        }
    }

    @Override
    public Loader<LoaderResult<List<Scorecard>>> onCreateLoader(int id, Bundle args)
    {
        // Returns null when the fragment is not added; otherwise the loader type is looked up from
        // the id.
        return isAdded() ? ScorecardLoaderType.fromId(id).createLoader(getActivity(), getScorecardsClient(), "", args) : null;
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<List<Scorecard>>> loader, LoaderResult<List<Scorecard>> result)
    {
        try
        {
            // A null result carries no exception, so it is handled like success and finishes the
            // edit.
            Exception err = result != null ? result.getException() : null;
            if (err == null)
            {
                finishEdit(false);
            }
            else
            {
                handleError(err);
            }
        }
        finally
        {
            // Destroys the loader and hides the overlay whichever branch ran.
            getLoaderManager().destroyLoader(loader.getId());
            // Reset spinner
            setActionBarProgressSpinnerVisibility(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<List<Scorecard>>> loader)
    {

    }
}
