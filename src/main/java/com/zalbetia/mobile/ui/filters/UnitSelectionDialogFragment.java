/*
 * Shows a dialog with a search box over a paged list of unit tree nodes, loaded through the
 * LoaderManager from UnitsClient search loaders, and posts the chosen node on the event bus. Text
 * changes schedule a UNIT_SEARCH restart after 500 ms, and scrolling near the end restarts
 * UNIT_SEARCH_MORE from the running offset. onCreateLoader and onLoadFinished share the loading
 * and processing flags, offset, hasMore, recentNodes and two timers. A fresh search resets offset
 * and replaces the rows, while a page load drops the trailing MORE_AVAILABLE placeholder and
 * appends. Arguments from newInstance are read in onCreate, views are built in onCreateDialog, and
 * the first search starts in onActivityCreated.
 */
package com.zalbetia.mobile.ui.filters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.annotations.VisibleForTesting;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.units.UnitsClient;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.fragment.InjectingDialogFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.units.RecentUnitTreeNode;
import com.zalbetia.mobile.model.units.UnitTreeNode;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.EndlessScrollListener;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import unnamed.UnitTreeAdapter;

public class UnitSelectionDialogFragment extends InjectingDialogFragment implements LoaderManager.LoaderCallbacks<LoaderResult<List<UnitTreeNode>>>, SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    /**
     * Argument key for the ExpressModule enum name; when the key is absent, onCreate uses
     * "responses" and passes it to ExpressModule.valueOf.
     */
    public static final String MODULE_ARG = "module";

    /**
     * Tag set on the SearchView that createView builds, so the view can be found by tag in the
     * dialog's view tree.
     */
    @VisibleForTesting
    public static final String SEARCH_VIEW_TAG = "unit-selector-search-view-tag";

    private CharSequence title;
    private CharSequence searchTitle;

    ArrayAdapter<UnitTreeNode> adapter;
    ListView listView;
    SearchView searchView;

    /**
     * Number of units asked for in each loader call, read from the units_paging_size integer
     * resource in onCreate.
     */
    private int pageSize;

    @Inject
    ISessionHelper mSessionHelper;

    /**
     * Set by injection and replaced whenever onUserInfoUpdated receives a bus event; passed to
     * showAlert when a load fails.
     */
    @Inject
    UserInfo mUserInfo;

    /**
     * id of the module to load data from.
     */
    private ExpressModule module;

    /**
     * the last offset requested.
     */
    private int offset;

    /**
     * more data available.
     */
    boolean hasMore;
    /**
     * Inflated in createView; updateEmptyView looks up its empty-view ids inside it.
     */
    View rootView;
    /**
     * Non-null only while a typed search is pending; onCreateLoader accepts a UNIT_SEARCH with a
     * non-empty term only while it is set, and cancelSearchTimer nulls it.
     */
    private Timer searchTimer;

    private UnitsClient unitsClient;

    /**
     * true when asynchronous task is running.
     */
    volatile boolean loading;

    /**
     * true when is processing loaded data.
     */
    volatile boolean processing;
    /**
     * Reset when a fresh search replaces the rows, so page counting starts over.
     */
    private EndlessScrollListener scrollListener;
    /**
     * Filled from the not-allowed-keys argument and handed to the adapter; it is an empty set when
     * the argument is absent.
     */
    private Set<String> notAllowedKeys;
    /**
     * Current query; once onQueryTextChange runs, an empty query is held as null rather than "".
     */
    private String searchTerm = "";
    /**
     * When true, nodes of type ROOT from the loader are left out of the list.
     */
    private boolean hideAll;
    /**
     * RecentUnitTreeNode entries of the current search; regular nodes that this set contains are
     * not added again, so a recent unit appears once.
     */
    private Set<UnitTreeNode> recentNodes = new HashSet<UnitTreeNode>();
    /**
     * Pending timer that clears the list if a fresh search is still loading; its task compares
     * itself with this field by identity, so only the newest timer acts.
     */
    private Timer clearTimer;

    /**
     * label to show on extra button. extra button is not displayed when no listener or label is provided.
     */
    private CharSequence extraButtonLabel;
    /**
     * responseKind and responseArgs are copied unchanged into each UnitSelectedMessage this dialog
     * posts.
     */
    private int responseKind;
    private Bundle responseArgs;

    /**
     * Must be set through setExtraButtonListener before onCreateDialog runs, or no neutral button
     * is added even when a label was given; it is not stored in the arguments.
     */
    View.OnClickListener extraButtonListener;

    /**
     * A host activity implementing this supplies the style that onCreateDialog wraps around the
     * builder's context.
     */
    public interface CustomDialogStyleProvider {
        @StyleRes int getDialogStyle();
    }

    /**
     * Create a new instance of UnitSelectionDialogFragment
     */
    public static UnitSelectionDialogFragment newInstance(String title, ExpressModule module, int responseKind, Bundle responseArgs) {
        // Passes no search title, extra label or keys; onCreate then uses the title as the search
        // title.
        return newInstance(title, null, module, null, null, false, responseKind, responseArgs);
    }

    /**
     * Create a new instance of UnitSelectionDialogFragment with an extra button
     */
    public static UnitSelectionDialogFragment newInstance(CharSequence title, ExpressModule module, CharSequence extraButtonLabel, @Nullable ArrayList<String> notAllowedKeys, int responseKind, Bundle responseArgs) {
        // Uses the title as the search title as well, with hideAll false.
        return newInstance(title, title, module, extraButtonLabel, notAllowedKeys, false, responseKind, responseArgs);
    }

    /**
     * Packs every value into the argument bundle, which onCreate reads back after recreation. A
     * null module is left out, so onCreate falls back to "responses"; a null key list is left out
     * and yields an empty set.
     */
    public static UnitSelectionDialogFragment newInstance(CharSequence title, CharSequence searchTitle, ExpressModule module, CharSequence extraButtonLabel, @Nullable ArrayList<String> notAllowedKeys, boolean hideAll, int responseKind, Bundle responseArgs) {
        UnitSelectionDialogFragment f = new UnitSelectionDialogFragment();

        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("searchTitle", searchTitle);
        if(module != null) {
            args.putString(MODULE_ARG, module.name());
        }
        args.putCharSequence("extra-button-label", extraButtonLabel);
        if(notAllowedKeys != null) {
            args.putStringArrayList("not-allowed-keys", notAllowedKeys);
        }
        args.putBoolean("hideAll", hideAll);

        args.putInt("response-kind-arg", responseKind);
        args.putBundle("response-argss-arg", responseArgs);

        f.setArguments(args);

        // onCreateDialog can still replace this theme with the host's style through
        // CustomDialogStyleProvider.
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.zalbetia_DialogTheme);
        f.setCancelable(true);
        return f;
    }

    /**
     * Create a new instance of UnitSelectionDialogFragment with the default module
     */
    public static UnitSelectionDialogFragment newInstance(String title, int responseKind, Bundle responseArgs) {
        // Uses a null module, so the "responses" default applies.
        return newInstance(title, null, responseKind, responseArgs);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection has to happen before onCreate, which builds the UnitsClient from
        // mSessionHelper.
        injectDependencies();
        // Registered here and unregistered in onDestroy, so bus events reach onUserInfoUpdated
        // over that span.
        BusProvider.INSTANCE.getBus().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getCharSequence("title");
        searchTitle = getArguments().getCharSequence("searchTitle");
        // An empty or missing search title falls back to the title; it is used in the search hint.
        if(TextUtils.isEmpty(searchTitle)) {
            searchTitle = title;
        }

        notAllowedKeys = new HashSet<String>();
        ArrayList<String> notAllowedList = getArguments().getStringArrayList("not-allowed-keys");
        if(notAllowedList != null) {
            notAllowedKeys.addAll(notAllowedList);
        }

        hideAll = getArguments().getBoolean("hideAll", false);

        // Only a missing key gives "responses"; an empty string stored under the key sets module
        // to null.
        String modArg = getArguments().getString(MODULE_ARG, "responses");
        module = modArg.isEmpty() ? null : ExpressModule.valueOf(modArg);

        offset = savedInstanceState != null ? savedInstanceState.getInt("currentOffset", 0) : 0;

        // A missing key gives null, which the code below treats like an empty query.
        searchTerm = savedInstanceState != null ? savedInstanceState.getString("searchTerm") : "";
        unitsClient = new UnitsClient(mSessionHelper);

        pageSize = getResources().getInteger(R.integer.units_paging_size);
        extraButtonLabel = getArguments().getCharSequence("extra-button-label");

        responseKind = getArguments().getInt("response-kind-arg");
        responseArgs = getArguments().getBundle("response-argss-arg");
    }

    public void setExtraButtonListener(View.OnClickListener extraButtonListener) {
        this.extraButtonListener = extraButtonListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Always starts at offset 0; onCreateLoader builds a loader for this only if searchTerm is
        // empty or a search timer is pending.
        Bundle args = new Bundle();
        args.putInt("offset", 0);
        getLoaderManager().restartLoader(LoaderId.UNIT_SEARCH, args, this);
    }

    @SuppressWarnings("ConstantConditions")
    public View createView(LayoutInflater inflater, final ViewGroup container) {
        rootView = inflater.inflate(R.layout.unit_selector_fragment, container, false);
        assert rootView != null;

        listView = (ListView) rootView.findViewById(R.id.unit_list);

        // The SearchView is built in code and added to bar_layout instead of being inflated.
        searchView = new SearchView(getActivity());
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search sets an empty query, which onQueryTextChange turns into a
                // reload of the unfiltered list.
                searchView.setQuery("", true);
                return true;
            }
        });

        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.unit_search_hint, searchTitle));
        // Starts unfocusable; onLoadFinished makes it focusable only when an empty search returns
        // no recent units.
        searchView.setFocusable(false);
        searchView.setFocusableInTouchMode(false);
        searchView.setTag(SEARCH_VIEW_TAG);
        searchView.clearFocus();

        ViewGroup barLayout = (ViewGroup) rootView.findViewById(R.id.bar_layout);
        barLayout.addView(searchView);

        // Shows the plain empty view until a load begins.
        updateEmptyView(android.R.id.empty);

        adapter = new UnitTreeAdapter(getActivity(), android.R.layout.simple_list_item_1, notAllowedKeys);

        // onLoadMore asks for the next page only when no load is running or being processed and
        // the last result held a MORE_AVAILABLE node.
        scrollListener = new EndlessScrollListener(5) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Any scroll movement takes focus away from the search box.
                if(scrollState != SCROLL_STATE_IDLE) {
                    searchView.clearFocus();
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(!loading && !processing && hasMore) {
                    loadNextPage(page);
                }
            }
        };
        listView.setOnScrollListener(scrollListener);

        InstrumentationCallbacks.setOnItemClickListenerCalled(listView, this);
        listView.setAdapter(adapter);
        return rootView;
    }

    private void resetScroll() {
        scrollListener.reset();
    }

    /**
     * Posts to the UI thread and does nothing until createView has set listView; the previous
     * empty view is hidden before the new one is set, so only one of them shows.
     */
    private void updateEmptyView(final int emptyViewId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(listView != null) {

                    if(listView.getEmptyView() != null) {
                        listView.getEmptyView().setVisibility(View.GONE);
                    }

                    listView.setEmptyView(rootView.findViewById(emptyViewId));
                }
            }
        });
    }

    /**
     * Page 0 is ignored; for any other page the request starts at offset, the count of regular
     * nodes received so far, and the page number itself is not sent.
     */
    final void loadNextPage(int page) {
        if(page > 0) {
            Bundle args = new Bundle();
            args.putInt("offset", offset);
            getLoaderManager().restartLoader(LoaderId.UNIT_SEARCH_MORE, args, this);
        }
    }

    @Override
    @SuppressWarnings("AccessStaticViaInstance")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        FragmentActivity parentActivity = getActivity();

        // A host that implements CustomDialogStyleProvider gets its style applied to the dialog's
        // context.
        if(parentActivity instanceof UnitSelectionDialogFragment.CustomDialogStyleProvider) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(parentActivity,
                    ((UnitSelectionDialogFragment.CustomDialogStyleProvider)parentActivity).getDialogStyle()));
        }
        else {
            builder = new AlertDialog.Builder(getActivity());
        }

        // createView runs here, so the list and search view exist once the dialog is built; the
        // cancel button only closes the dialog.
        builder
                .setTitle(title)
                .setView(createView(getActivity().getLayoutInflater(), null))
                .setNegativeButton(android.R.string.cancel, null);

        // The neutral button needs both a non-empty label and a listener.
        if(!TextUtils.isEmpty(extraButtonLabel) && extraButtonListener != null) {
            builder.setNeutralButton(extraButtonLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses first, then calls the listener with a null view.
                    dialog.dismiss();
                    extraButtonListener.onClick(null);
                }
            });
        }
        return builder.create();
    }

    /** We implement this to directly handle a selection. */
    @Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        UnitTreeNode item = adapter.getItem(position);

        // MORE_AVAILABLE placeholder rows ignore taps; any other node is recorded through
        // UnitsClient, posted with responseKind and responseArgs, and the dialog closes.
        if(item != null && item.getType() != UnitTreeNode.NodeType.MORE_AVAILABLE) {
            unitsClient.recordUnitSelection(getActivity(), item);
            BusProvider.INSTANCE.getBus().post(new UnitSelectionDialogFragment.UnitSelectedMessage(responseKind, responseArgs, item));
            dismiss();
        }
    }

    @Subscribe
    public void onUserInfoUpdated(UserInfo userInfo) {
        MLog.d("onUserInfoUpdated");
        mUserInfo = userInfo;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, since searches run from text changes.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Empty text becomes null, so "" and null compare as the same term below.
        if(TextUtils.isEmpty(newText)) {
            newText = null;
        }

        // Goes on only when the term changed: null to "ab" or "ab" to "abc" pass, while null to
        // null or "ab" to "ab" stop here.
        if((searchTerm != null || newText != null) && (searchTerm == null || !searchTerm.equals(newText))) {
            searchTerm = newText;

            // Drops a running page load so its rows are not appended to the new search.
            if(getLoaderManager().hasRunningLoaders()) {
                getLoaderManager().destroyLoader(LoaderId.UNIT_SEARCH_MORE);
            }
            // Only one timer exists at a time; further keystrokes within 500 ms just update
            // searchTerm, and the single restart reads the term when the loader is created, so
            // typing "a", "ab", "abc" quickly gives one search for "abc".
            if(searchTimer == null) {
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        final Bundle args = new Bundle();
                        args.putInt("offset", 0);
                        // The LoaderManager must be called on the main thread (it throws on the
                        // timer's thread).
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // searchTimer is still non-null here, which lets onCreateLoader
                                // accept this restart; onCreateLoader then cancels and clears it.
                                getLoaderManager().restartLoader(LoaderId.UNIT_SEARCH, args, UnitSelectionDialogFragment.this);
                            }
                        });
                    }
                }, 500);
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending search, while the typed term stays in searchTerm.
        cancelSearchTimer();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onAttach.
        BusProvider.INSTANCE.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public Loader<LoaderResult<List<UnitTreeNode>>> onCreateLoader(int id, Bundle args) {
        // Stays null when the condition below fails or the id is neither search id.
        Loader<LoaderResult<List<UnitTreeNode>>> loader = null;

        // page loads always run; search loads only when the search timer fired or the search term is empty.
        if(id == LoaderId.UNIT_SEARCH_MORE || searchTimer != null || TextUtils.isEmpty(searchTerm)) {

            if(id == LoaderId.UNIT_SEARCH_MORE || id == LoaderId.UNIT_SEARCH) {

                // Clears any pending search timer, so a later UNIT_SEARCH restart with a non-empty
                // term waits for the next text change.
                cancelSearchTimer();

                // Stays true until the finally block in onLoadFinished; it blocks onLoadMore and
                // lets the clear timer act.
                loading = true;
                updateEmptyView(R.id.empty_loading);

                if(id == LoaderId.UNIT_SEARCH) {
                    // A fresh search counts regular nodes from zero again.
                    offset = 0;

                    // clear the list after 500ms if still loading
                    if(clearTimer != null) {
                        clearTimer.cancel();
                    }
                    // Held in a final local so the task can compare itself with clearTimer.
                    final Timer timer = new Timer();
                    clearTimer = timer;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            if(loading && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clears only if the load is still pending, no result is
                                        // being processed and no newer search replaced this timer;
                                        // a result within 500 ms keeps the old rows until the new
                                        // ones replace them.
                                        if(loading && !processing && clearTimer == timer) {
                                            adapter.clear();
                                        }
                                    }
                                });
                            }
                        }
                    }, 500);
                }

                // A null searchTerm is sent as "", and the offset comes from args with 0 as the
                // default.
                loader = unitsClient.createUnitsSearchLoader(getActivity(), module, searchTerm == null ? "" : searchTerm, args != null ? args.getInt("offset", 0) : 0, pageSize);
            }
        }
        return loader;
    }

    /**
     * Cancels and nulls searchTimer; it does nothing when no search is pending.
     */
    private void cancelSearchTimer() {
        if(searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<List<UnitTreeNode>>> loader, LoaderResult<List<UnitTreeNode>> result) {

        try {
            // Set while the adapter changes, so onLoadMore and the clear timer keep off the list.
            processing = true;

            List<UnitTreeNode> units = result.getData();

            // Set true again only when the results contain a MORE_AVAILABLE node.
            hasMore = false;
            updateEmptyView(android.R.id.empty);

            if(adapter != null) {
                // disabling notification is faster. call notifyDataChange after all removes.
                adapter.setNotifyOnChange(false);

                // Page loads keep recentNodes, so later pages still skip units already listed as
                // recent.
                if(loader.getId() == LoaderId.UNIT_SEARCH) {
                    recentNodes.clear();
                }

                // For a page load only the trailing MORE_AVAILABLE row is removed; a fresh search
                // resets the scroll listener and clears every row.
                if(!adapter.isEmpty()) {
                    if(loader.getId() == LoaderId.UNIT_SEARCH_MORE) {
                        // remove loading item
                        UnitTreeNode lastUnit = adapter.getItem(adapter.getCount() - 1);
                        if(lastUnit.getType() == UnitTreeNode.NodeType.MORE_AVAILABLE) {
                            adapter.remove(lastUnit);
                        }
                    }
                    else {
                        resetScroll();
                        adapter.clear();
                    }
                }

                // update adapter with the loaded data.
                for(UnitTreeNode tree : units) {
                    // ROOT nodes are dropped when hideAll is set, and they do not advance offset.
                    if(tree.getType() == UnitTreeNode.NodeType.ROOT && hideAll) {
                        continue;
                    }

                    // Recent and placeholder nodes do not advance offset; a page of 2 recent, 20
                    // regular and 1 placeholder moves offset by 20 and sets hasMore.
                    if(tree instanceof RecentUnitTreeNode || tree.getType() == UnitTreeNode.NodeType.MORE_AVAILABLE) {
                        if(tree instanceof RecentUnitTreeNode) {
                            recentNodes.add(tree);
                            adapter.add(tree);
                        }
                        else {
                            adapter.add(tree);
                            hasMore = true;
                        }
                    }
                    else {
                        // Counted even when the node is skipped below as already recent, so the
                        // next page starts after it.
                        offset++;

                        // add to main tree only if it was not returned as recent.
                        if(!recentNodes.contains(tree)) {
                            adapter.add(tree);
                        }
                    }
                }
                adapter.notifyDataSetChanged();

                if(loader.getId() == LoaderId.UNIT_SEARCH) {
                    // A fresh search scrolls back to the top.
                    listView.setSelectionAfterHeaderView();

                    // on an empty search, focus the search view only when there are no recent units.
                    if(TextUtils.isEmpty(searchTerm)) {

                        if(recentNodes.isEmpty()) {
                            searchView.setFocusable(true);
                            searchView.setFocusableInTouchMode(true);
                            searchView.requestFocus();
                            searchView.requestFocusFromTouch();
                            searchView.setIconified(false);

                        }
                        else {
                            searchView.setFocusable(false);
                            searchView.setFocusableInTouchMode(false);
                            searchView.clearFocus();
                        }
                    }
                }
            }
        }
        catch (MapiException.NetworkErrorException e) {
            // Network errors close the dialog without a message; dismiss is posted to the main
            // looper.
            if(getActivity() != null) {
                // dismiss dialog on UI thread.
                new Handler(getActivity().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        }
        catch (Exception e) {
            // Any other failure, including one from getData, lands here.
            MLog.e(e, "unhandled exception");

            // The generic error message is followed by the exception text. A ZalbetiaBaseActivity
            // shows it itself; any other host gets an alert.
            String text = getResources().getString(R.string.errorRetrievingData) + "\n" + e.getLocalizedMessage();
            if(getActivity() instanceof ZalbetiaBaseActivity) {
                ((ZalbetiaBaseActivity)getActivity()).showError(text);
            }
            else {
                // Hosts other than ZalbetiaBaseActivity get an alert built with the current
                // mUserInfo.
                VersionDependentUtils.getInstance().showAlert(getActivity(), null, mUserInfo, text);
            }
            // dismiss dialog on UI thread.
            if(getActivity() != null) {
                new Handler(getActivity().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        } finally {
            // Only a UNIT_SEARCH result stops the clear timer, so it cannot empty the new rows;
            // both flags are cleared after every result, even a failed one.
            if(loader.getId() == LoaderId.UNIT_SEARCH && clearTimer != null) {
                clearTimer.cancel();
                clearTimer = null;
            }
            processing = false;
            loading = false;
        }
    }

    /**
     * Nothing is kept from the loader, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<LoaderResult<List<UnitTreeNode>>> loader) {
    }

    /**
     * Bus event carrying the request's kind and arguments together with the chosen node.
     */
    public static class UnitSelectedMessage {
        public final int kind;
        @NonNull
        public final Bundle args;
        public final UnitTreeNode selection;

        public UnitSelectedMessage(int kind, Bundle args, UnitTreeNode selection) {
            this.kind = kind;
            // Null args become an empty Bundle, which keeps the @NonNull promise on the field.
            this.args = (args == null) ? new Bundle() : args;
            this.selection = selection;
        }
    }

    private void injectDependencies() {
        getComponent(ActivityComponent.class).inject(this);
    }
}
