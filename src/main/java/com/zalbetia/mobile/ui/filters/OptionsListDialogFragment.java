package com.zalbetia.mobile.ui.filters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.content.DialogInterface;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;
import com.zalbetia.common.Utils;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.filters.FiltersClient;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.fragment.InjectingDialogFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.model.filters.SelectionType;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.EndlessScrollListener;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.filters.FilterContainer;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.OptionsListAdapter;

public class OptionsListDialogFragment extends InjectingDialogFragment implements LoaderManager.LoaderCallbacks<LoaderResult<List<FilterItem>>>, AdapterView.OnItemClickListener {

	// statics
	private static LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();

	/**
	 * event posted on the bus when the user has selected an option
	 */
	public static class OptionSelectedMessage {

		// fields
		public final int kind;
		@NonNull
		public final Bundle args;
        public final Filter filter;
        public final int optionIndex;

        /**
		 * crear event from this optionlistdialog
		 * @param kind type of response to this dialog
		 * @param args arguments that client sent when creating this dialog listener
         * @param filter filter object to return to listener
         * @param optionIndex index of option inside filter to select
		 */
		public OptionSelectedMessage(@FilterResponseKind$FilterResponse int kind, Bundle args, Filter filter, int optionIndex) {
            this.kind = kind;
            // Listeners can rely on args never being null.
            this.args = args == null ? new Bundle() : args;
            this.filter = filter;
            this.optionIndex = optionIndex;
		}
	}

    /**
     * Event telling whether a filter set is loading
     */
	public static class FilterSetUpdateEvent {

		public final boolean loading;

		public FilterSetUpdateEvent(boolean loading) {
			this.loading = loading;
		}

	}

	/** Place-holder item added to the list while more filter options are being loaded */
	@VisibleForTesting
	public static class LoadingPlaceholder extends FilterItem {
		public boolean isValid() {
			return false;
		}
		@Override
		public boolean equals( Object other ) {
			// All placeholders compare equal, so lookups and removals match any placeholder
			// instance. hashCode is class-based to stay consistent with this.
			return other instanceof LoadingPlaceholder;
		}
		@Override
		public int hashCode() {
			return getClass().hashCode();
		}

	}

	// constants
	private static final String MODULE 					= "module";
    private static final String OPTION_INDEX                  = "optionIndex";
	private static final String PANEL_FILTER_ITEM 			= "filterItem";
	private static final String PANEL_FILTER_UPDATED        = "filterUpdated";
	private static final String PANEL_CURRENT_PAGE 			= "currentPage";
	private static final String PANEL_EXTRA_BUTTON_LABEL    = "extraButtonLabel";
	private static final String PANEL_RESPONSE_KIND    		= "response-kind-arg";
	private static final String PANEL_RESPONSE_TAG    		= "response-tag-arg";
	private static final String PANEL_SELECTED_ITEMS    	= "selected-items-arg";

	// injectable data
	@Inject
	ISessionHelper mSessionHelper;

	@Inject
	UserInfo mUserInfo;

	@Inject
	ZalbetiaApplication mApplication;

	// fields
	Filter filter;
	Bundle responseTag;
	int optionIndex;
	int responseKind;
	volatile boolean hasMore;
	volatile boolean loadingMore;
	OptionsListAdapter adapter;
	EditText searchField;
	Button clearButton;
	View.OnClickListener extraButtonListener;
    boolean filterUpdated = false;
	private View emptyView;
    private FilterController filterController;
    private ListView listView;
	private CharSequence extraButtonLabel;
	private ExpressModule module;
	private int pageSize = 15;

	/** number of items loaded so far */
	private Integer loadedCount;
	/** Tracks in which pages results are being added */
	private volatile int currentPage;
	private ArrayList<String> selectedItems;

    /**
     * @param kind 				kind of response this dialog wants
     * @param responseTag 		the tag that the response will be identified with
     * 							(this is only informational, and is returned as part of the
     * 							message when an item is selected)
     * @param filter 			the filter that contains the option
     * @param optionIndex 		index of the option inside filters to pick
     * @param module 			The express module to which the filter applies
     * @param extraButtonLabel 	Optional button label to show for a secondary button
     */
	public static OptionsListDialogFragment newInstance(
			ExpressModule module,
			Filter filter, int optionIndex,
			@FilterResponseKind$FilterResponse int kind,
			Bundle responseTag,
            CharSequence extraButtonLabel
	) {
		return newInstance(module, filter, optionIndex, kind, responseTag, extraButtonLabel, null);
	}

    /**
     * @param kind 				kind of response this dialog wants
     * @param responseTag 		the tag that the response will be identified with
     * 							(this is only informational, and is returned as part of the
     * 							message when an item is selected)
     * @param filter 			the filter that contains the option
     * @param optionIndex 		index of the option inside filters to pick
     * @param module 			The express module to which the filter applies
     * @param extraButtonLabel 	Optional button label to show for a secondary button
     * @param selectedItems		Items already selected
     */
	public static OptionsListDialogFragment newInstance(
            ExpressModule module,
            Filter filter,
            int optionIndex,
            @FilterResponseKind$FilterResponse int kind,
			Bundle responseTag,
            CharSequence extraButtonLabel,
            List<String> selectedItems) {
		OptionsListDialogFragment f = new OptionsListDialogFragment();
		Bundle b = new Bundle();
		b.putString(MODULE, module.name());
		b.putInt(OPTION_INDEX, optionIndex);
		b.putParcelable(PANEL_FILTER_ITEM, filter);
		b.putCharSequence(PANEL_EXTRA_BUTTON_LABEL, extraButtonLabel);
		b.putInt(PANEL_RESPONSE_KIND, kind);
		b.putBundle(PANEL_RESPONSE_TAG, responseTag);
		if (selectedItems != null) {
			// A Bundle only accepts an ArrayList, so other List types are copied into one.
			b.putStringArrayList(PANEL_SELECTED_ITEMS, (selectedItems instanceof ArrayList) ? 
					                               (ArrayList<String>) selectedItems :
					                               Lists.newArrayList(selectedItems));
		}
		f.setArguments(b);
		f.setStyle(STYLE_NORMAL, R.style.ZalbetiaDialog);
		f.setCancelable(true);
		return f;
	}

	public static OptionsListDialogFragment newInstance(
            ExpressModule module,
            Filter filter,
            int optionIndex, @FilterResponseKind$FilterResponse int kind,
            Bundle responseTag,
            List<String> selectedItems) {
		return newInstance(module, filter, optionIndex, kind, responseTag, null, selectedItems);
	}	

	public static OptionsListDialogFragment newInstance(
            ExpressModule module,
            Filter filter,
            int optionIndex,
            @FilterResponseKind$FilterResponse int kind,
            Bundle responseTag) {
		return newInstance(module, filter, optionIndex, kind, responseTag, null, null);
	}

	@Override
	public void onAttach(Activity activity) {
		MLog.d( "onAttach" );
		super.onAttach(activity);
		injectDependencies();
		// The bus registration here is what lets onUserInfoUpdated receive events.
		BusProvider.INSTANCE.getBus().register(this);
	}

	@Override
	public void onDetach() {
		BusProvider.INSTANCE.getBus().unregister(this);
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Values in the saved state take priority over the creation arguments. This way a filter
        // edited in the dialog survives recreation.
        filter = this.<Filter>getArgument(savedInstanceState, PANEL_FILTER_ITEM);
        // This unboxes without a null check, so OPTION_INDEX must be present. Every newInstance
        // overload always stores it.
        optionIndex = this.<Integer>getArgument(savedInstanceState, OPTION_INDEX);
		Integer page = getArgument(savedInstanceState, PANEL_CURRENT_PAGE);
		// Defaults to the first page when neither the saved state nor the arguments hold a page.
		currentPage = page == null ? 0 : page;
        extraButtonLabel = this.<CharSequence>getArgument(savedInstanceState, PANEL_EXTRA_BUTTON_LABEL);
		// The response kind is never saved, so it always comes from the creation arguments.
		responseKind = this.<Integer>getArgument(savedInstanceState, PANEL_RESPONSE_KIND);
		responseTag = this.<Bundle>getArgument(savedInstanceState, PANEL_RESPONSE_TAG);
		// This throws if the stored name is missing or matches no ExpressModule constant.
		module = ExpressModule.valueOf(this.<String>getArgument(savedInstanceState, MODULE));
		selectedItems = getArgument(savedInstanceState, PANEL_SELECTED_ITEMS);
        Boolean updated = this.<Boolean>getArgument(savedInstanceState, PANEL_FILTER_UPDATED);
        filterUpdated = updated != null ? updated : false;
	}

    @SuppressLint("Assert")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // The assert runs only when assertions are enabled. Without it, a non-FilterContainer
        // activity fails with a ClassCastException on the next line.
        assert activity instanceof FilterContainer : "Activity must implement FilterContainer in order to use an OptionsListDialogFragment";
        filterController = ((FilterContainer) activity).getFilterController();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) { 
		super.onActivityCreated(savedInstanceState);
		// The resource value replaces the default of 15 before any loader is started.
		pageSize = getResources().getInteger(R.integer.filters_paging_size);
        // Without a filter controller no loader can be created, so the dialog closes instead.
        if (filterController != null) {
            // loader 5 loads the first items
            getLoaderManager().initLoader(LoaderId.FILTER_OPTIONS, getArguments(), this);
        } else {
            dismiss();
        }
	}

	/**
	 * An updated UserInfo object
	 */
	@Subscribe
	public void onUserInfoUpdated(UserInfo userInfo) {
        MLog.d("onUserInfoUpdated");
		mUserInfo = userInfo;
	}

	/**
	 * convenience method to cast object and check if it is contained in bundle or arguments
	 * @return first non null instance of Object cast to key type
	 */
	private <T> T getArgument(Bundle savedInstanceState, String key) {
		T current = null;

		if (savedInstanceState != null) {
			current = Utils.uncheckedCast(savedInstanceState.get(key));
		}
		if (current == null) {
			current = Utils.uncheckedCast(getArguments().get(key));
		}

		return current;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Interaction tracking is paired with onStop, keyed by the module-specific name.
		mApplication.getPerformanceTracker().startInteraction(getInteractionName());
	}

	@Override
	public void onStop() {
		super.onStop();

		mApplication.getPerformanceTracker().endInteraction(getInteractionName());
	}

    private View createContentView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.dialog_options_list, container, false);
		assert v != null;		
		listView = (ListView) v.findViewById( R.id.options_list_view );
        clearButton = (Button) v.findViewById(R.id.searchClearButton);
        searchField = (EditText) v.findViewById(R.id.searchText);
        emptyView = v.findViewById( android.R.id.empty );

        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					clearButton.setVisibility(View.GONE);
                } else {
					clearButton.setVisibility(View.VISIBLE);
                }
                // A new search empties the list and restarts loader 5, which resets loadedCount to
                // zero. The search text is read from searchField when the loader is created.
                adapter.clear();
                adapter.notifyDataSetChanged();

                getLoaderManager().restartLoader(LoaderId.FILTER_OPTIONS, getArguments(),
                                                 OptionsListDialogFragment.this);
            }
        });

        if (TextUtils.isEmpty(searchField.getText())) {
			clearButton.setVisibility(View.GONE);
        } else {
			clearButton.setVisibility(View.VISIBLE);
        }
        InstrumentationCallbacks.setOnClickListenerCalled(clearButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchField.setText("");
            }
        });

        listView.setEmptyView(v.findViewById( android.R.id.empty ));

		adapter = new OptionsListAdapter(getActivity(),
				android.R.layout.simple_list_item_checked,
                filter.getOption(optionIndex), selectedItems);

		InstrumentationCallbacks.setOnItemClickListenerCalled(listView, this);
		listView.setOnScrollListener(new EndlessScrollListener(5, currentPage) {
			@Override
			public void onLoadMore(final int page, int totalItemsCount) {
				// The flag check keeps a second page request from starting while one is still in
				// flight, or after the last page.
				if (!loadingMore && hasMore) {
					loadMoreOptions();
				}
			}
		});
		listView.setAdapter(adapter);

		return v;
	}

	/**
	 * item clicked by user. For a single selection the panel closes and returns immediately,
	 * without waiting for results to arrive
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		FilterItem o = (FilterItem) listView.getItemAtPosition(position);
		FilterOption option = filter.getOption(optionIndex);

		// selection can only be done on a selectable item
		if (o != null && o.isSelectable()) {

            filterUpdated = true;

			// A single selection dismisses the dialog and posts the result at once. A
			// multi-selection only toggles the item, and the result is posted from the OK button.
			if (!isMultiSelectFilter(filter, option)) {
				option.setSelection(o);

				// Only dismiss the dialog when we know the selection is valid
				// and that this can be a single selection
				dismiss();

				BusProvider.INSTANCE.getBus().post(new OptionSelectedMessage(responseKind, responseTag, filter, optionIndex));
			} else {
				if (option.getSelectedItems().contains(o)) {
					option.removeSelection(o);
				} else {
					option.addSelection(o);
				}
            }
            adapter.notifyDataSetChanged();
		}
	}

	final void loadMoreOptions() {
		MLog.d( "Should be loading more options" );
		// The flag is set before the restart so scroll events in between do not trigger another
		// load. currentPage is saved with the instance state.
		loadingMore = true;
		currentPage++;
        // loader 6 loads more items
        getLoaderManager().restartLoader(LoaderId.MORE_FILTER_OPTIONS,
                                         getArguments(), OptionsListDialogFragment.this);
    }

	@Override
	public Loader<LoaderResult<List<FilterItem>>> onCreateLoader(int id, Bundle args) {
		String[] keys = { filter.getOption(optionIndex).getKey() };
		String search = searchField.getText().toString();
		FiltersClient client = filterController.getFiltersClient();

		// A load event is started for every loader created and stopped in onLoadFinished.
		mApplication.getPerformanceTracker().startTrackingEvent(getInteractionName(), "load", true);
		// Without a filters client or an active session no loader is created, and null is
		// returned.
		if (client != null && mSessionHelper.isSessionSet()) {
			switch (id) {
				case LoaderId.MORE_FILTER_OPTIONS: {
                    MLog.d("Creating loader for more items");
					loadingMore = true;
					return client.createMoreOptionItemsLoader(getActivity(), filter.getId(), keys,
                                                              ExpressModule.valueOf(args.getString(MODULE)),
                                                              optionIndex,
                                                              filterController.getCurrentFilter() == null ? null : filterController.getCurrentFilter().getData(),
                                                              search, loadedCount, pageSize);
				}
				case LoaderId.FILTER_OPTIONS: {
					loadingMore = true;
                    MLog.d("Creating loader for first items");
					return client.createFilterOptionItemsLoader(getActivity(), filter.getId(), keys,
                                                                ExpressModule.valueOf(args.getString(MODULE)),
                                                                optionIndex,
                                                                filterController.getCurrentFilter() == null ? null : filterController.getCurrentFilter().getData(),
                                                                pageSize, search);
				}
			}
		}
        return null;
    }

    private String getInteractionName() {
        // For example, a module named ABC gives "abcFilterList".
        return module.name().toLowerCase() + "FilterList";
    }

    @Override
	public void onLoadFinished(Loader<LoaderResult<List<FilterItem>>> loader, LoaderResult<List<FilterItem>> results) {
        try {
            mApplication.getPerformanceTracker().stopTrackingEvent(getInteractionName(), "load");
            int size = results.getData().size();
            // Loader 5 starts a fresh list, so the count restarts there. Loader 6 adds to the
            // running count, which it then uses as the offset for the next page.
            if (loader.getId() == LoaderId.FILTER_OPTIONS || loadedCount == null) {
                loadedCount = 0;
            }
            loadedCount += size;
            // assume there is more data while the returned set fills whole pages
			// or is larger than a page
            hasMore = size > 0 && (size % pageSize == 0 || size > pageSize);
            if (loadedCount == 0 && hasMore) {
                // nothing counted yet, re-launch request
                getLoaderManager().restartLoader(LoaderId.MORE_FILTER_OPTIONS,
                                                 getArguments(), OptionsListDialogFragment.this);
            } else {
				// add all items in results to the list that are
				// not already contained in the list
                if (adapter != null) {
                    // Change notification is held off during the removals and adds. A single
                    // notification is sent after the batch.
                    adapter.setNotifyOnChange(false);

					// remove loading placeholder if present at the end of the list
					if (adapter.getCount() > 0 && adapter.getItem(adapter.getCount() - 1) instanceof LoadingPlaceholder) {
						adapter.remove(adapter.getItem(adapter.getCount() - 1));
                    }

                    for (FilterItem item : results.getData()) {
                        // Items the adapter already reports a position for are skipped, so
                        // overlapping pages do not produce duplicates.
                        if (adapter.getPosition(item) < 0) {
                            adapter.add(item);
                        }
                    }
					// The placeholder is re-added only while more pages are expected. It is one
					// shared instance, so at most one appears at a time.
					if (hasMore) {
						adapter.add(loadingPlaceholder);
                    }
                    adapter.notifyDataSetChanged();
                }
                loadingMore = false;
            }
        } catch (MapiException.NetworkErrorException e) {
            // dismiss this panel
            runOnMainThread(new Runnable() {
                public void run() {
                    dismiss();
                }
            });
        } catch (Exception e) {
            MLog.e(e, "unhandled exception");
            // Any other failure shows the general error text followed by the exception's own
            // message, then dismisses the panel.
            final String errorMessage = getResources().getString(R.string.NetworkManager_GeneralError)
                                        +"\n"+e.getLocalizedMessage();

            // attempt to display alert
            if (getActivity() instanceof ZalbetiaBaseActivity) {
                ZalbetiaBaseActivity zalbetiaActivity = (ZalbetiaBaseActivity)getActivity();
                zalbetiaActivity.showError(errorMessage);
            } else {
                // post the message to the UI thread so it's displayed properly
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() 
                    {
                        VersionDependentUtils.getInstance().showAlert(getActivity(), null, mUserInfo, errorMessage);
                    }
                });
            }
            // dismiss this panel
            runOnMainThread(new Runnable() {
                public void run() {
                    dismiss();
                }
            });
        }
    }

	/**
	 * runs a runnable on the main thread, if the fragment is attached to an activity
	 */
	private void runOnMainThread(Runnable r) {
        // If the fragment is no longer attached, the runnable is dropped silently.
        if (getActivity() != null) {
            new Handler(getActivity().getMainLooper()).post(r);
        }
    }		
	

	@Override
	public void onLoaderReset(Loader<LoaderResult<List<FilterItem>>> loader) {
		// Dropping the loader's data also empties the visible list.
		adapter.clear();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(PANEL_CURRENT_PAGE, currentPage);
		outState.putString("moduleName", getArguments().getString("moduleName"));
        outState.putInt(OPTION_INDEX, optionIndex);
        outState.putString("filterData", getArguments().getString("filterData"));
        // The filter is saved with the current selections, and filterUpdated is kept, so the OK
        // button still reports changes after recreation.
        outState.putParcelable(PANEL_FILTER_ITEM, filter);
        outState.putBoolean(PANEL_FILTER_UPDATED, filterUpdated);
        super.onSaveInstanceState(outState);
	}

    /**
     * set a listener to be called when additional button is clicked
     * @see OptionsListDialogFragment#newInstance(com.zalbetia.mobile.model.ExpressModule, com.zalbetia.mobile.model.filters.Filter, int, int, android.os.Bundle, CharSequence)
     */
	public void setExtraButtonListener( View.OnClickListener listener ) {
		extraButtonListener = listener;
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
        MLog.d("onCreateDialog");
        Dialog d = null;
		Activity activity = getActivity();
		// No dialog is built, and null is returned, when the activity is not valid.
		if (AndroidUtil.isValid(activity)) {
			String title;
            FilterOption option = filter.getOption(optionIndex);
			String optionPrompt = option.getPrompt();
			// The option's prompt is used as the title when present; otherwise the filter's prompt
			// is used.
			title = 	TextUtils.isEmpty(optionPrompt)
					? filter.getPrompt()
					: optionPrompt;
			AlertDialog.Builder builder = new AlertDialog.Builder( 
					new ContextThemeWrapper(activity, R.style.ZalbetiaTheme_AlertDialog)
			).setTitle( title )
					.setView( createContentView( activity.getLayoutInflater(), null ) );

			// Multi-select dialogs get an OK button that posts the result only if something
			// changed. Single-select dialogs get only a Cancel button.
			if (isMultiSelectFilter(filter, option)) {
				builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (filterUpdated) {
							BusProvider.INSTANCE.getBus().post(
									new OptionSelectedMessage(responseKind, responseTag, filter, optionIndex)
							);
						}
					}
				});
			} else {
				builder.setNegativeButton(android.R.string.cancel, null);
			}

			// The extra button appears only when both a label and a listener are set. The listener
			// receives a null view.
			if (!TextUtils.isEmpty(extraButtonLabel) && extraButtonListener != null) {
				builder.setNeutralButton( extraButtonLabel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						dialog.dismiss();
						extraButtonListener.onClick( null );
					}
				} );
			}

			d = builder.create();					
		}
		return d;
	}
	
	/**
	 * @return true if the filter should allow for multiple option selection at the same time
	 */
	private boolean isMultiSelectFilter(Filter filter, FilterOption option) {
		// Both conditions must hold: the option must not force single selection, and the filter
		// must be of the MULTIPLE type.
		return !option.isSingleSelect() && SelectionType.MULTIPLE.equals(filter.getSelectionType());
	}

	private void injectDependencies() {
		getComponent(ActivityComponent.class).inject(this);
	}

}
