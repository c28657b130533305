/*
 * Shows the user's scorecards in a list and keeps it in step with loads, edits, deletes, reorders
 * and per-card reports. onActivityCreated starts the list loader, and onCreateLoader picks a
 * ScorecardLoaderType by loader id. onLoadFinished then copies the result into the scorecards
 * model, refills the adapter from it and fetches each empty card through the REST API, whose
 * replies come back through replaceScorecard. Bus events, received between onResume and onPause,
 * drive editing, deleting, report loading and field expansion. The scorecards list is the model
 * that listAdapter mirrors. The injected controller holds the validity and fetch time that decide
 * reloads, and the host activity must implement ScorecardsFragmentCallbacks, which onAttach
 * enforces.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Multimap;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.scorecards.ScorecardsClient;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.controller.ScorecardListController;
import com.zalbetia.mobile.dto.GetScorecardExpressResponseDto;
import com.zalbetia.mobile.fragment.InjectingFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Report;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.mapi.ExpressSession.ExpressErrorListener;
import com.zalbetia.mobile.support.mapi.MapiErrorMessages;
import com.zalbetia.mobile.ui.FilteredComponentWrapper;
import com.zalbetia.mobile.ui.custom.BannerView;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.widget.DynamicListView;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import rx.Scheduler;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.IntHolder;
import unnamed.ScorecardListAdapter;

/**
 * Acts as callbacks for the list loaders, pull-to-refresh, swipe-to-dismiss and drag-to-reorder,
 * so all of these flow into the methods below.
 */
public class ScorecardsFragment extends InjectingFragment implements LoaderManager.LoaderCallbacks<LoaderResult<List<Scorecard>>>, SwipeRefreshLayout.OnRefreshListener, Screen, FilteredComponentWrapper.Filtered, OnDismissCallback, DynamicListView.OnItemMovedListener {

    @Inject ISessionHelper mSessionHelper;
    @Inject ZalbetiaRestApi mZalbetiaRestApi;
    @Inject ZalbetiaApplication mApplication;
    @Inject ScorecardListController mScorecardListController;

    @Bind(R.id.scorecard_list) public AbsListView mListView;
    @Bind(R.id.scorecard_list_empty_view) public View mEmptyView;
    @Bind(R.id.scorecard_fab) public FloatingActionButton mAddScorecardButton;
    @Bind(R.id.scorecard_banner) public BannerView mBanner;
    @Bind(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * Volatile because background threads and delayed UI runnables read it; setRefreshing is the
     * only writer.
     */
    volatile boolean refreshing;

    SwipeRefreshLayout refreshLayout;

    /**
     * The model of the list. Its order is the server order, which onItemMoved compares with the
     * adapter order to detect a drag.
     */
    private List<Scorecard> scorecards = new ArrayList<>();
    /**
     * Guards onLoadFinished so each load is applied once. It is cleared whenever a loader is
     * started or created.
     */
    private volatile boolean dataLoaded;
    /**
     * Registered in onResume; inactive while paused.
     */
    private ScopedBus bus = new ScopedBus();

    /**
     * Scorecard id to expanded field ids. It stays null until first read through
     * loadExpandedFields and is then updated in memory.
     */
    private Multimap<Integer, String> expandedFields;

    private ScorecardsFragmentCallbacks callbacks;
    private LoaderManager.LoaderCallbacks<LoaderResult<Report>> reportLoaderCallbacks;

    /**
     * Only created when the list is a DynamicListView, and set back to null in onDestroyView.
     */
    ScorecardListAdapter listAdapter;

    /**
     * Created lazily by getClient from the injected session helper.
     */
    private ScorecardsClient client;

    public static ScorecardsFragment newInstance() {
        return new ScorecardsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection runs before the cast check, so the injected fields are set before any other
        // callback uses them.
        getComponent(ActivityComponent.class).inject(this);
        try {
            callbacks = (ScorecardsFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement ScorecardsFragmentCallbacks.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_scorecards, container, false);
        ButterKnife.bind(this, view);

        // Pixel sizes captured once here and used by the hover cell listener to draw the drag
        // shadow.
        final int insetX = getResources().getDimensionPixelSize(R.dimen.inviso_dynamic_list_horiz_bounds);
        final int insetY = getResources().getDimensionPixelSize(R.dimen.inviso_dynamic_list_vert_bounds);
        final int shadowDepthPx = getResources().getDimensionPixelSize(R.dimen.inviso_dynamic_list_shadow);
        final int cornerRadiusPx = getResources().getDimensionPixelSize(R.dimen.inviso_dynamic_list_corner_radius);

        // Adapter, drag and hover setup happen only for a DynamicListView. For any other list type
        // listAdapter is left unset.
        if (mListView instanceof DynamicListView) {
            final DynamicListView listView = (DynamicListView) mListView;
            listAdapter = new ScorecardListAdapter(getActivity(), listView, this);

            // Wraps the adapter so rows swing in from the bottom: 100 ms before the first
            // animation and no delay between rows.
            final SwingBottomInAnimationAdapter adapter = new SwingBottomInAnimationAdapter(listAdapter);
            adapter.setInitialDelayMillis(100);
            adapter.setAnimationDelayMillis(0);
            adapter.setAbsListView(listView); // Set attached view so that dismiss callbacks work correctly
            listView.setAdapter(adapter);
            listView.setOnItemMovedListener(this); // Listener for drag-and-drop
            VersionDependentUtils.getInstance().setSoftwareLayerForView(listView);
            // Each time a row is picked up for dragging, the hover image is made partly
            // transparent (alpha 210 of 255). Only bitmap images get the drawn shadow.
            listView.setOnHoverCellListener(new DynamicListView.OnHoverCellListener() {
                @Override
                public Drawable onHoverCellCreated(Drawable hover) {
                    hover.setAlpha(210);
                    if (hover instanceof BitmapDrawable) {
                        applyDragShadow((BitmapDrawable) hover, insetX, insetY, shadowDepthPx, cornerRadiusPx);
                    }
                    return hover;
                }
            });
        }

        // Looked up by hand rather than bound, and used by setRefreshing, so setRefreshing must
        // not run before this view exists.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.scorecard_list_pull_to_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(this.getResources().getIntArray(R.array.refresh_colors));

        mBanner.setIsDismissible(true);
        // Dismissing the banner hides it, resets any translation it had and starts a full reload.
        mBanner.setOnDismissClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBanner.setVisibility(View.GONE);
                ViewHelper.setTranslationY(mBanner,0);
                onRefresh();
                // Request a new layout pass now that the banner is gone
                view.requestLayout();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that notifications arriving after the view is gone find no adapter and are
        // only logged.
        listAdapter=null;
        super.onDestroyView();
    }

    /**
     * Starts the editor with no scorecard, for a new one, under request code 99. It does nothing
     * if the fragment is detached or the activity is finishing.
     */
    private void startNewScorecardEditor() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && isAdded()) {
            final Intent intent = ScorecardEditorActivity.getIntentForStart(activity, null);
            activity.startActivityForResult(intent, 99);
        }
    }

    /**
     * Same guard as for a new scorecard, but passes the scorecard to edit, uses request code 98
     * and slides the editor in from the bottom.
     */
    private void startScorecardEditor(Scorecard scorecard) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && isAdded()) {
            final Intent intent = ScorecardEditorActivity.getIntentForStart(activity, scorecard);
            activity.startActivityForResult(intent, 98);
            activity.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        }
    }

    /**
     * Paints a white rounded rectangle with a soft dark shadow onto the hover bitmap itself, then
     * redraws a saved copy of the row over it so that only the shadow shows around the row. For
     * example, with a 400x100 bitmap, insetX 8, insetY 6 and shadowDepthPx 4, the card is (8, 6,
     * 392, 86) and the copy is redrawn over (0, 0, 400, 88).
     */
    final void applyDragShadow(BitmapDrawable bitmapDrawable, final int insetX, final int insetY, final int shadowDepthPx, final int cornerRadiusPx) {
        final Bitmap bitmap = bitmapDrawable.getBitmap();
        // The copy must be taken before any drawing, because the canvas below draws into the
        // original bitmap.
        final Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
        Canvas canvas = new Canvas(bitmap);
        final RectF rr = new RectF(insetX, insetY, bitmap.getWidth()-insetX, bitmap.getHeight()-insetY-shadowDepthPx*2);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.WHITE);
        // Shadow blur is four times the corner radius, offset 3 px right and 4 px down, in black
        // at alpha 100.
        p.setShadowLayer(cornerRadiusPx*4, 3, 4, Color.argb(100, 0, 0, 0));
        canvas.drawRoundRect(rr, cornerRadiusPx, cornerRadiusPx, p);

        // This fixes the shadow bleed under the row
        final Rect lowerRegion = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()-insetY*2);
        canvas.drawBitmap(copy, lowerRegion, lowerRegion, null);
    }

    /**
     * Not synchronized. The background runnables that call it normally find the client already
     * created by an earlier call on the UI thread.
     */
    final ScorecardsClient getClient() {
        if (client == null) {
            client = new ScorecardsClient(mSessionHelper);
        }
        return client;
    }

    private boolean hasValidData() {
        return mScorecardListController.isDataValid();
    }

    private void setDataValid(boolean isValid) {
        mScorecardListController.setIsDataValid(isValid);
    }

    private void setDataRetrievedTime(long time) {
        mScorecardListController.setDataRetrievedTime(time);
    }

    private boolean isDataStale() {
        return mScorecardListController.isDataStale();
    }

    /**
     * A reload is needed when the controller marks the data invalid or too old. reload sets it
     * invalid, and onLoadFinished sets it valid and stamps the time.
     */
    private boolean needsReload() {
        return !hasValidData() || isDataStale();
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
        bus.active();
        // Checked on every resume, so coming back from the editor or another screen refreshes
        // stale data.
        if (needsReload()) {
            reload();
        }
    }

    /**
     * Starts a full reload. Report loaders are keyed by the negated scorecard id, so they are
     * destroyed while the old list is still known, before it is cleared. Destroying them and the
     * initial list loader means later initLoader calls create fresh loaders instead of handing
     * back old results.
     */
    public void reload() {
        setRefreshing(true);
        if (isAdded()) {
            final LoaderManager loaderManager = getLoaderManager();
            for (Scorecard scorecard : scorecards) {
                loaderManager.destroyLoader(-scorecard.getId());
            }
            // also kill the first loader.
            loaderManager.destroyLoader(LoaderId.SCORECARDS_LIST_LOADER);
        }
        scorecards.clear();
        setDataValid(false);
        // restart is true, so any running reload loader is replaced rather than reused.
        loadScorecards(LoaderId.RELOAD_SCORECARDS_LIST_LOADER, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.inactive();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reuses an existing loader with this id, so a recreated activity gets the last
        // result without a new fetch.
        loadScorecards(LoaderId.SCORECARDS_LIST_LOADER, false);
    }

    @OnClick(R.id.scorecard_fab)
    public void onAddScorecard() {
        MLog.event(getScreen(), "add", "AddScorecard");
        startNewScorecardEditor();
    }

    /**
     * Returns null, not an empty collection, when the scorecard has no expanded fields stored.
     */
    public Collection<String> getExpandedFields(Scorecard scorecard) {
        final Multimap<Integer, String> expandedFields = loadExpandedFields();
        final Integer scorecardId = scorecard.getId();
        return expandedFields.containsKey(scorecardId) ? expandedFields.get(scorecardId) : null;
    }

    // loaded once from the client, then kept in memory
    private Multimap<Integer, String> loadExpandedFields() {
        if (expandedFields == null) {
            expandedFields = getClient().getExpandedFields(getActivity());
        }
        return expandedFields;
    }

    /**
     * dataLoaded is cleared first so that the next onLoadFinished is applied. Nothing is started
     * while the fragment is detached.
     */
    private void loadScorecards(int loaderId, boolean restart) {
        dataLoaded = false;
        if (isAdded()) {
            final LoaderManager loaderManager = getLoaderManager();
            if (restart) {
                loaderManager.restartLoader(loaderId, null, this);
            } else {
                loaderManager.initLoader(loaderId, null, this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The positions arrive in descending order, so removing each row from the adapter does not
     * shift the positions still to be read. Every scorecard in the batch gets a listener sharing
     * one stop flag.
     */
    @Override
    public void onDismiss(final AbsListView listView, final int[] reverseSortedPositions) {
        final AtomicBoolean stopDeletingScorecards = new AtomicBoolean(false);
        for (int position : reverseSortedPositions) {
            if (stopDeletingScorecards.get()) {
                // stop once a deletion has failed
                break;
            }
            Scorecard scorecard = (Scorecard) listView.getItemAtPosition(position);
            if (scorecard != null) {
                MLog.event(getScreen(), "delete", "DeleteScorecard");
                deleteScorecardInBackground(scorecard, new OnScorecardDeletionError(stopDeletingScorecards));
            }
        }
    }

    /**
     * Keeps the adapter and the model list in step. Both removals rely on Scorecard equality.
     */
    private void removeScorecard(Scorecard scorecard) {
        listAdapter.remove(scorecard);
        scorecards.remove(scorecard);
    }

    /**
     * The row is removed at once without waiting for the server. If the delete fails, the error
     * listener reloads the list to restore it.
     */
    private void deleteScorecardInBackground(final Scorecard scorecard, final ExpressErrorListener errorListener) {
        VersionDependentUtils.getInstance().executeInBackground(new Runnable() { public void run() {
            try {
                getClient().deleteScorecard(getActivity(), scorecard);
            } catch (MapiException e) {
                errorListener.onMapiException(e);
            }
        }});
        removeScorecard(scorecard);
    }

    /**
     * Linear search by id, so a newer Scorecard object with the same id is found. Returns -1 when
     * absent.
     */
    private int indexOfScorecard(Scorecard scorecard) {
        final int id = scorecard.getId();
        int index = 0;
        for (Scorecard card : scorecards) {
            if (card.getId() == id) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Off the UI thread it reposts itself, and the repost then takes the UI branch. It is dropped
     * if the activity is no longer valid.
     */
    private void updateAdapterItem(final int position, final Scorecard scorecard) {
        if (AndroidUtil.isOnUiThread()) {
            if (listAdapter != null) {
                listAdapter.set(position, scorecard);
                // notifyAdapterChanged then refills the whole adapter from the model, so the
                // single-item set is followed by a full rebuild.
                notifyAdapterChanged();
            }
        } else {
            final Activity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAdapterItem(position, scorecard);
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread; calls from the REST background thread are reposted there, and
     * dropped when the activity is no longer valid. The model index guards the update, while the
     * adapter position picks the row to change.
     */
    private synchronized void replaceScorecard(final Scorecard scorecard) {
        if (!AndroidUtil.isOnUiThread()) {
            final Activity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        replaceScorecard(scorecard);
                    }
                });
            }
            return;
        }
        // The model index and the adapter row are looked up separately because the two can differ
        // in order, for example during a drag.
        final int position = indexOfScorecard(scorecard);
        final int adapterPosition = listAdapter.findPositionOfId(scorecard.getId());
        MLog.d("replaceScorecardInList index = %d, lfi = %d", position, adapterPosition);
        // A scorecard missing from the model (index -1), such as one removed or cleared by a
        // reload, is ignored.
        if (position >= 0) {
            scorecards.set(position, scorecard);
            updateAdapterItem(adapterPosition, scorecard);
        }
    }

    /**
     * Stops the spinner first so a failed load does not leave it showing.
     */
    private void handleLoadError(Exception exception) {
        setRefreshing(false);

        MLog.d(exception, "Error loading scorecards");
        final Activity activity = getActivity();

        // network errors are not reported to the user here
        if (!(exception instanceof MapiException.NetworkErrorException) && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The banner text comes from the host through the callbacks interface.
                    callbacks.notifyBannerVisible(getString(R.string.no_connection_banner_text));
                }
            });
        }
    }

    @Subscribe
    public void onNotifyAdapterOfDataChanged(NotifyAdapterOfDataChangedEvent event) {
        MLog.d("onNotifyAdapterOfDataChanged");
        notifyAdapterChanged();
    }

    @Subscribe
    public void onScorecardEditStart(ScorecardView.ScorecardEditStart event) {
        mApplication.getPerformanceTracker().startTrackingEvent(getProfilingContext(), "editLoad", false);
        MLog.event(getScreen(), "edit", "EditScorecard");
        startScorecardEditor(event.scorecard);
    }

    /**
     * The holder carries the scorecard id whose report is wanted. The request is ignored while
     * detached.
     */
    @Subscribe
    public void onLoadReportRequest(IntHolder scorecardId) {
        final int scorecardViewId = scorecardId.value;
        if (isAdded()) {
            loadScorecardLoader(scorecardViewId);
        }
    }

    /**
     * The loader id is the negated scorecard id; the report callbacks negate it back to find the
     * card. initLoader reuses an existing loader, so repeated requests for one card give its last
     * report until reload destroys it.
     */
    private void loadScorecardLoader(int id) {
        final Bundle args = new Bundle();
        args.putInt("scorecard_view-id", id);
        getLoaderManager().initLoader(-id, args, getReportLoaderCallbacks());
    }

    /**
     * Unlike a swipe, a delete from the card gets a listener that also shows the server's error
     * message.
     */
    @Subscribe
    public void onScorecardDeleteRequest(final ScorecardView.ScorecardDeleteRequest event) {
        mApplication.getPerformanceTracker().startTrackingEvent(getProfilingContext(), "listDelete", false);
        final Activity activity = getActivity();
        if (AndroidUtil.isValid(activity)) {
            MLog.event(getScreen(), "delete", "DeleteScorecard");
            activity.runOnUiThread(new Runnable() { public void run() {
                deleteScorecardInBackground(event.scorecard, new OnScorecardDeletionError(event, activity));
            }});
        }
    }

    /**
     * The in-memory map is updated on the calling thread, then a copy of that scorecard's fields
     * is stored in the background. The copy is needed because a Guava multimap's get returns a
     * live view that later events would change.
     */
    @Subscribe
    public void onScorecardFieldStateChanged(final ScorecardFieldState state) {
        final Multimap<Integer, String> expandedFields = loadExpandedFields();
        if (state.mIsExpanded) {
            expandedFields.put(state.mScorecard, state.mFieldId);
        } else {
            expandedFields.remove(state.mScorecard, state.mFieldId);
        }
        final Collection<String> fieldsToStore = new ArrayList<>(expandedFields.get(state.mScorecard));
        VersionDependentUtils.getInstance().executeInBackground(new Runnable() { public void run() {
            getClient().storeFieldState(getActivity(), state.mScorecard, fieldsToStore);
        }});
    }

    /**
     * One callbacks object serves every report loader. It is created on first use and kept.
     */
    private LoaderManager.LoaderCallbacks<LoaderResult<Report>> getReportLoaderCallbacks() {
        if (reportLoaderCallbacks == null) {
            reportLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<Report>>() {
                @Override
                public Loader<LoaderResult<Report>> onCreateLoader(int id, Bundle args) {
                    return getClient().renderScorecard(getActivity(), args.getInt("scorecard_view-id"));
                }

                @Override
                public void onLoadFinished(Loader<LoaderResult<Report>> loader, final LoaderResult<Report> report) {
                    // The result is applied on the UI thread only while attached. Otherwise it is
                    // dropped.
                    final Activity activity = getActivity();
                    if (activity != null && isAdded()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Report update = report.getData();
                                    if (update != null) {
                                        // finds the scorecard (by id, the negated loader id) and replaces it
                                        for (Scorecard card : scorecards) {
                                            // The loader id is the negated scorecard id: loader
                                            // -42 updates scorecard 42. Only the first match is
                                            // changed.
                                            if (card.getId() == -loader.getId()) {
                                                card.setReport(update);
                                                replaceScorecard(card);
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    handleLoadError(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLoaderReset(Loader<LoaderResult<Report>> loader) {}
            };
        }
        return reportLoaderCallbacks;
    }

    /**
     * Posts a full adapter refill to the UI thread. When the view has been destroyed in the
     * meantime, it only logs.
     */
    final void notifyAdapterChanged() {
        final Activity activity = getActivity();
        if (activity != null && isAdded()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (listAdapter != null) {
                        updateAdapter();
                    } else {
                        MLog.d("Received a notification after this fragment has been destroyed!!");
                    }
                }
            });
        }
    }

    /**
     * Returns null while detached. forLoaderId throws for an id that is not one of the four list
     * loaders. The spinner and the dashboardLoad timing start here and end in onLoadFinished.
     */
    @Override
    public Loader<LoaderResult<List<Scorecard>>> onCreateLoader(final int id, final Bundle args) {
        final FragmentActivity activity = getActivity();
        Loader<LoaderResult<List<Scorecard>>> loader = null;
        if (activity != null && isAdded()) {
            ScorecardLoaderType type = ScorecardLoaderType.forLoaderId(id);
            dataLoaded = false;
            setRefreshing(true);
            mApplication.getPerformanceTracker().startTrackingEvent(getProfilingContext(), "dashboardLoad", true);
            // The email argument is passed as null for every list loader.
            loader = type.createLoader(activity, getClient(), null, args);
        }
        return loader;
    }

    /**
     * Also receives the results of the reorder and create loaders, since all four list loaders use
     * these callbacks.
     */
    @Override
    public void onLoadFinished(Loader<LoaderResult<List<Scorecard>>> loader, LoaderResult<List<Scorecard>> scorecardListLoaderResult) {
        try {
            // only the first result of a load is handled
            if (!dataLoaded) {
                if (scorecards != null) {
                    scorecards.clear();
                } else {
                    scorecards = new ArrayList<>();
                }
                final List<Scorecard> list = scorecardListLoaderResult.getData();
                // The model is replaced in place. The adapter is refilled from it further down.
                scorecards.addAll(list);

                // The banner shows when any scorecard, not just the last, needs an update; hence
                // the OR across the whole list.
                boolean requiresUpdate = false;
                for (Scorecard s : list) {
                    requiresUpdate |= s.requiresUpdate();
                    if (s.isEmpty()) {
                        // empty scorecards are fetched one by one
                        loadScorecard(String.valueOf(s.getId()));
                    }
                }
                final int loaderId = loader.getId();
                MLog.d("Scorecards Loader results received, updating list. LoaderId: " + loaderId);
                mBanner.setSubTitlte(getString(R.string.v3_scorecards_banner_needs_update));
                mBanner.setVisibility(requiresUpdate ? View.VISIBLE : View.GONE);
                updateAdapter();
                mListView.setEmptyView(mEmptyView);
                mListView.setVisibility(View.VISIBLE);
                dataLoaded = true;
                setDataValid(true);
                setDataRetrievedTime(System.currentTimeMillis());
            }
        } catch (Exception ex) {
            MLog.d(ex, "Error reading scorecards!");
            handleLoadError(ex);
        } finally {
            mApplication.getPerformanceTracker().stopTrackingEvent(getProfilingContext(), "dashboardLoad");
            setRefreshing(false);
        }
    }

    /**
     * Rebuilds the adapter from the model: clear, add all, notify.
     */
    private void updateAdapter() {
        if (!listAdapter.isEmpty()) {
            listAdapter.clear();
        }
        listAdapter.addAll(scorecards);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<List<Scorecard>>> loader) {
    }

    /**
     * Only handled when the client has already been created. The refreshed card is put in the list
     * first, then saved to the database.
     */
    private void handleExpressResponse(GetScorecardExpressResponseDto expressResponse) {
        if (expressResponse != null && client != null) {
            if (expressResponse.getData() != null) {
                if (expressResponse.getData().getResult() != null) {
                    Scorecard scorecard = expressResponse.getData().getResult();
                    MLog.d("onNext id = %d, %s", scorecard.getId(), scorecard.getScorecardTitle());
                    replaceScorecard(scorecard);
                    client.updateScorecardInDb(getContext(), scorecard);
                } else {
                    MLog.d("onNext scorecardExpressResponseDto.getData().getResult() returned null");
                }
            } else {
                MLog.d("onNext scorecardExpressResponseDto.getData() returned null");
            }
        } else {
            MLog.d("onNext scorecardExpressResponseDto is null");
        }
    }

    private void logError(Throwable throwable) {
        MLog.d(throwable, "onError");
    }

    /**
     * Subscribes and observes on the AsyncTask pool, so handleExpressResponse and replaceScorecard
     * run off the UI thread; replaceScorecard reposts itself because of this. The timing event is
     * keyed per card, for example cardLoad17.
     */
    private void loadScorecard(String rid) {
        Scheduler backgroundThreadScheduler = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);
        mApplication.getPerformanceTracker().startTrackingEvent(getProfilingContext(), "cardLoad", "cardLoad"+rid, false);
        mZalbetiaRestApi.getScorecard(rid)
                .subscribeOn(backgroundThreadScheduler)
                .observeOn(backgroundThreadScheduler)
                .subscribe(new Action1<GetScorecardExpressResponseDto>() {
                    @Override
                    public void call(GetScorecardExpressResponseDto scorecardExpressResponseDto) {
                        handleExpressResponse(scorecardExpressResponseDto);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }
                });
    }

    @Override
    public void doInfiniteScroll() {
    }

    @Override
    public void onRefresh() {
        MLog.event(getScreen(), "refresh", "scorecards");
        reload();
    }

    /**
     * The field is written only after the delayed runnable is scheduled, so the runnable reads the
     * latest value. Example: true then false within 400 ms leaves the spinner off. Turning off
     * also tells the host to hide its progress indicator.
     */
    public void setRefreshing(final boolean refreshing) {
        // Turning on from off shows the spinner 400 ms later on the UI thread, unless the load has
        // ended by then. Other changes are posted to the UI thread if an activity is attached.
        if (refreshing && !this.refreshing) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(ScorecardsFragment.this.refreshing);
                }
            }, 400);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(refreshing);
                    }
                });
            }
        }
        this.refreshing = refreshing;
        if (!refreshing && callbacks != null) {
            callbacks.hideProgressIndicator();
        }
    }

    /**
     * The scorecards module name in lower case, used to group the timing events.
     */
    public String getProfilingContext() {
        return ExpressModule.SCORECARDS.name().toLowerCase();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Returns when the position is past the model or the adapter still holds the same scorecard id
     * there as the model, meaning nothing moved to that spot. Otherwise the full id order from the
     * adapter goes to the reorder loader, and its result replaces the list through onLoadFinished.
     */
    @Override
    public void onItemMoved(int position) {

        if (position >= scorecards.size() || scorecards.get(position).getId() == listAdapter.getItem(position).getId()) {
            return;
        }

        setRefreshing(true);

        MLog.event(getScreen(), "order", "ReorderScorecard");

        final int[] orderedWebservicesViewIds = new int[listAdapter.getCount()];
        for (int i = 0; i < listAdapter.getCount(); ++i) {
            orderedWebservicesViewIds[i] = listAdapter.getItem(i).getId();
        }
        final Bundle args = new Bundle();
        args.putIntArray("ordered-scorecard_view-ids", orderedWebservicesViewIds);
        getLoaderManager().restartLoader(LoaderId.REORDER_SCORECARDS, args, this);
    }

    /**
     * The bundle keys match those read by ScorecardLoaderType.createLoader for CREATE.
     * restartLoader replaces any earlier create loader.
     */
    @Subscribe
    public void onCreateScorecard(CreateScorecardRequest event) {
        if (isAdded()) {
            final Bundle args = new Bundle();
            args.putStringArray("scorecard-questions", event.questions.toArray(new String[event.questions.size()]));
            args.putString("scorecard-raw-filter", event.rawFilter);
            args.putInt("position", event.position);

            getLoaderManager().restartLoader(LoaderId.CREATE_SCORECARD, args, this);
        }
    }

    @Override
    public String getScreen() {
        // Screen name passed with every MLog.event from this fragment.
        return "scorecardsList";
    }

    /**
     * What the host activity of the scorecard list (and of the scorecard editor) provides.
     */
    public interface ScorecardsFragmentCallbacks {
        void notifyBannerVisible(String message);

        void hideProgressIndicator();

        void showError(String message);
    }

    /**
     * Posted when a row of a scorecard is expanded or collapsed, so that the state is kept.
     */
    public static class ScorecardFieldState {
        public final int mScorecard;
        public final String mFieldId;
        public final boolean mIsExpanded;

        public ScorecardFieldState(int scorecardId, String fieldId, boolean expanded) {
            this.mScorecard = scorecardId;
            this.mFieldId = fieldId;
            this.mIsExpanded = expanded;
        }
    }

    /**
     * Asks for a new scorecard with the given filter data and questions at the given position of
     * the list (loader 14).
     */
    public static class CreateScorecardRequest {
        public final int position;
        public final String rawFilter;
        public final List<String> questions;

        public CreateScorecardRequest(int position, String rawFilter, List<String> questions) {
            this.position = position;
            this.rawFilter = rawFilter;
            this.questions = questions;
        }
    }

    /**
     * Asks the fragment to refill its list adapter from the scorecards it holds.
     */
    public static class NotifyAdapterOfDataChangedEvent {
    }

    /**
     * Told when the server delete of a scorecard fails. The row is already gone from the list, so
     * the list is reloaded to bring the scorecard back. A swipe batch shares a flag that stops the
     * deletions still to come; a delete asked for from the card also tells the user why.
     */
    final class OnScorecardDeletionError implements ExpressErrorListener {
        private final AtomicBoolean stopDeleting;
        private final Activity activity;

        /**
         * Used for swipe batches: a failure sets the shared flag and reloads, but shows no
         * message.
         */
        OnScorecardDeletionError(AtomicBoolean stopDeleting) {
            this.stopDeleting = stopDeleting;
            this.activity = null;
        }

        /**
         * Used for deletes asked for from the card: the kept activity shows the error message.
         */
        OnScorecardDeletionError(ScorecardView.ScorecardDeleteRequest request, Activity activity) {
            this.stopDeleting = null;
            this.activity = activity;
        }

        @Override
        public boolean onMapiException(final MapiException e) {
            MLog.e(e, "Error deleting scorecard");
            if (stopDeleting != null) {
                stopDeleting.set(true);
            }
            // Falls back to the fragment's current activity when none was kept.
            final Activity host = activity != null ? activity : getActivity();
            if (AndroidUtil.isValid(host)) {
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            Toast.makeText(host, MapiErrorMessages.getErrorMessage(host, e.getErrorCode()), Toast.LENGTH_LONG).show();
                        }
                        if (isAdded()) {
                            reload();
                        }
                    }
                });
            }
            // Returns true in both cases, after logging and scheduling the UI work.
            return true;
        }
    }

    /**
     * The scorecard list loaders, by loader id.
     */
    public enum ScorecardLoaderType {
        INITIAL(LoaderId.SCORECARDS_LIST_LOADER),
        REORDER(LoaderId.REORDER_SCORECARDS),
        CREATE(LoaderId.CREATE_SCORECARD),
        RELOAD(LoaderId.RELOAD_SCORECARDS_LIST_LOADER);

        private final int loaderId;

        ScorecardLoaderType(int loaderId) {
            this.loaderId = loaderId;
        }

        /**
         * Linear search over the four values. An unknown id throws IllegalArgumentException.
         */
        public static ScorecardLoaderType forLoaderId(int loaderId) {
            for (ScorecardLoaderType type : values()) {
                if (type.loaderId == loaderId) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No scorecard loader with id " + loaderId);
        }

        /**
         * Same lookup under another name.
         */
        public static ScorecardLoaderType fromId(int loaderId) {
            return forLoaderId(loaderId);
        }

        /**
         * args: REORDER reads "ordered-scorecard_view-ids"; CREATE reads "scorecard-raw-filter",
         * "scorecard-questions" and "position".
         */
        public Loader<LoaderResult<List<Scorecard>>> createLoader(Context context, ScorecardsClient client, String email, Bundle args) {
            // RELOAD and any other value share the last branch, which reads no arguments.
            switch (this) {
                case INITIAL:
                    return client.createScorecardsListLoader(context, email);
                case REORDER:
                    return client.createReorderScorecardsLoader(context, args.getIntArray("ordered-scorecard_view-ids"), email);
                case CREATE:
                    return client.createCreateScorecardsLoader(context, args.getString("scorecard-raw-filter"),
                            Arrays.asList(args.getStringArray("scorecard-questions")), args.getInt("position"), email);
                case RELOAD:
                default:
                    return client.createReloadScorecardsLoader(context);
            }
        }
    }
}
