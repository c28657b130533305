/*
 * Base for the filter drawer rows. createFor maps a filter's type to an adapter subclass and
 * builds it by reflection, and createView inflates the layout named by its getType. populateView
 * fills the shared title row after subclasses fill their own parts. Selection changes leave
 * through notifyChange, which posts an OptionSelectedMessage on the shared bus with the adapter's
 * response arguments. Static helpers style the title row, bolding text and tinting the type icon
 * from a lazily cached color state list shared by all instances.
 */
package com.zalbetia.mobile.support.filters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;

import java.lang.reflect.InvocationTargetException;

public abstract class FilterDrawerAdapter
{
	public static final String HIGHLIGHT_TITLE_ARG = "HIGHLIGHT_TITLE";
	private static ColorStateList tintColorStateList;
	
	// Adapter class for each filter type, keyed by the type's ordinal.
	private static SparseArray<Class<? extends FilterDrawerAdapter>> filterAdapterTypes = new SparseArray<>();
	/**
	 * Filter types left out of this table make createFor throw.
	 */
	static
	{
		filterAdapterTypes.put( FilterType.FEEDBACK_TYPE.ordinal(), FilterDrawerAdapter$SingleOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.ALERT.ordinal(), FilterDrawerAdapter$DualOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.TIMEPERIOD.ordinal(), FilterDrawerAdapter$SingleOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.SEARCH.ordinal(), FilterDrawerAdapter$TextFilterAdapter.class );
		filterAdapterTypes.put( FilterType.RATE_BY.ordinal(), FilterDrawerAdapter$SingleOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.UNIT.ordinal(), FilterDrawerAdapter$UnitOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.REPORTING_DATE.ordinal(), FilterDrawerAdapter$SingleOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.CALCULATION.ordinal(), FilterDrawerAdapter$SingleOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.BENCHMARK.ordinal(), FilterDrawerAdapter$SingleOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.QUESTIONS.ordinal(), FilterDrawerAdapter$SingleOptionFilterAdapter.class );
		filterAdapterTypes.put( FilterType.SEGMENTS.ordinal(), FilterDrawerAdapter$SegmentFilterAdapter.class );
	}
	
	public static FilterDrawerAdapter createFor( final Filter filter, @NonNull final FilterContainer activity, Bundle responseArgs )
	{
		// The lookup uses the ordinal, so the table follows FilterType's declaration order at
		// runtime.
		final Class<? extends FilterDrawerAdapter> adapterType = filterAdapterTypes.get( filter.getType().ordinal() );

		if ( adapterType == null )
		{
			throw new IllegalArgumentException( "Cannot map filter of type " + filter.getType() );
		}
		else
		{
			try
			{
				// getConstructor finds only public constructors, so each mapped class needs a
				// public (Filter, FilterContainer, Bundle) constructor. Any lookup or construction
				// failure is rethrown as IllegalArgumentException with the cause attached.
				return adapterType.getConstructor( Filter.class, FilterContainer.class, Bundle.class ).newInstance( filter, activity, responseArgs );
			}
			catch ( final NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e )
			{
				throw new IllegalArgumentException( "Cannot create adapter for filter of type " + filter.getType(), e );
			}
		}
	}
	
	public String getId()
	{
		return filter.getId();
	}
	
	public static void updateFilterTitleState( final View view, final boolean isApplied, final boolean isEnabled,
	                                           final boolean highLightTitle, final FilterType type,
	                                           final View.OnClickListener resetOnclickListener, final View.OnClickListener onclickListener )
	{
		final TextView titleTextView = (TextView)view.findViewById( R.id.filter_title );
		// Only the highlight case touches the title color. Otherwise the title keeps whatever
		// color it already had.
		if ( highLightTitle )
		{
			titleTextView.setTextColor( view.getContext().getResources().getColor( R.color.highlight_red ) );
		}
		final ImageView icon = (ImageView)view.findViewById( R.id.title_icon );
		if ( titleTextView != null )
		{
			FilterDrawerAdapter.setTextBold( titleTextView, isApplied );
		}

		final View button = view.findViewById( R.id.title_container );

		// An applied filter turns the icon into a reset control that stays clickable even when the
		// row is disabled. Otherwise the icon opens the filter and is clickable only when the row
		// is enabled.
		if ( isApplied )
		{
			button.setSelected( true );
			icon.setClickable( true );
			InstrumentationCallbacks.setOnClickListenerCalled( icon, resetOnclickListener );
		}
		else
		{
			button.setSelected( false );
			InstrumentationCallbacks.setOnClickListenerCalled( icon, onclickListener );
			icon.setClickable( isEnabled );
		}
		button.setEnabled( isEnabled );
		// The icon is built after setSelected and setEnabled, so loadTintedIcon reads the
		// container's updated drawable state.
		final Drawable drawable = loadTintedIcon( view.getContext(), type.getIconRes(), button );
		icon.setImageDrawable( drawable );
		view.setEnabled( isEnabled );
	}
	
	private static Drawable loadTintedIcon( final Context context, final int iconResId, @NonNull final View view )
	{
		final Drawable icon = context.getResources().getDrawable( iconResId );
		// Only bitmap icons get the tinted layered treatment. Other drawables are returned
		// untouched.
		if ( icon instanceof BitmapDrawable )
		{
			// Wrap the bitmap icon in a layered drawable.
			final Drawable layeredIcon = context.getResources().getDrawable( R.drawable.tab_red_active );
			assert ( layeredIcon != null );
			
			final int[] selectedState = view.getDrawableState();
			// The tint follows the container's state. Color.WHITE is used when no state in the
			// list matches.
			final int iconColor = getTintColorStateList( context ).getColorForState( selectedState, Color.WHITE );
			// Multiplying by iconColor with nothing added scales each channel, so a white pixel
			// becomes exactly iconColor and a black pixel stays black.
			final LightingColorFilter lightingColorFilter = new LightingColorFilter( iconColor, 0 );
			
			// Put the icon into its layer and tint it with the state color
			layeredIcon.mutate();
			( (LayerDrawable)layeredIcon ).setDrawableByLayerId( R.id.filter_icon, icon );
			// Mutating before setting the color filter keeps the tint off other drawables loaded
			// from the same icon resource.
			icon.mutate().setColorFilter( lightingColorFilter );
			
			// Act like the main view we're in as far as state goes.
			layeredIcon.setState( selectedState );
			
			return layeredIcon;
		}
		else
		{
			return icon;
		}
	}
	
	private static ColorStateList getTintColorStateList( final Context context )
	{
		if ( tintColorStateList == null )
		{
			// Lazy load this so we only do it once. It is a color res file so shouldn't ever change.
			tintColorStateList = context.getResources().getColorStateList( R.color.filter_icon_state_color_selector );
		}
		
		return tintColorStateList;
		
	}

	protected final Filter filter;

	protected final ExpressModule mModule;
	protected final FilterContainer activity;
	final protected Bundle mResponseArgs;
	/**
	 * This is the shared reset action for the title icon and for single-option dialogs.
	 * resetSelections does nothing unless the filter is applied.
	 */
	protected final View.OnClickListener resetOnclickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( final View v )
		{
			resetSelections();
		}
	};
	
	protected FilterDrawerAdapter( final Filter filter, @NonNull final FilterContainer activity, Bundle responseArgs )
	{
		this.filter = filter;
		this.activity = activity;
		this.mModule = activity.getModule();
		// The fresh Bundle first gets the module name under "module-ordinal", then the caller's
		// arguments, which replace that entry if they use the same key.
		this.mResponseArgs = new Bundle();
		mResponseArgs.putString( "module-ordinal", mModule.name() );
		if ( responseArgs != null )
		{
			mResponseArgs.putAll( responseArgs );
		}
	}
	
	public void populateView( final View view )
	{
		final TextView titleTextView = (TextView)view.findViewById( R.id.filter_title );
		if ( titleTextView != null )
		{
			titleTextView.setText( filter.getPrompt() );
		}
		
		// The non-reset icon listener calls onClick on this instance, so a subclass's override is
		// what runs.
		FilterDrawerAdapter.updateFilterTitleState( view, isApplied(), isEnabled(), mResponseArgs.getBoolean( HIGHLIGHT_TITLE_ARG, false ), filter.getType(), resetOnclickListener, new View.OnClickListener()
		{
			@Override
			public void onClick( final View v )
			{
				FilterDrawerAdapter.this.onClick( v );
			}
		} );
	}
	
	public View createView( final LayoutInflater inflater, final ViewGroup parentView )
	{
		// With a non-null parent, LayoutInflater attaches the inflated layout and returns the
		// parent rather than the inflated row.
		return inflater.inflate( getType().getLayoutId(), parentView );
	}

	final void resetSelections()
	{
		// Every option returns to its default item, then a single change notification with -1
		// follows instead of one notification per option.
		if ( isApplied() )
		{
			for ( final FilterOption filterOption : filter.getOptions() )
			{
				filterOption.setSelection( filterOption.getDefaultItem() );
			}
			notifyChange( -1 );
		}
	}

	protected abstract FilterDrawerAdapter$FilterLayoutType getType();

	public boolean isApplied()
	{
		return filter.isApplied();
	}
	
	public Filter getFilter()
	{
		return filter;
	}

	static void setTextBold( final TextView textView, final boolean isBold )
	{
		if ( isBold )
		{
			textView.setTypeface( null, Typeface.BOLD );
		}
		else
		{
			textView.setTypeface( null, Typeface.NORMAL );
		}
	}

	protected void onChanged( final int ordinal )
	{
		// notifyChange is final and always routes through here, so a subclass overrides this
		// method to change how a change is reported.
		BusProvider.INSTANCE.getBus().post( new OptionsListDialogFragment.OptionSelectedMessage( 1, mResponseArgs, filter, ordinal ) );
	}

	protected final void notifyChange( final int optionFlag )
	{
		onChanged( optionFlag );
	}
	
	public void onClick( final View view )
	{
		// Clearing focus anywhere in the window and hiding the keyboard means a focused text field
		// gives up input before a subclass opens its dialog.
		final View rootView = view.getRootView();
		if ( rootView != null )
		{
			final View focusedView = rootView.findFocus();
			if ( focusedView != null )
			{
				focusedView.clearFocus();
			}
		}
		final InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
	}
	
	protected boolean isOptionEnabled( final int optionIndex )
	{
		// An option is enabled when getSize() is above 1. For example, size 1 disables the option
		// and size 3 enables it.
		return filter.getOption( optionIndex ).getSize() > 1;
	}
	
	protected boolean isEnabled()
	{
		boolean enabled = false;
		// Returns true if any option is enabled. For example, sizes 1 and 3 give true, and a
		// filter with no options gives false.
		for ( int i = 0; i < filter.getOptions().size(); i++ )
		{
			enabled |= isOptionEnabled( i );
		}
		return enabled;
	}
}
