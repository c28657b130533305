/*
 * Shows a dialog listing the options of one filter; tapping a row opens an
 * OptionsListDialogFragment for that option's position. newInstance packs the module name, filter,
 * response tag and selected items into the arguments. onCreate restores them, and onCreateDialog
 * builds the list from the filter. While attached, the fragment listens on the shared event bus:
 * one event redraws the rows and another shows or hides the loading indicator. The event handlers
 * use the adapter and loading view created in createContentView, so they depend on the dialog
 * having been built.
 */
package com.zalbetia.mobile.ui.filters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.collect.Lists;
import com.zalbetia.common.Utils;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.filters.FilterContainer;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.SegmentOptionsAdapter;

public class SegmentSelectionDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
	private SegmentOptionsAdapter optionsAdapter;
	Filter filter;
    private FilterController filterController;
    private Bundle responseTag;
	private String moduleName;
	private View loadingView;

	/**
	 * A Bundle only stores an ArrayList of strings, so any other List is copied into a new one; a
	 * null list leaves the key out entirely.
	 */
	public static SegmentSelectionDialogFragment newInstance(ExpressModule module, Filter filter, Bundle responseTag, List<String> selectedItems) {
		SegmentSelectionDialogFragment frag = new SegmentSelectionDialogFragment();

        Bundle args = new Bundle();
		args.putString("module", module.name());
		args.putBundle("response-tag-arg", responseTag);
		args.putParcelable("filterItem", filter);
        if (selectedItems != null) {
            args.putStringArrayList("selected-items-arg", selectedItems instanceof ArrayList ? (ArrayList<String>)selectedItems : Lists.newArrayList(selectedItems));
        }
        frag.setArguments(args);
		frag.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyleBusiness);
        frag.setCancelable(true);
		return frag;
	}

	@SuppressLint("Assert")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // Java assertions are normally off at runtime on Android, so for an activity without
        // FilterContainer it is the cast on the next line that throws.
        assert activity instanceof FilterContainer: "Activity must implement FilterContainer in order to use an OptionsListDialogFragment";
        filterController = ((FilterContainer) activity).getFilterController();
		// Registered here and unregistered in onDetach, so bus events reach this fragment only
		// while it is attached to an activity.
		BusProvider.INSTANCE.getBus().register(this);
	}

	@Override
	public void onDetach() {
		BusProvider.INSTANCE.getBus().unregister(this);
		super.onDetach();
	}

	@Subscribe
	public void onOptionValueSelected(final OptionsListDialogFragment.OptionSelectedMessage message) {
		// The adapter reads the filter's options, so redrawing shows the choice made in the child
		// option dialog.
		optionsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // With no controller there is nothing to apply selections to, so the dialog closes itself.
        if (filterController == null)
            dismiss();
	}

	@Subscribe
	public void onOptionSelectedUpdateEvent(OptionsListDialogFragment.FilterSetUpdateEvent updateEvent) {
		loadingView.setVisibility(updateEvent.loading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The filter must be set here because createContentView builds the adapter from its
		// options.
		this.filter = restoreArgument(savedInstanceState, "filterItem");
		this.responseTag = restoreArgument(savedInstanceState, "response-tag-arg");
		this.moduleName = restoreArgument(savedInstanceState, "module");
	}

	// Prefers the saved state value and falls back to the fragment arguments
	private <T> T restoreArgument(Bundle savedInstanceState, String key) {
		T obj = null;
		if (savedInstanceState != null) {
			obj = Utils.uncheckedCast(savedInstanceState.get(key));
		}
		// The argument is used when there is no saved state or the saved value is null, so a key
		// saved under a different name still resolves from the arguments.
		return obj != null ? obj : Utils.<T>uncheckedCast(getArguments().get(key));
	}

	private View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		View content = layoutInflater.inflate(R.layout.options_list, viewGroup, false);
		assert content != null;
		ListView optionsListView = (ListView) content.findViewById(R.id.options_list_optionsList);
		loadingView = content.findViewById(R.id.options_list_loadingView);
		// Shown in place of the list when the filter has no options.
		optionsListView.setEmptyView(content.findViewById(android.R.id.empty));
		optionsAdapter = new SegmentOptionsAdapter(getContext(), filter.getOptions());
		// Makes this fragment the list's click listener, so taps arrive in onItemClick.
		InstrumentationCallbacks.setOnItemClickListenerCalled(optionsListView, this);
		optionsListView.setAdapter(optionsAdapter);
		return content;
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row position is passed on as the option index. valueOf throws if the stored
        // name is not an ExpressModule constant.
        final OptionsListDialogFragment fragment = OptionsListDialogFragment.newInstance(ExpressModule.valueOf(moduleName), filter, position, 1, this.responseTag);
        // Posting to the main looper delays show until the current click handling has returned;
        // the filter id becomes the fragment tag.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.show(getActivity().getSupportFragmentManager(), filter.getId());
            }
        });
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("moduleName", getArguments().getString("moduleName"));
		outState.putString("filterData", getArguments().getString("filterData"));
		// Saved under the same key that onCreate reads, so the restored filter takes precedence
		// over the original argument.
		outState.putParcelable("filterItem", filter);
		super.onSaveInstanceState(outState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		String title = activity.getString(R.string.select_segment_dialog_title);
		// Inflated with no parent because the dialog window does not exist yet.
		TextView titleView = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_title_segment, null);
		titleView.setText(title);
		// With a null listener, the positive button simply closes the dialog.
		return new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MedallionAlertDialogStyle))
				.setCustomTitle(titleView)
				.setView(createContentView(activity.getLayoutInflater(), null))
				.setPositiveButton(R.string.ok_button_text,null)
				.create();
	}
}
