/*
 * Web view fragment for a single response form that wires the page's hub messages to the host
 * activity and the event bus. onAttach stores the activity as formCallbacks. createObservers then
 * registers four observers, for action-item updates, rich email, current-filter requests and
 * mark-unread, and each one holds this fragment. The load-finished and filter-request observers
 * reach the host only through formCallbacks, so they depend on the fragment having been attached
 * first.
 */
package com.zalbetia.mobile.ui.responses;

import android.app.Activity;
import android.os.Bundle;

import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.support.messagehub.Message;
import com.zalbetia.mobile.support.messagehub.MessageHub;
import com.zalbetia.mobile.ui.BaseZalbetiaWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class ResponsesFormFragment
        extends BaseZalbetiaWebViewFragment
{

    /**
     * Delegates to the base class factory with the "response" key and this class.
     */
    public static ResponsesFormFragment newInstance( String moduleData )
    {
        return newInstance( "response", moduleData, ResponsesFormFragment.class );
    }

    ResponsesFormFragment$ResponsesFormFragmentCallbacks formCallbacks;

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu( true );
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );

        // The cast fails at attach time, so every later formCallbacks call reaches a host of the
        // right type.
        try
        {
            formCallbacks = (ResponsesFormFragment$ResponsesFormFragmentCallbacks) activity;
        }
        catch ( ClassCastException e )
        {
            throw new ClassCastException( "Activity must implement ResponsesFormFragmentCallbacks." );
        }
    }

    @Override
    public List<MessageHub.Releasable> createObservers()
    {
        // The base list may be null, so a fresh list is made in that case. Any observers the base
        // registered are kept, and these four are added after them.
        List<MessageHub.Releasable> observers = super.createObservers();

        if ( observers == null )
        {
            observers = new ArrayList<MessageHub.Releasable>();
        }

        // Each returned Releasable goes into the list that is handed back to the caller.
        observers.add( getMessageHub().addObserver( Message.UPDATE_ACTION_ITEM.getMessage(),
                new ResponsesFormFragment$1( this ) ) );

        observers.add( getMessageHub().addObserver( Message.SEND_RICH_EMAIL.getMessage(),
                new ResponsesFormFragment$2( this ) ) );

        observers.add( getMessageHub().addObserver( Message.REQUEST_CURRENT_FILTER_DATA.getMessage(),
                new ResponsesFormFragment$3( this, getMessageHub() ) ) );

        observers.add( getMessageHub().addObserver( Message.MARK_UNREAD.getMessage(),
                new ResponsesFormFragment$4( this ) ) );

        return observers;
    }

    // Filter currently selected in the hosting activity.
    final FilterSet stopMessageHub()
    {
        // Returns whatever the host gives, including null. The filter-request observer handles the
        // null case.
        return formCallbacks.getCurrentFilter();
    }
}
