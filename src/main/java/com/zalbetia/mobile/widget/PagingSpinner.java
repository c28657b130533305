/*
 * Turns a TextView into a spinner for one survey list, whose options live in a content provider
 * and arrive page by page. A tap finds or builds a SpinnerDialogFragment from the spinner's
 * current settings. The fragment shows the options through a CursorLoader and writes each tap to
 * the database in the background. It talks back only through the shared event bus: Selected, OK
 * and Cancel events update the spinner's text and drop its cached dialog, and DataLoadComplete
 * marks the list as fully loaded. The dialog asks for further pages by posting
 * ListOptionLoadMoreEvent and clears its loading flag on ListOptionsLoadFinishedEvent.
 */
package com.zalbetia.mobile.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.android.content.ListOptionCpHelper;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.database.ListOptionDao;
import com.zalbetia.mobile.model.ListOption;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PagingSpinner is a replacement for android stock spinners.
 */
public class PagingSpinner extends TextView implements IConstants, LoaderId {
    /**
     * Chooses the dialog mode. Multi-select shows the OK and Cancel strip and uses the
     * multiple-choice row layout. Single-select closes the dialog on the first tap.
     */
    private boolean multiSelect;
    /**
     * Together with listName, selects which rows the dialog's loader queries and which bus events
     * this spinner accepts.
     */
    private long surveyId;
    /**
     * Part of the fragment tag and the key for matching bus events, so each spinner in one
     * activity needs its own value.
     */
    private String listName;
    private String listTitle;
    /** Id of the Loader. */
    private int loaderId = 23;
    private String nothingSelectedText = "";
    /**
     * A value of 0 or less means the dialog inflates no loading footer.
     */
    private int loadingFooterResourceId;
    /**
     * Shown as comma-joined labels and handed to a newly built dialog as its starting selection. A
     * single-choice event clears this list in place, so it must be non-null by then.
     */
    private ArrayList<ListOption> selectedOptions;
    /**
     * Becomes true once any dialog reports that the last option has been bound. It is passed to
     * later dialogs so they post no page requests.
     */
    private boolean dataComplete;
    /**
     * Cached dialog for this spinner. Selected, OK and Cancel events reset it to null, so the next
     * tap looks the fragment up or builds it again from the current fields.
     */
    private SpinnerDialogFragment dialogFragment;
    /**
     * Registered when the view attaches to a window and switched to inactive on detach; it is
     * never unregistered here.
     */
    private ScopedBus bus = new ScopedBus();

    public PagingSpinner(final Context context) {
        super(context);
        // The tap listener is installed through InstrumentationCallbacks, so every tap opens the
        // dialog. The other constructors repeat this step.
        InstrumentationCallbacks.setOnClickListenerCalled(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    public PagingSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        InstrumentationCallbacks.setOnClickListenerCalled(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    public PagingSpinner(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        InstrumentationCallbacks.setOnClickListenerCalled(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * The four-argument TextView constructor exists only from API 21, so this overload is marked
     * for that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PagingSpinner(final Context context, final AttributeSet attrs, final int defStyleAttr,
        final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        InstrumentationCallbacks.setOnClickListenerCalled(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /** Assigns multi select. */
    public void setIsMultiSelect(boolean isMultiSelect) {
        // This and the other setters that feed newInstance are read only when a fragment is built.
        // A change made while a dialog is cached takes effect only after that reference is
        // cleared.
        this.multiSelect = isMultiSelect;
    }

    /** Assigns loader id. */
    public void setLoaderId(int loaderId) {
        this.loaderId = loaderId;
    }

    /** Assigns survey id. */
    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
    }

    /** Assigns list title. */
    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    /** Assigns list name. */
    public void setListName(String listName) {
        this.listName = listName;
    }

    /** Assigns text to set when nothing is selected. */
    public void setTextWhenNothingSelected(String nothingSelectedText) {
        this.nothingSelectedText = nothingSelectedText;
    }

    /** Assigns loading footer resource id. */
    public void setLoadingFooterResourceId(int loadingFooterResourceId) {
        this.loadingFooterResourceId = loadingFooterResourceId;
    }

    /** Assigns selected list options. */
    public void setSelectedListOptions(ArrayList<ListOption> listOptions) {
        // The list is stored by reference. A null or empty list makes joinLabels return null,
        // which clears the text.
        this.selectedOptions = listOptions;
        String labels = joinLabels(selectedOptions);
        setText(labels);
    }

    /** Assigns is data complete. */
    public void setIsDataComplete(boolean isDataComplete) {
        this.dataComplete = isDataComplete;
    }

    /** Returns fragment tag, used in {@link DialogFragment#show}. */
    private String fragmentTag() {
        // Adding listName gives each spinner its own tag, so findFragmentByTag returns only this
        // spinner's dialog. A null name gives "SpinnerDialogFragmentnull".
        return "SpinnerDialogFragment" + listName;
    }

    /** Returns support fragment manager from spinner context. */
    private FragmentManager findSupportFragmentManager() {
        // Returns null when the view's context is not a FragmentActivity. In that case no dialog
        // can be found or shown.
        FragmentManager fragmentManager = null;
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            fragmentManager = activity.getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /** Returns or creates fragment if necessary. */
    private /* @Nullable */SpinnerDialogFragment getOrCreateFragment() {
        // Lookup order is the cached field first, then the fragment manager by tag, then a fresh
        // instance. The tag lookup recovers a dialog that the system recreated, for example after
        // rotation.
        SpinnerDialogFragment fragment = dialogFragment;
        if (fragment == null) {
            FragmentManager fragmentManager = findSupportFragmentManager();
            if (fragmentManager != null) {
                fragment = (SpinnerDialogFragment) fragmentManager.findFragmentByTag(fragmentTag());
                if (fragment == null) {
                    fragment = new SpinnerDialogFragment();
                    fragment = SpinnerDialogFragment.newInstance(multiSelect, surveyId,
                        listTitle, listName, loaderId, selectedOptions, loadingFooterResourceId,
                        dataComplete);
                }
                // Cached whether found by tag or newly built. With no fragment manager nothing is
                // cached and null is returned.
                dialogFragment = fragment;
            }
        }
        return fragment;
    }

    /**
     * Check what the value is equal to.
     * 
     * @param value
     *            What this value is
     * @return True if its none else false.
     */
    private boolean isNoneOption(String value) {
        // Compares the label with the localized R.string.none text. A matching option leaves the
        // spinner showing no label.
        return getContext().getString(R.string.none).equals(value);
    }

    /** Shows the dialog, if necessary. */
    final void showDialog() {
        SpinnerDialogFragment fragment = getOrCreateFragment();
        // The isAdded check keeps a second tap from showing the same fragment twice.
        if (fragment != null && !fragment.isAdded()) {
            FragmentManager fragmentManager = findSupportFragmentManager();
            fragment.show(fragmentManager, fragmentTag());
            // show() only queues a transaction. Running it now makes isAdded true at once, so a
            // quick second tap is ignored.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bus.register(this);
        bus.active();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Wraps TextView's own state in a Bundle with the selections and the completion flag.
        // onRestoreInstanceState reads back these same keys.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putParcelableArrayList("currentSelections", selectedOptions);
        bundle.putBoolean("isDataComplete", dataComplete);
        return bundle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        // A state that is not a Bundle is passed unchanged to TextView.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            selectedOptions = bundle.getParcelableArrayList("currentSelections");
            dataComplete = bundle.getBoolean("isDataComplete");
            superState = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(superState);
        // The text is rebuilt from the restored selections. It does not rely on TextView's own
        // saved text.
        String text = joinLabels(selectedOptions);
        setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bus.inactive();
    }

    @Subscribe
    public void onListOptionSelected(ListOptionSelectedEvent event) {
        // Matched on listName alone; surveyId is not compared for this event.
        if (event.listName != null && event.listName.equals(this.listName)) {
            ListOption listOption = event.listOption;
            // Replaces the spinner's selection with the single chosen option. The text stays null
            // when the option is null or is the "none" entry.
            selectedOptions.clear();
            selectedOptions.add(listOption);
            String label = null;
            if (listOption != null && !isNoneOption(listOption.getLabel())) {
                label = listOption.getLabel();
            }
            setText(label);
            // Dropping the reference means the next tap rebuilds the dialog with the new selection
            // in its arguments.
            dialogFragment = null;
        }
    }

    @Subscribe
    public void onListOptionOk(ListOptionOkEvent event) {
        if (event.listName != null && event.listName.equals(this.listName)) {
            // The text comes from the event's list. For example, an event holding "Red" and "Blue"
            // shows "Red, Blue".
            String label = joinLabels(event.selectedOptions);
            setText(label);
            dialogFragment = null;
        }
    }

    @Subscribe
    public void onListOptionCancel(ListOptionCancelEvent event) {
        if (event.listName != null && event.listName.equals(listName)) {
            // Cancel keeps the current text and only forgets the dialog.
            dialogFragment = null;
        }
    }

    @Subscribe
    public void onDataLoadComplete(DataLoadCompleteEvent event) {
        // Both ids must match; TextUtils.equals treats two null names as equal.
        if (surveyId == event.surveyId && TextUtils.equals(listName, event.listName)) {
            // Dialogs created later receive dataComplete = true and never ask for more pages; an
            // open dialog loses its footer and stops asking too.
            dataComplete = true;
            if (dialogFragment != null) {
                // Keeps an already open dialog from requesting more pages.
                dialogFragment.dataComplete = true;
                dialogFragment.hideLoadingFooter();
            }
        }
    }

    /** Concatenates comma-separated list of option labels. */
    private String joinLabels(List<ListOption> options) {
        // Returns null, not "", for a null or empty list. For example, labels A, B, C give "A, B,
        // C": the separator goes before every item except the first.
        String listLabel = null;
        if (options != null && options.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (ListOption listOption : options) {
                if (i++ > 0) {
                    builder.append(", ");
                }
                builder.append(listOption.getLabel());
            }
            listLabel = builder.toString();
        }
        return listLabel;
    }

    /** Data loading is completed! */
    public static class DataLoadCompleteEvent {
        public final long surveyId;
        public final String listName;

        public DataLoadCompleteEvent(long surveyId, String listName) {
            this.surveyId = surveyId;
            this.listName = listName;
        }
    }

    /** List option dialog has been canceled. */
    public static class ListOptionCancelEvent {
        public final long surveyId;
        public final String listName;
        /**
         * The dialog's current selection list at the moment it was cancelled.
         */
        public final List<ListOption> selectedOptions;

        public ListOptionCancelEvent(long surveyId, String listName, List<ListOption> selectedOptions) {
            this.surveyId = surveyId;
            this.listName = listName;
            this.selectedOptions = selectedOptions;
        }
    }

    /** Load the next chunk of list options. */
    public static class ListOptionLoadMoreEvent {
        public final long surveyId;
        public final String listName;
        /**
         * Carries the argument of loadMore: 0 for the first request from onCreateDialog, otherwise
         * the page number from the scroll listener.
         */
        public final int totalItemsCount;

        public ListOptionLoadMoreEvent(long surveyId, String listName, int totalItemsCount) {
            this.surveyId = surveyId;
            this.listName = listName;
            this.totalItemsCount = totalItemsCount;
        }
    }

    /** List option dialog has been OK'd. */
    public static class ListOptionOkEvent {
        public final long surveyId;
        public final String listName;
        public final List<ListOption> selectedOptions;

        public ListOptionOkEvent(long surveyId, String listName, List<ListOption> selectedOptions) {
            this.surveyId = surveyId;
            this.listName = listName;
            this.selectedOptions = selectedOptions;
        }
    }

    /** A list option has been selected. */
    public static class ListOptionSelectedEvent {
        public final long surveyId;
        public final String listName;
        public final ListOption listOption;

        public ListOptionSelectedEvent(long surveyId, String listName, ListOption listOption) {
            this.surveyId = surveyId;
            this.listName = listName;
            this.listOption = listOption;
        }
    }

    /** List options loading is finished! */
    public static class ListOptionsLoadFinishedEvent {
        public final long surveyId;
        public final String listName;
        public final boolean isMultiSelect;

        public ListOptionsLoadFinishedEvent(long surveyId, String listName, boolean isMultiSelect) {
            this.surveyId = surveyId;
            this.listName = listName;
            this.isMultiSelect = isMultiSelect;
        }
    }

    /**
     * Dialog listing the options of a survey list, loaded page by page from the content provider.
     */
    public static class SpinnerDialogFragment extends DialogFragment implements
            LoaderManager.LoaderCallbacks<Cursor>, IConstants {
        long surveyId;
        /**
         * Read from the application info in onCreateDialog. The row binder uses it to decide
         * whether to call setActivated.
         */
        int targetSdk;
        String listName;
        /**
         * Makes the list jump to the first selection only once per showing. dismissAndReset clears
         * it.
         */
        boolean scrolled;
        /** True if none left unloaded, else false. */
        boolean dataComplete = true;
        boolean multiSelect;
        /**
         * Replaced by the list from the arguments or saved state when the dialog is created.
         */
        ArrayList<ListOption> selectedOptions = new ArrayList<>();
        /** Original state of the options toggled in multi-select mode, restored on cancel. */
        Map<Long, ListOption> cancelSelections = new HashMap<>();
        @Bind(R.id.spinner_dialog_title)
        TextView mListTitleView;
        @Bind(R.id.spinner_dialog_list)
        ListView mListView;
        @Bind(R.id.spinner_dialog_button_section)
        View mButtonSection;
        @Bind(R.id.spinner_dialog_cancel_button)
        Button mCancelButton;
        @Bind(R.id.spinner_dialog_ok_button)
        Button mOkButton;
        /** Layout resource id of the loading footer. */
        private int loadingFooterResourceId;
        /** Root view of the dialog. */
        private View contentView;
        private String listTitle;
        /** Id of the Loader. */
        private int loaderId;
        /**
         * Built with no cursor. onLoadFinished and onLoaderReset swap the loader's cursor in and
         * out.
         */
        private SimpleCursorAdapter adapter;
        /**
         * Created in setupViews; setIsLoading does nothing until it exists.
         */
        private EndlessScrollListener scrollListener;
        /**
         * Stays null when no footer layout was given; the footer show and hide methods then do
         * nothing.
         */
        private View footerView;
        private ScopedBus bus = new ScopedBus();

        /**
         * Creates an instance of SpinnerDialogFragment with particular arguments.
         */
        public static SpinnerDialogFragment newInstance(boolean isMultiSelect, long surveyId,
            String listTitle, String listName, int loaderId, ArrayList<ListOption> selectedOptions,
            int loadingFooterResourceId, boolean isDataComplete) {
            // These argument keys must match the ones read in onCreateDialog and
            // onSaveInstanceState. onCreateLoader also reads "key_surveyId" and "listName" from
            // these arguments.
            SpinnerDialogFragment df = new SpinnerDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("isMultiSelect", isMultiSelect);
            arguments.putLong("key_surveyId", surveyId);
            arguments.putString("listTitle", listTitle);
            arguments.putString("listName", listName);
            arguments.putInt("loaderId", loaderId);
            arguments.putParcelableArrayList("currentSelections", selectedOptions);
            arguments.putInt("loadingFooterResourceId", loadingFooterResourceId);
            arguments.putBoolean("isDataComplete", isDataComplete);
            df.setArguments(arguments);
            return df;
        }

        /** Assigns is loading. */
        public void setIsLoading(boolean isLoading) {
            if (scrollListener != null) {
                // Called when ListOptionsLoadFinishedEvent arrives, so the listener may react to
                // scrolling again.
                scrollListener.setIsLoading(isLoading);
            }
        }

        /** Scrolls to the first selected item in view. */
        private void scrollToSelection() {
            // Set before the size check, so a dialog with no selection never tries again on later
            // loads.
            scrolled = true;
            if (selectedOptions.size() > 0) {
                // Treats the option's stored position as its row index. This holds because the
                // loader sorts rows by the position column.
                mListView.setSelection(selectedOptions.get(0).getPosition());
            }
        }

        /** Called at the end of loading cursor into the adapter. */
        public void onLoadFinished() {
            // Runs on every cursor delivery, including reloads after a save notifies the content
            // URI. The scrolled flag keeps those reloads from moving the list.
            hideLoadingFooter();
            if (!scrolled) {
                scrollToSelection();
            }
        }

        /** Adds item to a selection list if required. */
        private void addSelection(ListOption option) {
            // Matches by label, not by id or reference. For example, tapping a second option that
            // is also labelled "Other" adds nothing once one "Other" is already selected.
            boolean found = false;
            for (ListOption o : selectedOptions) {
                if (option.getLabel().equals(o.getLabel())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                selectedOptions.add(option);
            }
        }

        /** Removes option from a selection list. */
        final void removeSelection(ListOption option) {
            // Removes the first entry with the same label. The tapped row's model is built per
            // bind, so it is usually a different instance from the stored one.
            ListOption selectedOption = null;
            for (ListOption o1 : selectedOptions) {
                if (option.getLabel().equals(o1.getLabel())) {
                    selectedOption = o1;
                    break;
                }
            }
            if (selectedOption != null) {
                selectedOptions.remove(selectedOption);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Returns null when the activity is not valid. The fragment then has no dialog of its
            // own.
            Dialog dialog = null;
            FragmentActivity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                ApplicationInfo app = activity.getApplicationInfo();
                targetSdk = app.targetSdkVersion;
                // Saved state takes precedence over the arguments. cancelSelections is restored
                // only from saved state, so a fresh dialog starts with an empty map.
                if (savedInstanceState != null) {
                    multiSelect = savedInstanceState.getBoolean("isMultiSelect");
                    surveyId = savedInstanceState.getLong("key_surveyId");
                    listTitle = savedInstanceState.getString("listTitle");
                    listName = savedInstanceState.getString("listName");
                    loaderId = savedInstanceState.getInt("loaderId");
                    selectedOptions = savedInstanceState.getParcelableArrayList("currentSelections");
                    cancelSelections = AndroidUtil.fromBundleLongKey(
                        (Bundle) savedInstanceState.getParcelable("cancelSelections"),
                        ListOption.class);
                    loadingFooterResourceId =
                        savedInstanceState.getInt("loadingFooterResourceId", 0);
                    dataComplete = savedInstanceState.getBoolean("isDataComplete");
                } else {
                    Bundle args = getArguments();
                    if (args != null) {
                        multiSelect = args.getBoolean("isMultiSelect");
                        surveyId = args.getLong("key_surveyId");
                        listTitle = args.getString("listTitle");
                        listName = args.getString("listName");
                        loaderId = args.getInt("loaderId");
                        selectedOptions = args.getParcelableArrayList("currentSelections");
                        loadingFooterResourceId = args.getInt("loadingFooterResourceId", 0);
                        dataComplete = args.getBoolean("isDataComplete");
                    }
                }
                // Runs before setupViews, so footerView is still null and no footer appears. Only
                // the first-page event is posted, and only when data is incomplete.
                loadMore(0);
                setupViews(activity);
                // The dialog is cancelable, so back or an outside tap goes through onCancel rather
                // than the buttons.
                dialog = new AlertDialog.Builder(activity)
                        .setView(contentView)
                        .setCancelable(true)
                        .create();
            }
            return dialog;
        }

        /** Registers on the bus. */
        @Override
        public void onResume() {
            super.onResume();
            // Registers again on each resume; onPause only marks the bus inactive.
            bus.register(this);
            bus.active();
        }

        /** Deactivates the bus. */
        @Override
        public void onPause() {
            super.onPause();
            bus.inactive();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("loadingFooterResourceId", loadingFooterResourceId);
            outState.putBoolean("isMultiSelect", multiSelect);
            outState.putLong("key_surveyId", surveyId);
            outState.putString("listTitle", listTitle);
            outState.putString("listName", listName);
            outState.putInt("loaderId", loaderId);
            outState.putBoolean("isDataComplete", dataComplete);
            outState.putParcelableArrayList("currentSelections", selectedOptions);
            // The original-state map is stored as a Bundle through AndroidUtil.toBundleLongKey.
            // onCreateDialog reads it back with fromBundleLongKey.
            outState.putParcelable("cancelSelections", AndroidUtil.toBundleLongKey(cancelSelections));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Each multi-select tap is written to the database right away. Writing back the saved
            // originals undoes those taps.
            if (multiSelect) {
                saveSelections(new ArrayList<>(cancelSelections.values()));
            }
            BusProvider.INSTANCE.getBus().post(
                new ListOptionCancelEvent(surveyId, listName, this.selectedOptions));
            // Passes false because the dialog is already being cancelled and needs no separate
            // dismiss; the loader is still destroyed.
            dismissAndReset(false);
        }

        @Subscribe
        public void onListOptionsLoadFinished(ListOptionsLoadFinishedEvent event) {
            // Filters on both survey id and list name, the same way as the spinner's completion
            // handler.
            if (surveyId == event.surveyId && TextUtils.equals(listName, event.listName)) {
                setIsLoading(false);
            }
        }

        /** Handles the Cancel and OK buttons of the dialog. */
        @OnClick({ R.id.spinner_dialog_cancel_button, R.id.spinner_dialog_ok_button })
        public void onButtonClick(View v) {
            if (v.getId() == R.id.spinner_dialog_cancel_button) {
                // Cancel writes back the saved originals just as onCancel does. OK saves nothing
                // here because each tap was already saved through saveOption.
                if (multiSelect) {
                    // If called after user has selected/deselected choices, then make sure we restore
                    // the to-be-cancelled selections (and don't save those that were cancelled)
                    List<ListOption> to_restore = new ArrayList<>(cancelSelections.values());
                    saveSelections(to_restore);
                }
                BusProvider.INSTANCE.getBus().post(
                    new ListOptionCancelEvent(surveyId, listName, this.selectedOptions));
            } else if (v.getId() == R.id.spinner_dialog_ok_button) {
                BusProvider.INSTANCE.getBus().post(
                    new ListOptionOkEvent(surveyId, listName, this.selectedOptions));
            }
            // Both buttons close the dialog and destroy its loader.
            dismissAndReset(true);
        }

        /** For old versions of Android, add the footer view to the ListView, if we needed to. */
        private void addFooterForLegacy() {
            // ListView before KitKat accepts a footer only if it is added before setAdapter.
            // setupViews calls this just before setting the adapter.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && footerView != null) {
                mListView.addFooterView(footerView);
            }
        }

        /** Shows the loading footer. */
        final void showLoadingFooter() {
            if (AndroidUtil.isOnUiThread()) {
                // The count check keeps repeated calls from adding the footer twice. A non-null
                // footerView implies setupViews has bound mListView.
                if (footerView != null && mListView.getFooterViewsCount() == 0) {
                    mListView.addFooterView(footerView);
                }
            } else {
                Activity activity = getActivity();
                if (AndroidUtil.isValid(activity)) {
                    // Off the UI thread, the method reposts itself to the UI thread. The view is
                    // not touched from the calling thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingFooter();
                        }
                    });
                }
            }
        }

        /** Hides the loading footer. */
        final void hideLoadingFooter() {
            if (AndroidUtil.isOnUiThread()) {
                // Removes the footer only if it is present, so extra calls do nothing.
                if (footerView != null && mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
            } else {
                Activity activity = getActivity();
                if (AndroidUtil.isValid(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingFooter();
                        }
                    });
                }
            }
        }

        /** Loads more of items when list is scrolled. */
        private void loadMore(int totalItemsCount) {
            // Does nothing once the list is complete. Otherwise it shows the footer and posts a
            // request for the next page.
            if (!dataComplete) {
                showLoadingFooter();
                BusProvider.INSTANCE.getBus().post(
                    new ListOptionLoadMoreEvent(surveyId, listName, totalItemsCount));
            }
        }

        @SuppressLint("InflateParams")
        private void setupViews(FragmentActivity activity) {
            // Get the list options from the ContentProvider.
            activity.getSupportLoaderManager().initLoader(loaderId, getArguments(), this);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated without a parent because AlertDialog adopts it as its content; this is why
            // the lint warning is suppressed.
            this.contentView = inflater.inflate(R.layout.fragment_spinner_dialog, null);
            ButterKnife.bind(this, contentView);
            // Set empty view on the list view.
            View emptyView = contentView.findViewById(android.R.id.empty);
            mListView.setEmptyView(emptyView);
            mListTitleView.setText(listTitle);
            // Set up footer view if necessary
            if (loadingFooterResourceId > 0) {
                footerView = inflater.inflate(loadingFooterResourceId, null, false);
            }
            // Show the bottom button strip for multi-select
            if (multiSelect) {
                mButtonSection.setVisibility(View.VISIBLE);
            }
            int itemResId = (multiSelect) ? R.layout.spinner_dialog_list_item_multiple_choice
                : R.layout.spinner_dialog_list_item_single_choice;
            // Maps the "label" column to text1. The ViewBinder below does the actual binding.
            adapter =
                    new SimpleCursorAdapter(activity, itemResId, null, new String[] {
                        "label"
                    }, new int[] { android.R.id.text1 }, 0);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    // Handles only the "label" column. Returning false for any other column leaves
                    // it to the adapter's default binding.
                    final String columnName = cursor.getColumnName(columnIndex);
                    boolean setViewValue = true;
                    switch (columnName) {
                    case "label":
                        // Builds a model from the current row and keeps it as the row's tag. The
                        // click listener reads this tag instead of querying the cursor again.
                        ListOption o = ListOptionDao.Instance.asModel(cursor);
                        view.setTag(o);
                        boolean isChecked = o.isSelected();
                        // Assumes both item layouts have a CheckedTextView as their root.
                        CheckedTextView ctv = (CheckedTextView) view;
                        ctv.setText(o.getLabel());
                        // Set the state of the list view
                        if (view instanceof Checkable) {
                            ((Checkable) view).setChecked(isChecked);
                        } else if (targetSdk >= Build.VERSION_CODES.HONEYCOMB) {
                            view.setActivated(isChecked);
                        }
                        // When the last of the options is fetched, dataComplete is set to true and
                        // DataLoadCompleteEvent is posted on the bus.
                        if (!dataComplete) {
                            // Checked only while incomplete. ListView binds rows as they are
                            // displayed, so completion is detected when the row with isLastOption
                            // = 1 comes into view. That row triggers exactly one
                            // DataLoadCompleteEvent.
                            int columnIndex2 = cursor.getColumnIndex("isLastOption");
                            dataComplete = (1 == cursor.getInt(columnIndex2));
                            if (dataComplete) {
                                BusProvider.INSTANCE.getBus()
                                    .post(new DataLoadCompleteEvent(surveyId, listName));
                            }
                        }
                        break;
                    default:
                        setViewValue = false;
                        break;
                    }
                    return setViewValue;
                }
            });
            // Add footer view to the list view if necessary (legacy hack)
            addFooterForLegacy();
            // Set after the legacy footer so older ListView versions keep the footer.
            mListView.setAdapter(adapter);
            mListView.setItemsCanFocus(false);
            // Set through InstrumentationCallbacks like the spinner's own tap listener.
            InstrumentationCallbacks.setOnItemClickListenerCalled(mListView, itemClickListener);
            // Disable dividers
            mListView.setDivider(null);
            mListView.setDividerHeight(0);
            // Load more items while scrolling
            scrollListener = new EndlessScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                    // Counts the options only: the loading footer's row would end the wait for a
                    // page early and be sent on as one more option.
                    super.onScroll(view, firstVisibleItem, visibleItemCount, adapter.getCount());
                }

                @Override
                public void onLoadMore(int page) {
                    // The page number from the listener is what travels as totalItemsCount in the
                    // posted event.
                    loadMore(page);
                }
            };
            mListView.setOnScrollListener(scrollListener);
        }

        /** Save selections in DB table for current survey's list. */
        private void saveSelections(final List<ListOption> selectedOptions) {
            // Runs off the UI thread. The finally block notifies the content URI even if an update
            // throws, so observers of the list option URI still learn of the change.
            VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        // In single-select mode, every option in this survey's list is cleared
                        // first, so at most the options passed here end up selected.
                        if (!multiSelect) {
                            // Clear any previous selections to force one-per-question selection
                            ListOptionDao.Instance.clearIsSelectedForSurveyIdAndListName(surveyId,
                                listName);
                        }
                        for (ListOption option : selectedOptions) {
                            ListOptionDao.Instance.update(option);
                        }
                    } finally {
                        // Notify any listeners of the selection change
                        Activity activity = getActivity();
                        // Checked because the fragment may have been detached by the time the
                        // background work finishes.
                        if (AndroidUtil.isValid(activity)) {
                            activity.getContentResolver().notifyChange(
                                ListOptionCpHelper.getContentUri(getContext()), null);
                        }
                    }
                }
            });
        }

        /**
         * Called after every tap, so each toggle reaches the database at once rather than only on
         * OK.
         */
        final void saveOption(ListOption option) {
            // Prepare changes (updates or additions) for DB
            List<ListOption> options = new ArrayList<>();
            options.add(option);
            saveSelections(options);
        }

        /** Dismisses spinner list dialog and destroys any loaders. */
        private void dismissAndReset(boolean dismissDialog) {
            // Reset even when the activity is invalid, so the next showing scrolls to the
            // selection again.
            scrolled = false;
            FragmentActivity activity = getActivity();
            if (AndroidUtil.isValid(activity)) {
                if (dismissDialog) {
                    dismiss();
                }
                LoaderManager loaderManager = activity.getSupportLoaderManager();
                Loader<Cursor> loader = loaderManager.getLoader(loaderId);
                if (loader != null) {
                    // Destroying the loader makes the next dialog's initLoader create a new loader
                    // from that dialog's arguments.
                    loaderManager.destroyLoader(loaderId);
                }
            }
        }

        /** On click item listener. */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListOption option = (ListOption) view.getTag();
                if (multiSelect) {
                    // Stores a copy of the option's state before the first tap only. For example,
                    // tapping an unselected option twice keeps its unselected copy, and Cancel
                    // writes that copy back.
                    if (!cancelSelections.containsKey(option.getId())) {
                        cancelSelections.put(option.getId(), new ListOption(option));
                    }
                    option.setIsSelected(!option.isSelected());
                    if (option.isSelected()) {
                        addSelection(option);
                    } else {
                        removeSelection(option);
                    }
                } else {
                    // Single-select replaces the selection with the tapped option and closes the
                    // dialog before posting the event. The option is saved afterwards.
                    option.setIsSelected(!option.isSelected());
                    selectedOptions.clear();
                    selectedOptions.add(option);
                    // Automatically dismiss dialog for single-answer selections
                    dismissAndReset(true);
                    BusProvider.INSTANCE.getBus().post(
                        new ListOptionSelectedEvent(surveyId, listName, option));
                }
                // Prepare changes (updates or additions) for DB
                saveOption(option);
            }
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Overwrites the fields with the values from the arguments. The query binds them as
            // placeholders and sorts rows by position.
            surveyId = args.getLong("key_surveyId");
            listName = args.getString("listName");
            String selectionClause = "surveyId = ? AND listName = ?";
            String[] selectionArgs = { String.valueOf(surveyId), listName };
            return new CursorLoader(getActivity(), ListOptionCpHelper.getContentUri(getContext()),
                ListOptionDao.Instance.getColumnNameArray(), selectionClause, selectionArgs,
                "position");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Ignores cursors from loaders with other ids.
            if (loader.getId() == loaderId) {
                adapter.swapCursor(data);
                onLoadFinished();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the cursor so the adapter keeps no reference to one the loader is about to
            // release.
            adapter.swapCursor(null);
        }
    }
}
