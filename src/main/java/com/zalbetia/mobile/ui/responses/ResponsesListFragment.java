/*
 * Response list web view that follows the filter chosen on the event bus and keeps both the page
 * and the host activity in step with it. The bus subscription is live only between onResume and
 * onPause, so filter changes made while the fragment is paused are not received. filterSet is
 * shared with the current-filter request observer, which replies with its data. Hub messages from
 * the page stop the refresh indicator and request the current filter, and updateList pushes list
 * data back to the page.
 */
package com.zalbetia.mobile.ui.responses;

import android.app.Activity;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.filters.FilterFragment;
import com.zalbetia.mobile.support.messagehub.Message;
import com.zalbetia.mobile.support.messagehub.MessageHub;
import com.zalbetia.mobile.ui.FilteredWebViewFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web view listing responses. It tells the page when the filter set changes and asks the host to
 * refresh through listCallbacks.
 */
public class ResponsesListFragment
        extends FilteredWebViewFragment
        implements Screen {
    /**
     * Set in onAttach. The cast fails there, so any later call reaches a host of the right type.
     */
    private ResponsesListFragment$ResponsesListFragmentCallbacks listCallbacks;
    volatile FilterSet filterSet;

    public static ResponsesListFragment newInstance(String moduleData) {
        return newInstance("responses", moduleData, ResponsesListFragment.class);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listCallbacks = ((ResponsesListFragment$ResponsesListFragmentCallbacks) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement ResponsesListFragmentCallbacks.");
        }
    }

    @Override
    public List<MessageHub.Releasable> createObservers() {
        // The base must return a non-null, modifiable list here, because observers are appended to
        // it directly.
        List<MessageHub.Releasable> observers = super.createObservers();
        observers.add(getMessageHub().addObserver("hideLoading", new ResponsesListFragment$1(this)));
        observers.add(getMessageHub().addObserver(Message.REQUEST_CURRENT_FILTER_DATA.getMessage(),
                new ResponsesListFragment$2(this, getMessageHub())));
        return observers;
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops filter events from reaching a paused fragment.
        // Register and unregister must stay paired with onResume.
        BusProvider.INSTANCE.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.INSTANCE.getBus().register(this);
    }

    public void updateList(JSONObject data) {
        getMessageHub().postMessage(Message.UPDATE_LIST.getMessage(), data);
    }

    @Subscribe
    public void onFilterChange(FilterFragment.FiltersChangedEvent event) {
        FilterSet newFilterSet = event.filterSet;
        // firstFilter is read before filterSet is overwritten, and it decides whether the host
        // refreshes even when the change is not applied.
        boolean firstFilter = this.filterSet == null;
        // An equal filter set is ignored, with no hub message and no refresh. For example, the
        // first event always passes, and a later event with an equal set stops here.
        if (firstFilter || !this.filterSet.equals(newFilterSet)) {
            this.filterSet = newFilterSet;
            try {
                JSONObject filterData = new JSONObject();
                filterData.put("data", newFilterSet.getData());
                getMessageHub().postMessage(Message.FILTER_CHANGED.getMessage(), filterData);
                // The host refreshes only when the change is applied or is the first one; any
                // other change only updates the page. For example, a first event with applied
                // false still refreshes, because firstFilter is true.
                if ((event.applied || firstFilter) && this.listCallbacks != null) {
                    this.listCallbacks.refresh(filterData);
                }
            } catch (JSONException e) {
                // Without a host, the JSON error is rethrown unchecked. Otherwise the host shows
                // it with the generic retrieval message.
                if (this.listCallbacks == null) {
                    throw new RuntimeException(e);
                }
                this.listCallbacks.showError(e, getString(R.string.errorRetrievingData));
            }
        }
    }

    @Override
    protected void onWorkspaceChange() {
        this.listCallbacks.refresh(null);
    }

    @Override
    public String getScreen() {
        return "responsesList";
    }
}
