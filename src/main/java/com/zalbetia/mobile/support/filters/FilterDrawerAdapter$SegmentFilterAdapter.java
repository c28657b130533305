/*
 * Builds the drawer row for a segment filter. Each time the row is populated, it rebuilds one
 * sub-row per option that has selections, showing the option's prompt and a label of its selected
 * values. Tapping a sub-row opens an options dialog for that option on the next main-looper pass.
 * The sub-row's remove control clears that option's selections and posts an OptionSelectedMessage
 * for it on the shared bus. The add control opens a segment selection dialog for the whole filter.
 */
package com.zalbetia.mobile.support.filters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.collect.Lists;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.ui.custom.FilterOptionsUI;
import com.zalbetia.mobile.ui.filters.FilterSegmentSingleOptionView;
import com.zalbetia.mobile.ui.filters.FilterSegmentSingleOptionView$OnRemoveListener;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;
import com.zalbetia.mobile.ui.filters.SegmentSelectionDialogFragment;

import java.util.List;

public class FilterDrawerAdapter$SegmentFilterAdapter extends FilterDrawerAdapter implements View.OnClickListener
{

    public FilterDrawerAdapter$SegmentFilterAdapter( final Filter filter, @NonNull final FilterContainer activity, final Bundle responseArgs )
    {
        super( filter, activity, responseArgs );
    }

    @Override
    public void populateView( final View view )
    {
        final LinearLayout segmentOptionsContainer = (LinearLayout)view.findViewById( R.id.segment_options_container );
        // Clearing first keeps repeated populateView calls from stacking duplicate sub-rows.
        segmentOptionsContainer.removeAllViews();

        final List<FilterOption> filterOptions = filter.getOptions();
        for ( int i = 0; i < filterOptions.size(); i++ )
        {
            final FilterOption option = filterOptions.get( i );
            final List<FilterItem> selectedItems = option.getSelectedItems();
            // Options with nothing selected get no sub-row. For example, options holding 2, 0 and
            // 1 selections produce sub-rows for indexes 0 and 2 only.
            if ( !selectedItems.isEmpty() )
            {
                // A final copy of the loop index lets the listeners below name this option after
                // the loop has moved on.
                final int index = i;
                final FilterSegmentSingleOptionView singleOptionView = new FilterSegmentSingleOptionView( view.getContext(), null );
                singleOptionView.setTitle( option.getPrompt() );
                singleOptionView.setValue( FilterOptionsUI.getSelectedValuesLabel( option ) );
                singleOptionView.setOnSelectOptionClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( final View v )
                    {
                        // The dialog is built at tap time with the adapter's response arguments,
                        // and only its show call is deferred.
                        final OptionsListDialogFragment dialogFragment = OptionsListDialogFragment.newInstance( activity.getModule(), filter, index, 1, mResponseArgs );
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
                } );
                singleOptionView.setOnRemoveListener( new FilterSegmentSingleOptionView$OnRemoveListener()
                {
                    @Override
                    public void onRemoveButtonClick()
                    {
                        final FilterOption optionAtIndex = filter.getOption( index );
                        // The option is fetched again by index when the button is pressed, so the
                        // removal acts on whatever option sits at that position then.
                        for ( final FilterItem item : optionAtIndex.getSelectedItems() )
                        {
                            optionAtIndex.removeSelection( item );
                        }

                        // Unlike notifyChange(-1), this message carries the removed option's
                        // index.
                        BusProvider.INSTANCE.getBus().post( new OptionsListDialogFragment.OptionSelectedMessage( 1, mResponseArgs, filter, index ) );
                    }
                } );

                segmentOptionsContainer.addView( singleOptionView );
            }
        }
        // The add control routes to this adapter's onClick, not to a per-option listener.
        InstrumentationCallbacks.setOnClickListenerCalled( view.findViewById( R.id.add_operation ), this );
        super.populateView( view );
    }

    @Override
    protected FilterDrawerAdapter$FilterLayoutType getType()
    {
        return FilterDrawerAdapter$FilterLayoutType.SEGMENT;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void onClick( final View view )
    {
        MLog.event( FilterFragment.getScreen( activity ), "select", filter.getType().toString() );

        // The segment dialog starts with an empty list. The base handling runs after the dialog is
        // requested, clearing focus and hiding the keyboard.
        SegmentSelectionDialogFragment.newInstance( activity.getModule(), filter, mResponseArgs, Lists.newArrayList() )
        .show( activity.getSupportFragmentManager(), filter.getId() );
        super.onClick( view );
    }
}
