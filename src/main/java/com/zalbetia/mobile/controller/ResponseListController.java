/*
 * Drives a paged list of responses. It keeps the current filter and the cache flags in
 * SharedPreferences, reacts to Otto bus events (filter changes, session refresh, network recovery,
 * logout) and fetches pages of 50 rows through the REST API into the response list model. A reload
 * clears the list, resets the offset and calls loadPage. Each loaded page advances the offset and
 * marks the data complete when fewer than 50 rows come back; maybeLoadMore fetches the next page
 * until then. A generation counter drops results from superseded requests, bus events arrive only
 * between onActivityResume and onActivityPause, and UI callbacks go to the view contract.
 */
package com.zalbetia.mobile.controller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.VisibleForTesting;

import com.google.gson.JsonElement;
import com.zalbetia.mapi.api.error.MapiException.NetworkErrorException;
import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.common.MiscUtil;
import com.zalbetia.mobile.common.Strings;
import com.zalbetia.mobile.db.Response;
import com.zalbetia.mobile.dto.GetLastResponsesExpressResponseDto;
import com.zalbetia.mobile.dto.RestApiError;
import com.zalbetia.mobile.dto.mapper.ResponseDtoModelMapper;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.IResponseList;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.filters.FilterFragment.FilterBusyStart;
import com.zalbetia.mobile.support.filters.FilterFragment.FiltersChangedEvent;
import com.zalbetia.mobile.support.mapi.ExpressSession.NetworkConnectedEvent;
import com.zalbetia.mobile.support.mapi.ExpressSession.SessionExpiredEvent;
import com.zalbetia.mobile.support.mapi.ExpressSession.SessionRefreshedEvent;
import com.squareup.otto.Subscribe;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;

public class ResponseListController implements IConstants {

	final IToaster toaster;

    /**
     * Static, so one background thread is shared by every instance: it runs the delayed reload and
     * the filter restore, so those tasks never run at the same time.
     */
    private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private static final String logTag = ResponseListController.class.getCanonicalName();

    private final ISessionHelper sessionHelper;
    private final IResourceProvider resourceProvider;
    private final IResponseList responseList;
    private final IZalbetiaRestApi restApi;
    private final Scheduler scheduler;
    private final INavigationHelper navigationHelper;
    private final SharedPreferences sharedPreferences;
    /**
     * Encoded filter data sent with each page request and stamped on every saved row. It is
     * restored from "keyCurrentFilter" at construction, and while it is null or empty loadPage
     * does nothing.
     */
    private String currentFilter;
    /**
     * Guarded by filtersEventLock. filtersEventApplied records that a live event has been applied,
     * so the asynchronous restore from preferences cannot overwrite a newer event.
     */
    private FiltersChangedEvent lastFiltersChangedEvent;
    private final Object filtersEventLock = new Object();
    private boolean filtersEventApplied;
    private boolean socialMediaEnabled;
    /**
     * Number of rows loaded so far under the current filter. It is sent as the request offset and
     * reset to 0 by resetAndLoadPage and initialize.
     */
    private int offset;
    /**
     * Starts true, so maybeLoadMore does nothing until initialize sets it false. It becomes true
     * again once a page shorter than 50 rows arrives.
     */
    private boolean dataComplete = true;
    private boolean loading;
    private boolean networkError;
    /**
     * Bumped for each request and each reset. Callbacks compare the value they captured and are
     * ignored once it has moved on; volatile makes a bump on one thread visible on the scheduler's
     * thread.
     */
    private volatile int loadGeneration;
    private IResponseListViewContract viewContract;

    @Inject
    public ResponseListController(IResponseList responseList, ISessionHelper sessionHelper,
                                  IResourceProvider resourceProvider, IZalbetiaRestApi restApi,
                                  Scheduler scheduler, INavigationHelper navigationHelper,
                                  SharedPreferences sharedPreferences, IToaster toaster) {
        MLog.d("DI ResponseListController()");
        this.responseList = responseList;
        this.sessionHelper = sessionHelper;
        this.resourceProvider = resourceProvider;
        this.restApi = restApi;
        this.scheduler = scheduler;
        this.navigationHelper = navigationHelper;
        this.sharedPreferences = sharedPreferences;
		this.toaster = toaster;
        // The filter is read synchronously, but the last filter event is restored on the executor,
        // so getLastFiltersChangedEvent may return null until that task has run.
        currentFilter = sharedPreferences.getString("keyCurrentFilter", null);
        scheduleRestoreFilters();
    }

    public void setResponseListViewContract(IResponseListViewContract viewContract) {
        this.viewContract = viewContract;
    }

    public String getCurrentFilter() {
        return currentFilter;
    }

    @VisibleForTesting
    void setCurrentFilter(String currentFilter) {
        this.currentFilter = currentFilter;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getString already sees the new value.
        sharedPreferences.edit().putString("keyCurrentFilter", currentFilter).apply();
    }

    public FiltersChangedEvent getLastFiltersChangedEvent() {
        synchronized (filtersEventLock) {
            return lastFiltersChangedEvent;
        }
    }

    /**
     * Marks the event as applied inside the lock before the asynchronous persist, so a pending
     * restoreLastFiltersChangedEvent will not replace it; this holds for the null event sent on
     * logout too.
     */
    private void applyFiltersChangedEvent(FiltersChangedEvent event) {
        synchronized (filtersEventLock) {
            lastFiltersChangedEvent = event;
            filtersEventApplied = true;
        }
        persistFiltersAsync(event);
    }

    private boolean isDataValid() {
        // Defaults to false when never written, so on a fresh install shouldReloadContent returns
        // true.
        return sharedPreferences.getBoolean("keyIsDataValid", false);
    }

    public void setIsDataValid(boolean isDataValid) {
        sharedPreferences.edit().putBoolean("keyIsDataValid", isDataValid).apply();
    }

    private long getDataRetrievedTime() {
        return sharedPreferences.getLong(KEY_DATA_RETRIEVED_DATETIME, 0);
    }

    private void setDataRetrievedTime(long dataRetrievedTime) {
        sharedPreferences.edit().putLong(KEY_DATA_RETRIEVED_DATETIME, dataRetrievedTime).apply();
    }

    private boolean isSocialMediaEnabled() {
        return socialMediaEnabled;
    }

    @VisibleForTesting
    int getOffset() {
        return offset;
    }

    @VisibleForTesting
    void setOffset(int offset) {
        this.offset = offset;
    }

    @VisibleForTesting
    boolean isDataComplete() {
        return dataComplete;
    }

    @VisibleForTesting
    void setDataComplete(boolean dataComplete) {
        this.dataComplete = dataComplete;
    }

    private boolean isDataStale() {
        // cached data older than one minute is stale
        boolean rval = System.currentTimeMillis() - getDataRetrievedTime() > 60000L;
        MLog.d("isDataStale = %b", rval);
        return rval;
    }

    /**
     * Returns true if we shouldn't display the cached data.
     */
    public boolean shouldReloadContent() {
        // The valid flag is cleared by server errors and by filter busy starts, and set again by
        // onFilterChange; the timestamp comes from handleLastResponses.
        return !isDataValid() || isDataStale();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Every change is pushed to the view, which reads isLoading() back to update itself.
     */
    private void setLoading(boolean isLoading) {
        loading = isLoading;
        if (viewContract != null) {
            viewContract.updateIsLoadingUi();
        }
    }

    public boolean isNetworkError() {
        return networkError;
    }

    /**
     * Must run before the first load. It resets paging so maybeLoadMore will fetch, and the social
     * media flag is stamped on every row saved afterwards.
     */
    public void initialize(boolean socialMediaEnabled) {
        this.socialMediaEnabled = socialMediaEnabled;
        this.responseList.setIsSocialMediaEnabled(socialMediaEnabled);
        this.offset = 0;
        this.dataComplete = false;
    }

    /**
     * Looks up the row by its local id and opens the "response" screen with a JSON argument
     * carrying the server id, e.g. {"id":42}, then marks the row as read. An unknown id shows a
     * brief toast instead.
     */
    public void onListItemTapped(Activity activity, long id) {
        Response response = responseList.load(id);
        if (response != null) {
            String data = String.format("{\"id\":%d}", response.getServerId());
            navigationHelper.navigateTo(activity, "response", data);
            responseList.markResponseAsRead(response);
        } else {
			toaster.showBriefly(resourceProvider.getText(2));
        }
    }

    /**
     * Clears the stored previous id and the list, then resets paging and loads the first page.
     * With isAlreadyUiThread the list view is also cleared and the load runs on the executor after
     * one second; otherwise the load runs on the calling thread, and the view is cleared only when
     * the filter changed.
     */
    private void reloadContentInternal(boolean isAlreadyUiThread, boolean filterChanged) {
        MLog.d("NETLOG reloadContent");
        if (viewContract != null) {
            viewContract.onStartReloadContent();
            // it will take some time to load the first page, give the user some feedback
            if (viewContract != null) {
                viewContract.setLoadingProgressIndicatorVisibility(true);
                viewContract.hideLoadingFooter();
            }
        }
        setPreviousId(null);
        if (isAlreadyUiThread || filterChanged) {
            responseList.clearContentAndListView(currentFilter);
        } else {
            responseList.clearContent();
        }
        if (isAlreadyUiThread) {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    MLog.d("NETLOG reloadContent, delayed");
                    resetAndLoadPage();
                }
            }, 1, TimeUnit.SECONDS);
        } else {
            resetAndLoadPage();
        }
    }

    /**
     * Serialises reloads on this instance's monitor, except under Espresso tests, where the reload
     * runs without the lock.
     */
    public void reloadContent(boolean isAlreadyUiThread, boolean filterChanged) {
        if (MiscUtil.isRunningEspressoTest()) {
            reloadContentInternal(isAlreadyUiThread, filterChanged);
        } else {
            synchronized (this) {
                reloadContentInternal(isAlreadyUiThread, filterChanged);
            }
        }
    }

    /**
     * Called for the next page. It shows the footer and loads at the current offset unless the
     * last page was short; loadPage itself returns early while a request is in flight.
     */
    public void maybeLoadMore() {
        MLog.d("maybeLoadMore mIsDataComplete = %b", isDataComplete());
        if (!isDataComplete()) {
            if (viewContract != null) {
                viewContract.showLoadingFooter();
            }
            loadPage();
        }
    }

    public void clearContent() {
        responseList.clearContentAndListView(currentFilter);
    }

    @Subscribe
    public void onFilterBusyStart(FilterBusyStart event) {
        MLog.d("FBVC onFilterBusyStart ignoreClosedPanel = %b", event.ignoreClosedPanel);
        if (viewContract != null)  {
            viewContract.setLoadingProgressIndicatorVisibility(true);
            viewContract.hideLoadingFooter();
        }
        // Clears the list while the filter panel works, so rows for the old filter are not shown.
        // Until the panel's change arrives the data is invalid: a change missed while paused (the
        // module restart of a session change pauses the list) is reloaded on resume.
        responseList.clearContentAndListView(currentFilter);
        setIsDataValid(false);
    }

    /**
     * Stores and persists the event first. Then, if the filter counts as changed, it saves the new
     * filter, marks the data valid and posts ReloadContentEvent rather than reloading here.
     * Example: current "a", new "a", applied false gives no reload; with applied true it reloads.
     */
    @Subscribe
    public void onFilterChange(FiltersChangedEvent event) {
        MLog.d("FBVC onFilterChange");
        applyFiltersChangedEvent(event);
        String newFilter = event.filterSet != null ? event.filterSet.getData() : null;
        // A null current filter always counts as changed, so the first event triggers a reload
        // even when the new data is null. An applied set reloads too: its load's busy start cleared
        // the list, and a session change (a language change) loads the same set again.
        boolean filterChanged = currentFilter == null || !currentFilter.equals(newFilter) || event.applied;
        MLog.d("onFilterChange current %s, new %s", currentFilter, newFilter);
        if (filterChanged) {
            setCurrentFilter(newFilter);
            setIsDataValid(true);
            BusProvider.INSTANCE.getBus().post(ReloadContentEvent.Instance);
        }
    }

    /**
     * Reloads on the posting thread with filterChanged true, so the list view is cleared under the
     * new filter before the first page is requested.
     */
    @Subscribe
    public void onReloadContent(ReloadContentEvent event) {
        MLog.d("FBVC onReloadContent");
        reloadContent(false, true);
    }

    @Subscribe
    public void onSessionExpiredEvent(SessionExpiredEvent sessionExpiredEvent) {
        // set to loading until we get a session refreshed event
        MLog.d("SESS onSessionExpiredEvent");
        viewContract.setLoadingProgressIndicatorVisibility(true);
    }

    @Subscribe
    public void onSessionRefreshedEvent(SessionRefreshedEvent event) {
        // on session refresh we clear and reload content
        MLog.d("SESS onSessionRefreshedEvent");
        reloadContent(false, true);
    }

    /**
     * Clears both the stored filter and the last filter event. Until a new filter event arrives,
     * loadPage makes no request.
     */
    @Subscribe
    public void onLogoutRequest(LoginController.LogoutRequestEvent event) {
        setCurrentFilter(null);
        applyFiltersChangedEvent(null);
    }

    @Subscribe
    public void onNetworkConnected(NetworkConnectedEvent event) {
        MLog.d("onNetworkConnected");
        resumeAfterNetworkError();
    }

    /**
     * Only records the error. The reload waits for onNetworkConnected or for a service-available
     * event.
     */
    @Subscribe
    public void onNetworkError(NetworkErrorException e) {
        MLog.d("onNetworkError");
        networkError = true;
    }

    @Subscribe
    public void onServiceAvailabilityChange(ServiceAvailabilityChangeEvent event) {
        if (event.isServiceAvailable) {
            resumeAfterNetworkError();
        }
    }

    /**
     * Maps the DTO to the database model with the shared Gson instance and tags it with the
     * current filter and the social media flag before saving.
     */
    private void saveResponseDto(com.zalbetia.mobile.dto.Response responseDto) {
        Response response = ResponseDtoModelMapper.dtoToModel(GsonUtil.sGson, responseDto);
        response.setFilterData(getCurrentFilter());
        response.setIsSocialMediaEnabled(isSocialMediaEnabled());
        responseList.saveResponse(response);

    }

    /**
     * Clears the flag before retrying, so repeated connect or availability events retry only once
     * per recorded error. The retry clears the content but not the list view.
     */
    private void resumeAfterNetworkError() {
        if (networkError) {
            networkError = false;
            retryReload(false);
        }
    }

    /**
     * Example: at offset 0, a page of 50 rows gives dataComplete false and offset 50; a following
     * page of 12 gives true and 62. The empty view shows only when a short page leaves the offset
     * at 0. When the list is null, only a warning is logged and the loading flag is left to
     * finallyDo.
     */
    private void saveResponseList(final GetLastResponsesExpressResponseDto responseDto) {
        List<JsonElement> list = null;
        if (responseDto.getData() != null && responseDto.getData().getResult() != null) {
            list = responseDto.getData().getResult().getTable();
        }
        if (list != null) {
            setDataComplete(list.size() < 50);
            setOffset(getOffset() + list.size());
            boolean shouldShowEmptyView = isDataComplete() && getOffset() == 0;
            if (viewContract != null) {
                viewContract.setEmptyViewVisibility(shouldShowEmptyView);
                viewContract.onEndReloadContent();
            }
            MLog.d("saveResponsesForWebViewResponseForm list size = %d, mIsDataComplete = %b, shouldShowEmptyView = %b",
                list.size(), isDataComplete(), shouldShowEmptyView);
            // Each element is written back to a JSON string and parsed as a Response DTO before
            // saving; the raw list is then also passed on with the filter.
            for (JsonElement jsonElement : list) {
                com.zalbetia.mobile.dto.Response itemDto =
                        GsonUtil.fromJson(jsonElement.toString(), com.zalbetia.mobile.dto.Response.class);
                saveResponseDto(itemDto);
            }
            responseList.saveResponsesForWebViewResponseForm(list, currentFilter);
            setLoading(false);
        } else {
            MLog.w("saveResponsesForWebViewResponseForm list is null?");
        }
    }

    private void setPreviousId(String previousId) {
        sharedPreferences.edit().putString("keyPreviousId", previousId).apply();
    }

    /**
     * Runs only for a current-generation response. A server error code marks the data invalid and
     * passes the code to processServerError, leaving the list and the timestamp unchanged.
     * Otherwise a first page (offset 0) clears stored content before saving, and the retrieval
     * time is recorded for isDataStale.
     */
    void handleLastResponses(final GetLastResponsesExpressResponseDto responseDto) {
        MLog.d("NETLOG getPageOfResponses Action1<GetLastResponsesExpressResponseDto>");
        if (responseDto.getErrorCode() != null) {
            MLog.d("NETLOG getPageOfResponses Action1<GetLastResponsesExpressResponseDto> errorCode = %d, errorMessage = %s",
                responseDto.getErrorCode(), responseDto.getErrorMessage());
            setIsDataValid(false);
            ZalbetiaRestApi.processServerError("getLastResponsesForObservable",
                    responseDto.getErrorCode(), responseDto.getErrorMessage());
        } else {
            if (getOffset() == 0) {
                MLog.d("DBLOG getPageOfResponses calling mResponseList.clearContent()");
                responseList.clearContent();
            }
            saveResponseList(responseDto);
            setDataRetrievedTime(System.currentTimeMillis());
        }
    }

    /**
     * Clears the loading flag and posts a toast whose message falls back to the resource
     * provider's text. Any exception thrown along the way is logged and swallowed, so the
     * subscriber's error path does not throw.
     */
    void handleLoadError(Throwable throwable) {
        MLog.d(throwable, "NETLOG getPageOfResponses onError");
        try {
            setLoading(false);
            MLog.d(throwable, "NETLOG");
            RestApiError errorDto = null;
            final String message = errorDto == null || Strings.isEmpty(errorDto.message) ?
                    resourceProvider.getText(1) : errorDto.message;
            // The toast is shown on the main thread (a toast needs a Looper; the executor thread has none).
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
					toaster.show(message);
                }
            });
        } catch (Throwable t) {
            MLog.e(t, "NETLOG getPageOfResponses onError should prevent or catch this");
        }
    }

    /**
     * Requests 50 rows at the current offset for the current filter. When the user is not logged
     * in, it hides the progress indicator and sends no request.
     */
    private void loadPage() {
        MLog.d("NETLOG getPageOfResponses offset = %d %s", getOffset(), currentFilter);
        if (Strings.isEmpty(currentFilter)) {
            MLog.w("NETLOG getPageOfResponses noop isNetworkError() = %b, encodedFilterData = %s, mIsLoading = %b",
                    networkError, currentFilter, loading);
            return;
        }
        // At most one request in flight: the flag is set before subscribing and cleared in
        // finallyDo, or by resetAndLoadPage, which supersedes the earlier request.
        if (isLoading()) {
            return;
        }
        if (sessionHelper == null || !sessionHelper.ensureLoggedIn()) {
            MLog.w("NETLOG getPageOfResponses not logged in");
            if (viewContract != null)   {
                viewContract.setLoadingProgressIndicatorVisibility(false);
            }
        } else {
            setLoading(true);
            // Captures this request's generation. The callbacks below act only if no reset or
            // newer request has bumped it since.
            final int generation = ++loadGeneration;
            MLog.d("NETLOG getPageOfResponses calling getLastResponsesForObservable");
            Observable<GetLastResponsesExpressResponseDto> observable = restApi.getLastResponsesForObservable(null, getOffset(), 50, 75, currentFilter);
            // Both subscription and delivery use the injected scheduler, so the callbacks run on
            // that scheduler's thread, which need not be the UI thread.
            observable.subscribeOn(scheduler).observeOn(scheduler)
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            if (generation == loadGeneration) {
                                setLoading(false);
                            }
                        }
                    })
                    .subscribe(new Action1<GetLastResponsesExpressResponseDto>() {
                        @Override
                        public void call(GetLastResponsesExpressResponseDto responseDto) {
                            if (generation == loadGeneration) {
                                handleLastResponses(responseDto);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (generation == loadGeneration) {
                                handleLoadError(throwable);
                            }
                        }
                    });
        }
    }

    /**
     * Starts over from offset 0. The generation bump invalidates any request in flight, and
     * resetting loading directly lets loadPage send at once; both must happen before loadPage, or
     * the old request's callbacks would still be applied. The flag is set without setLoading, so
     * the view is not notified here.
     */
    final void resetAndLoadPage() {
        setOffset(0);
        loadGeneration++;
        loading = false;
        loadPage();
    }

    /**
     * Passes clearContent as isAlreadyUiThread, so true would clear the list view and delay the
     * load by one second.
     */
    private void retryReload(boolean clearContent) {
        MLog.d("reloadContent");
        reloadContent(clearContent, false);
    }

    @DebugLog
    private void saveFiltersChangedEvent(FiltersChangedEvent event) {
        String value = GsonUtil.toJson(event, FiltersChangedEvent.class);
        sharedPreferences.edit().putString("keyLastFilterEvent", value).apply();
    }

    private void persistFiltersAsync(final FiltersChangedEvent event) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                saveFiltersChangedEvent(event);
            }
        });
    }

    @DebugLog
    final void restoreLastFiltersChangedEvent() {
        String value = sharedPreferences.getString("keyLastFilterEvent", null);
        FiltersChangedEvent restored = GsonUtil.fromJson(value, FiltersChangedEvent.class);
        synchronized (filtersEventLock) {
            if (!filtersEventApplied) {
                lastFiltersChangedEvent = restored;
            }
        }
    }

    private void scheduleRestoreFilters() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                restoreLastFiltersChangedEvent();
            }
        });
    }

    public void onActivityResume() {
        BusProvider.INSTANCE.getBus().register(this);
    }

    public void onActivityPause() {
        BusProvider.INSTANCE.getBus().unregister(this);
    }

    /**
     * Preference key for the time of the last successful page, in milliseconds since the epoch.
     */
    public static final String KEY_DATA_RETRIEVED_DATETIME = "keyDataRetrievedDatetime";

    /**
     * The contract that must be supported if a ResponseListController is going to provide the logic.
     */
    public interface IResponseListViewContract {
        /**
         * Turns on/off a UI element that shows the user we are loading content.
         */
        public void setLoadingProgressIndicatorVisibility(boolean on);

        /**
         * Turns on/off UI elements that cannot be done when loading content.
         */
        public void onStartReloadContent();

        /**
         * Turns on/off UI elements that cannot be done when loading content.
         */
        public void onEndReloadContent();

        /**
         * Shows a UI element that lets the user know subsequent pages are loading.
         */
        public void showLoadingFooter();

        /**
         * Removes the loading footer.
         */
        public void hideLoadingFooter();

        /**
         * Turns on/off the empty state.
         */
        public void setEmptyViewVisibility(boolean visible);

        /**
         * Assumes you are looking ResponseListController.isLoading() flag and you want to turn on/off the UI.
         */
        public void updateIsLoadingUi();
    }

    /**
     * Bus event that triggers a content reload.
     */
    public static final class ReloadContentEvent {
        /**
         * Single shared instance posted by onFilterChange; the package-private constructor keeps
         * other packages from creating more.
         */
        public static final ReloadContentEvent Instance = new ReloadContentEvent();

        ReloadContentEvent() {}
    }
}
