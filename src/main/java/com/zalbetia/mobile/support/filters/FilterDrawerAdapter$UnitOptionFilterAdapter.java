package com.zalbetia.mobile.support.filters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;

/**
 * The unit filter: option 0 holds the selected unit. A tap opens the unit picker, which answers
 * with UnitSelectionDialogFragment.UnitSelectedMessage (kind 1, with this adapter's response
 * arguments); when the filter is applied the picker also offers a reset button.
 */
public class FilterDrawerAdapter$UnitOptionFilterAdapter extends FilterDrawerAdapter implements View.OnClickListener
{
    public FilterDrawerAdapter$UnitOptionFilterAdapter( final Filter filter, @NonNull final FilterContainer activity, final Bundle responseArgs )
    {
        super( filter, activity, responseArgs );
    }

    @Override
    protected FilterDrawerAdapter$FilterLayoutType getType()
    {
        return FilterDrawerAdapter$FilterLayoutType.UNIT;
    }

    @Override
    public void populateView( final View view )
    {
        final TextView itemTextView = (TextView)view.findViewById( R.id.item_value );
        final FilterItem selectedItem = filter.getOption( 0 ).getSelectedItem();
        if ( selectedItem != null )
        {
            itemTextView.setText( selectedItem.getDisplayValue() );
            setTextBold( itemTextView, filter.isApplied() );
        }
        InstrumentationCallbacks.setOnClickListenerCalled( view, this );
        super.populateView( view );
    }

    /**
     * The units come from the server as the user searches, so the filter's own item list says
     * nothing about whether there is a choice: the row is always enabled.
     */
    @Override
    protected boolean isOptionEnabled( final int optionIndex )
    {
        return true;
    }

    @Override
    public void onClick( final View view )
    {
        super.onClick( view );

        MLog.event( FilterFragment.getScreen( activity ), "select", filter.getType().toString() );

        final UnitSelectionDialogFragment dialogFragment = UnitSelectionDialogFragment.newInstance( filter.getPrompt(), filter.getPrompt(), mModule,
                isApplied() ? activity.getResources().getString( R.string.filter_reset_text ) : null, null, false, 1, mResponseArgs );
        if ( isApplied() )
        {
            dialogFragment.setExtraButtonListener( resetOnclickListener );
        }
        dialogFragment.show( activity.getSupportFragmentManager(), filter.getId() );
    }
}
