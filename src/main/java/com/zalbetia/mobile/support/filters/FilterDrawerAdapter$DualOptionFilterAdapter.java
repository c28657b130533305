/*
 * Drives the drawer row for a filter with two options. It fills two sub-views from options 0 and
 * 1, then lets the base class fill the title row. Each sub-view is tagged with its option
 * position, so the single onClick handler can tell which option was tapped, log it, and open an
 * options dialog for that position. When the tapped option is not at its default, the dialog also
 * gets a reset button that restores just that option and reports the change through
 * notifyChange(-1).
 */
package com.zalbetia.mobile.support.filters;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;

public class FilterDrawerAdapter$DualOptionFilterAdapter extends FilterDrawerAdapter implements View.OnClickListener
{
    public FilterDrawerAdapter$DualOptionFilterAdapter( final Filter filter, final FilterContainer activity, final Bundle responseArgs )
    {
        super( filter, activity, responseArgs );
    }

    @Override
    protected FilterDrawerAdapter$FilterLayoutType getType()
    {
        return FilterDrawerAdapter$FilterLayoutType.DUAL_OPTION;
    }

    @Override
    public void populateView( final View view )
    {
        // Options are read by fixed position, so the filter needs at least two options. Position 0
        // fills the primary view and position 1 fills the secondary view.
        updateOptionView( view, R.id.primary_item_value, 0 );
        updateOptionView( view, R.id.secondary_item_value, 1 );
        super.populateView( view );
    }

    private void updateOptionView( final View view, final int optionViewId, final int optionPosition )
    {
        final FilterOption option = filter.getOption( optionPosition );
        final View optionView = view.findViewById( optionViewId );
        final TextView optionPromptTextView = (TextView)optionView.findViewById( R.id.item_prompt );

        final FilterItem value = option.getSelectedItem();
        if ( option.getPrompt() != null )
        {
            optionPromptTextView.setVisibility( View.VISIBLE );
            optionPromptTextView.setText( option.getPrompt() );
            // The prompt is bold only when a value is selected and that value differs from the
            // option's default. A null selection keeps the prompt normal.
            setTextBold( optionPromptTextView, value != null && !value.equals( option.getDefaultItem() ) );
        }
        else
        {
            optionPromptTextView.setVisibility( View.GONE );
        }

        final TextView optionTextViewTextView = (TextView)optionView.findViewById( R.id.item_value );
        // With no selected item, the value text is left as it was, whether it came from the layout
        // or from an earlier pass.
        if ( value != null )
        {
            optionTextViewTextView.setText( value.getDisplayValue() );
            setTextBold( optionTextViewTextView, !value.equals( option.getDefaultItem() ) );
        }

        // An option is clickable only when isOptionEnabled finds more than one item. Otherwise the
        // listener is cleared here and the view is disabled below.
        if ( isOptionEnabled( optionPosition ) )
        {
            InstrumentationCallbacks.setOnClickListenerCalled( optionView, this );
        }
        else
        {
            InstrumentationCallbacks.setOnClickListenerCalled( optionView, null );
        }
        // The tag carries the position back to onClick, which uses it to pick the option to show.
        optionView.setTag( optionPosition );
        optionView.setEnabled( isOptionEnabled( optionPosition ) );
    }

    @Override
    public void onClick( final View view )
    {
        super.onClick( view );
        final OptionsListDialogFragment dialogFragment;
        // Views without a tag get only the base focus and keyboard handling.
        if ( view.getTag() != null )
        {
            final int optionPosition = (int)view.getTag();

            final FilterOption option = filter.getOption( optionPosition );

            // The event label is the filter type's string with the position appended, so taps on
            // the two options log separately.
            MLog.event( FilterFragment.getScreen( activity ), "select", filter.getType().toString() + optionPosition );

            // A non-default selection adds a reset button. Its listener resets only this option,
            // not every option as resetOnclickListener does, then reports the change with -1.
            if ( !option.getDefaultItem().equals( option.getSelectedItem() ) )
            {
                dialogFragment = OptionsListDialogFragment.newInstance( mModule, filter, optionPosition, 1, mResponseArgs, activity.getResources().getString( R.string.filter_reset_text ) );
                dialogFragment.setExtraButtonListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( final View v )
                    {
                        option.setSelection( option.getDefaultItem() );
                        notifyChange( -1 );
                    }
                } );
            }
            else
            {
                dialogFragment = OptionsListDialogFragment.newInstance( activity.getModule(), filter, optionPosition, 1, mResponseArgs );
            }
            dialogFragment.show( activity.getSupportFragmentManager(), filter.getId() );
        }
    }
}
