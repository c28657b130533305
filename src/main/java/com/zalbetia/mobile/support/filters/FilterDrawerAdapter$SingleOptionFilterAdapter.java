/*
 * Drives the drawer row for a filter with one option. The row shows option 0's selected value, in
 * bold when the filter is applied, and tapping the row opens an options dialog for option 0 on the
 * next main-looper pass. When the filter is applied, the dialog also gets a reset button wired to
 * the base resetOnclickListener.
 */
package com.zalbetia.mobile.support.filters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;

public class FilterDrawerAdapter$SingleOptionFilterAdapter extends FilterDrawerAdapter implements View.OnClickListener
{

    public FilterDrawerAdapter$SingleOptionFilterAdapter( final Filter filter, final FilterContainer activity, Bundle responseArgs )
    {
        super( filter, activity, responseArgs );
    }

    @Override
    public void populateView( final View view )
    {
        final TextView itemTextView = (TextView)view.findViewById( R.id.item_value );
        // Without a selected item, the value text keeps whatever it held before.
        if ( filter.getOption( 0 ).getSelectedItem() != null )
        {
            itemTextView.setText( filter.getOption( 0 ).getSelectedItem().getDisplayValue() );
            // Boldness follows the whole filter's applied state, not a comparison with option 0's
            // default.
            setTextBold( itemTextView, filter.isApplied() );
        }

        // The whole row is clickable only when isEnabled finds an option with more than one item.
        if ( isEnabled() )
        {
            InstrumentationCallbacks.setOnClickListenerCalled( view, this );
        }
        else
        {
            InstrumentationCallbacks.setOnClickListenerCalled( view, null );
        }

        super.populateView( view );
    }

    @Override
    protected FilterDrawerAdapter$FilterLayoutType getType()
    {
        return FilterDrawerAdapter$FilterLayoutType.SINGLE_OPTION;
    }

    @Override
    public void onClick( final View view )
    {
        super.onClick( view );

        MLog.event( FilterFragment.getScreen( activity ), "select", filter.getType().toString() );

        final OptionsListDialogFragment dialogFragment;
        // The reset button resets every option of the filter through resetSelections and reports
        // the change once with -1.
        if ( isApplied() )
        {
            dialogFragment = OptionsListDialogFragment.newInstance( mModule, filter, 0, 1, mResponseArgs, activity.getResources().getString( R.string.filter_reset_text ) );
            dialogFragment.setExtraButtonListener( resetOnclickListener );
        }
        else
        {
            dialogFragment = OptionsListDialogFragment.newInstance( mModule, filter, 0, 1, mResponseArgs );
        }

        // Show the dialog on the next pass through the main looper.
        final Handler handler = new Handler( Looper.getMainLooper() );
        handler.post( new Runnable()
        {
            @Override
            public void run()
            {
                dialogFragment.show( activity.getSupportFragmentManager(), filter.getId() );
            }
        } );
    }
}
