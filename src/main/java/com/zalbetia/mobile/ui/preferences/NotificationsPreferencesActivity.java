/*
 * Shows and edits notification settings: a global switch in the action bar, plus watch rows and
 * alert-type rows drawn in one list. With the switch on, updateContent restarts the watches and
 * alert-types loaders. Each finished load rebuilds its row list, syncSettingsList copies watch
 * rows then alert rows into the adapter, and the list appears once both first loads succeed.
 * Adding a watch, or undoing a removal, runs an add-watch loader while a spinner row is shown.
 * Server writes run as background tasks that post back to the UI thread, and bus events reach the
 * @Subscribe handlers.
 */
package com.zalbetia.mobile.ui.preferences;

import android.content.Intent;
import android.content.res.Resources.Theme;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.cocosw.undobar.UndoBarController;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.JSONArrayMapiLoader;
import com.zalbetia.mobile.content.notifsettings.NotificationsSettingsClient;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.notifsettings.EventType;
import com.zalbetia.mobile.model.notifsettings.NotificationSetting;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch$WatchType;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.module.IProvideComponent;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.ui.SwipeDismissListViewTouchListener;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

public class NotificationsPreferencesActivity extends ZalbetiaBaseActivity implements LoaderManager.LoaderCallbacks<LoaderResult<List<?>>>, AdapterView.OnItemClickListener, UndoBarController.UndoListener, IProvideComponent<ActivityComponent> {
	private ListView listView;
	/**
	 * Rows of the alert section; createAlertTypesRows clears and refills this list in place.
	 */
	private volatile List<SettingAdapter> alertSettings = new ArrayList<>();
	/**
	 * Rows of the watch section, starting with its category row. createWatchesSectionRows replaces
	 * the whole list, while swipes and createWatch edit it.
	 */
	private volatile List<SettingAdapter> watchSettings = new ArrayList<>();
    /**
     * Watches from the last watches or add-watch load, compared against the next add-watch result
     * to decide which rows animate in.
     */
    private List<NotificationsWatch> watches;

    /**
     * Created in setupActionBar; installContent and RevertSwitchTask set its checked state.
     */
    CompoundButton actionBarSwitch;


	@Override
	public String getScreen() {
		return "settingsNotifications";
	}

	/**
	 * Created lazily by getClient and then shared by the background tasks.
	 */
	NotificationsSettingsClient client;
    /**
     * Adapter behind the list: after each sync it holds watchSettings followed by alertSettings,
     * and while a watch is being added it also holds the spinner row.
     */
    SimplePreferenceAdapter.SettingsArrayAdapter settingsAdapter;
	/**
	 * The spinner row while an add-watch load is pending, otherwise null.
	 */
	private SettingAdapter spinnerRow;

	/**
	 * Number of first loads still to finish before the list is shown; updateContent sets it to 2
	 * and each successful load decrements it.
	 */
	private AtomicInteger loaderCounter = new AtomicInteger(0);


	@Inject ISessionHelper mSessionHelper;

    /**
     * Sets up the list, its click and swipe handling and the animator for new rows, then reads the
     * stored global state. No loader starts here; updateContent, called from onResume, does that.
     */
    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_notifications_preferences);
		settingsAdapter = new SimplePreferenceAdapter.SettingsArrayAdapter(this, android.R.layout.simple_list_item_1);
		this.listView = (ListView) this.findViewById(R.id.notificationsPreferencesListView);
		this.listView.setAdapter(settingsAdapter);
		InstrumentationCallbacks.setOnItemClickListenerCalled(this.listView, this);
		this.listView.setFocusable(true);
		setupSwipeListener();

        final TypedValue value = new TypedValue ();
        final Theme theme = this.getTheme ();
        if (theme != null) {
            theme.resolveAttribute (android.R.attr.windowBackground, value, true);

            // Slides a row in from 300 pixels to the left while fading it in over 400 ms; its
            // target stays null until ShowRowAnimationTask sets one.
            final AnimatorSet animatorSet = new AnimatorSet();

            final ObjectAnimator
                    anim1 = ObjectAnimator.ofFloat(null, "translationX", -300f, 0f),
                    anim2 = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
            animatorSet.playTogether(anim1, anim2);
            animatorSet.setDuration(400);
            newRowAnimator = animatorSet;
        }

        installContent();
	}

    /**
     * Registers for bus events and reloads both sections, so returning to this screen refreshes
     * them.
     */
    @Override
    public void onResume () {
        super.onResume();
        // ensure that the client exists
        getClient();
        this.getHelper().getResumedScopedBus().register(this);
        this.updateContent();
    }

    @Override
    public void onWorkspaceChange(String oldWorkspaceId, boolean hasWorkspacePinned) {
        // return to the user's default module
        if (mSessionHelper.isLoggedIn()) {
            this.popTo(getUsersDefaultModule().name().toLowerCase());
        }
    }

	private void setupSwipeListener() {
		final SwipeDismissListViewTouchListener dismissListViewTouchListener = new SwipeDismissListViewTouchListener(
				this.listView,
				new SwipeDismissCallback(this));
		this.listView.setOnTouchListener(dismissListViewTouchListener);
		this.listView.setOnScrollListener(dismissListViewTouchListener.makeScrollListener());
	}

	/**
	 * After removing a watch, the local list of watches needs to be updated and an undo-bar should show up
	 */
	final void onWatchRemoved(final NotificationsWatch watch) {
		// Called from SwipeDismissCallback.onDismiss; a watch with no matching row still gets the
		// undo bar.
		MLog.event(getScreen(), "delete", "Remove watch swipe");
		final SettingAdapter watchAdapter = Iterables.find(watchSettings, new MatchesWatchPredicate(this, watch), null);
		if (watchAdapter != null) {
			watchSettings.remove(watchAdapter);
		}
		showRemoveUndo(watch);
	}

	/**
	 * Always posts to the UI thread, whatever thread calls it.
	 */
	private void showRemoveUndo(final NotificationsWatch watch) {
        this.runOnUiThread(new UndoRemoveTask(this, watch));
	}

	/**
	 * Creates the client on first use and keeps it. onResume calls this so that background tasks
	 * reading the client field directly find one.
	 */
	final NotificationsSettingsClient getClient() {
		if (this.client == null) {
			this.client = new NotificationsSettingsClient(mSessionHelper);
		}
		return this.client;
	}


	/**
	 * Maps loader ids to loaders from the client. ADD_WATCH_ID needs args holding either a unit id
	 * or a parceled watch; any other id, or args with neither key, yields null.
	 */
	public <T> Loader<T> createNotificationsSettingsLoader(final int id, final Bundle args) {
        final JSONArrayMapiLoader loader;

        switch(id) {
            case ALERT_TYPES_ID:
                loader = getClient().createAlertTypesLoader(this);
                break;
            case WATCHES_ID:
                loader = getClient().createWatchesLoader(this);
                break;
            case ADD_WATCH_ID:
                // A unit picked in onUnitSelected arrives as a unit id.
                if (args.containsKey("unit-group-id")) {
                    String unitId = args.getString("unit-group-id");
                    loader = getClient().createAddWatchLoader(this, unitId);
                } else if (args.containsKey("watch-bundle-key")) {
                    NotificationsWatch addWatch = (NotificationsWatch) args.getParcelable("watch-bundle-key");
                    loader = getClient().createAddWatchLoader(this, addWatch);
                } else {
                    loader = null;
                }
                break;
            default:
                loader = null;
        }

		return (Loader<T>) loader;
	}

	@Override
	public Loader<LoaderResult<List<?>>> onCreateLoader(final int id, final Bundle args) {
		return createNotificationsSettingsLoader(id, args);
	}

	/**
	 * Rebuilds the rows for whichever loader finished, refreshes the adapter and counts the load
	 * toward showing the list. Add-watch results go through the same watch-row builder, which
	 * replaces all watch rows and animates new watches.
	 */
	@Override
	public void onLoadFinished(final Loader<LoaderResult<List<?>>> loader, final LoaderResult<List<?>> result) {
		try {

			final LayoutInflater inflater = getLayoutInflater();

			if (loader.getId() == ALERT_TYPES_ID) {
				createAlertTypesRows(inflater, (List<NotificationSetting>) result.getData());
			}

			if (loader.getId() == WATCHES_ID || loader.getId() == ADD_WATCH_ID) {
				createWatchesSectionRows(inflater, (List<NotificationsWatch>)result.getData(), loader.getId() == ADD_WATCH_ID);
			}

			syncSettingsList();

			decrementCounterAndShowList();


		} catch (final Exception e) {
			// remove the loading row if any
			if (spinnerRow != null) {
				watchSettings.remove(spinnerRow);
			}
			syncSettingsList();
			// On failure the counter is not decremented. A list not shown yet never will be, so
			// the activity finishes; a shown list stays.
			handleUnrecoverableException(e);
			if (listView.getVisibility() != View.VISIBLE) {
				finish();
			}
		}
	}


    /**
     * Builds the watch section: a category row, then either the inline editor when the only entry
     * is a real watch, or one row per entry. Example: [add-watch] alone gives category, no-watches
     * header, add row; [A, B, add-watch] gives category, A, B, add row.
     */
    private void createWatchesSectionRows(LayoutInflater inflater, List<NotificationsWatch> watches, boolean hasNewUnitAdded) {
        final List<SettingAdapter> newWatchesSettings = new ArrayList<SettingAdapter>();
        final String watchesTitle = getString(R.string.notifications_preferences_watches_section_title);

        newWatchesSettings.add(SimplePreferenceAdapter.category(inflater, watchesTitle));
        if (watches.size() == 1 && watches.get(0).getType() != NotificationsWatch$WatchType.ADD_WATCH) {
            newWatchesSettings.add(createSingleUnitWatch(watches.get(0)));
        } else {
            for (final NotificationsWatch setting : watches) {
                // True only when the single entry is the add-watch entry, since a single real
                // watch took the branch above, so the header is added once.
                if (watches.size() == 1) {
                    newWatchesSettings.add(createNoWatchesMessageHeader());
                }
                // A watch row animates only during an add-watch load, when an earlier list
                // existed, was not empty and lacked this watch; this.watches still holds that
                // earlier list here.
                newWatchesSettings.add(setting.getType() == NotificationsWatch$WatchType.ADD_WATCH
                        ? createAddWatchSetting(setting)
                        : createAdapterForWatch(inflater, setting, hasNewUnitAdded && this.watches != null &&
                        !this.watches.isEmpty() && !this.watches.contains(setting)));
            }
            // After an add-watch load the alert types are reloaded as well; this does not happen
            // when the result is a single real watch.
            if (hasNewUnitAdded) {
                getSupportLoaderManager().restartLoader(ALERT_TYPES_ID, null, this);
            }
        }

        watchSettings = newWatchesSettings;
        this.watches = watches;
        // Clearing spinnerRow is enough to drop the spinner, since the old row list that held it
        // was just replaced.
        spinnerRow = null;
    }

    /**
     * Empty input leaves the alert section empty. Otherwise it gets a header, a category row and
     * one checkbox per alert type, and each checkbox sends its changes to
     * AlertTypeChangedListener.
     */
    private void createAlertTypesRows(LayoutInflater inflater, List<NotificationSetting> types) {
        alertSettings.clear();
        if (!types.isEmpty()) {
            final SettingAdapter header = SimplePreferenceAdapter.createHeader(this);
            alertSettings.add(header);

            final String alertSectionTitle = getString(R.string.notifications_preferences_alerts_section_title);
            final SettingAdapter category = SimplePreferenceAdapter.category(inflater, alertSectionTitle);
            alertSettings.add(category);

            for (final NotificationSetting setting : types) {
                final SimplePreferenceAdapter switchPreferenceAdapter =
                        SimplePreferenceAdapter.checkbox(this, inflater, setting.getId(), setting.getTitle(),
                                null,
                                setting.isEnabled(),
                                new AlertTypeChangedListener(this, setting), setting);
                alertSettings.add(switchPreferenceAdapter);
            }
        }

    }

    /**
     * Rebuilds the adapter from both row lists, watch rows first, with change notices off until
     * one final notify, so the list redraws once.
     */
    private void syncSettingsList() {
        settingsAdapter.setNotifyOnChange(false);
        settingsAdapter.clear();
        VersionDependentUtils.getInstance().addAllToAdapter(settingsAdapter, watchSettings);
        VersionDependentUtils.getInstance().addAllToAdapter(settingsAdapter, alertSettings);
        settingsAdapter.notifyDataSetChanged();
    }

    private SettingAdapter createAddWatchSetting(NotificationsWatch watch) {
		final LayoutInflater inflater = getLayoutInflater();
		return new AddWatchSetting(this, inflater, watch);
	}

    private SimplePreferenceAdapter<Void> createNoWatchesMessageHeader() {
        LayoutInflater inflater = getLayoutInflater();
        return new NoWatchesHeader(this, this, inflater, null);
    }

    /**
     * Slide-and-fade animator built in onCreate and shared by every newly added watch row; it
     * stays null if the theme was missing.
     */
    Animator newRowAnimator;

    /**
     * Counts one finished load; once the count reaches zero or below, it hides the progress view
     * and shows the list. Loads after the first two push the count below zero and just keep the
     * list shown.
     */
    private void decrementCounterAndShowList() {
        // if all loaders dealt with
		// if there was something wrong/exception it won't reach here
		if (this.loaderCounter.decrementAndGet() <= 0) {
            findViewById(android.R.id.empty).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * The watch goes in as both tag and watch, so WatchFromSettingFunction finds it on this row.
	 */
	private SimplePreferenceAdapter<NotificationsWatch> createAdapterForWatch(LayoutInflater inflater, final NotificationsWatch watch, final boolean animated) {
		return new WatchSettingAdapter(this, this, inflater, watch, watch, animated);
	}

    private SettingAdapter createSingleUnitWatch(final NotificationsWatch firstElement) {
		return new SingleUnitWatchSetting(this, firstElement);
	}



	/**
	 * Runs the subscription change from the watch edit fragment off the UI thread.
	 */
	@Subscribe
	public void onSetSubscription(final NotificationsSettingsWatchEditFragment.SetSubscriptionToWatchEvent evt) {
        VersionDependentUtils.getInstance().executeInBackground(new SetSubscriptionTask(this, evt));
	}

	/**
	 * Called by AlertTypeChangedListener; the server write runs in the background.
	 */
	final void setAlertTypeEnabled(final int alertTypeId, final Boolean enabled) {
        VersionDependentUtils.getInstance().executeInBackground(new SetAlertTypeTask(this, alertTypeId, enabled));
	}

    @Override
	public void onLoaderReset(final Loader<LoaderResult<List<?>>> loader) {
		MLog.d("onLoaderReset: " + loader.getId());
	}

    /**
     * Creates the global switch with 16 dp end padding and shows it right-aligned in the action
     * bar; installContent sets its state and listener.
     */
    @Override
    public void setupActionBar(ActionBar bar) {

        actionBarSwitch = VersionDependentUtils.getInstance().createABSwitchOrCheckbox(this);
        actionBarSwitch.setContentDescription("switch preference for global notification");

        VersionDependentUtils.getInstance().setViewEndPaddingOffsetDp(this, actionBarSwitch, 16);

        // Setups the Action Bar layout to use the custom toggle switch
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(actionBarSwitch, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        this.getHelper().defaultActionBarSetup(bar);

    }

    /**
     * Global on/off state, volatile because background tasks read it.
     */
    volatile boolean globalNotificationsEnabled;

    /**
     * Name of the shared-preferences file that holds the global toggle.
     */
    public static final String GENERAL_PREF_STRING = "generalPrefString";

    /**
     * Sends the current global flag to the server in the background; if that fails, the switch is
     * flipped back.
     */
    final void storeGlobalEnabled() {
        VersionDependentUtils.getInstance().executeInBackground(new StoreGlobalTask(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish ();
            return true;
        }
        return super.onOptionsItemSelected (item);
    }



    /**
	 * Sets up the action bar switch from the stored global notifications state.
	 */
	private void installContent() {

        // A missing preference reads as off.
        globalNotificationsEnabled = readGlobalNotificationsEnabled(NotificationsPreferencesActivity.GENERAL_PREF_STRING);

        // The listener is attached after setChecked, so applying the stored state does not fire
        // it.
        if (actionBarSwitch != null) {
            actionBarSwitch.setChecked(globalNotificationsEnabled);
            actionBarSwitch.setOnCheckedChangeListener(new GlobalToggleListener(this));

        }
    }

    /**
     * Reads the global toggle from the named preferences file, defaulting to false.
     */
    @VisibleForTesting
    protected boolean readGlobalNotificationsEnabled(final String prefString) {
        return VersionDependentUtils.getInstance().getSharedPreferences(this, prefString)
                .getBoolean("preferences_notifications_main_toggle", false);
    }

    /**
     * With notifications on, it hides the list behind the progress view and restarts both first
     * loads with the counter at 2. With them off, it shows the off notice with its link text,
     * hides the list and loads nothing.
     */
    final void updateContent () {
        TextView notificationsOffWarning = (TextView) findViewById(R.id.notificationsTurnedOnOFF);

        if (globalNotificationsEnabled) {
            notificationsOffWarning.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
            this.loaderCounter.set(2);
            this.getSupportLoaderManager().restartLoader(WATCHES_ID, null, this);
            this.getSupportLoaderManager().restartLoader(ALERT_TYPES_ID, null, this);
        } else {
            // show the OFF text and do not load any Loaders
            final String linkText = String.format (getString(R.string.notifications_preferences_off),
                    getString(R.string.settings_preferences_link_text));
            notificationsOffWarning.setText(Html.fromHtml(linkText));
            notificationsOffWarning.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

	final void handleUnrecoverableException(final Exception e) {
		MLog.e(e, "Exception during I/O operations, finishing");
	}


	// loader ids
	static final int ALERT_TYPES_ID = 9;
	static final int WATCHES_ID = 10;
    static final int ADD_WATCH_ID = 11;
    /**
     * Shared Guava helpers for building watch summaries and pulling a watch out of a row.
     */
    static final Predicate<EventType> ENABLED_TYPES = new EnabledTypePredicate();


	static final Function<EventType, CharSequence> EVENT_TYPE_TO_PROMPT =
			new EventPromptFunction();
    static final Function<SettingAdapter, Optional<NotificationsWatch>> WATCH_FROM_SETTING =
            new WatchFromSettingFunction();

	/**
	 * Opens the watch editor with request code 1, the code onActivityResult checks for.
	 */
	final void editWatch(final NotificationsWatch watch) {
        Intent intent = new Intent(this, NotificationsWatchEditActivity.class);
        intent.putExtra("watch", watch);
        startActivityForResult(intent, 1);
	}

    /**
     * Opens the unit picker with the ids of units already watched; the selection comes back
     * through onUnitSelected.
     */
    final void selectUnitToAddWatch(final String defaultUnitID) {
        String title = getString(R.string.add_watch_unit_picker_title);
        UnitSelectionDialogFragment unitSelectDialog = UnitSelectionDialogFragment.newInstance(
                title, defaultUnitID, mUserInfoProvider.getUserInfo().getDefaultModule(),
                null, getCurrentWatchesUnitIds(), true, 4, null);

        unitSelectDialog.show(getSupportFragmentManager(), "NotificationsWatchAdd");
	}

    /**
     * Unit ids of the watch rows; rows without a watch add null entries.
     */
    private ArrayList<String> getCurrentWatchesUnitIds() {
        Collection<String> unitIds = Collections2.transform(watchSettings, new UnitIdFunction(this));
        return new ArrayList<String>(unitIds);
    }

    @Subscribe
    public void onUnitSelected(UnitSelectionDialogFragment.UnitSelectedMessage msg) {

        // Only selections of kind 4 start an add-watch load; any other kind is ignored.
        if (msg.kind == 4) {

            String unitId = msg.selection.getKey();
            Bundle args = new Bundle();
            args.putString("unit-group-id", unitId);

            MLog.event(getScreen(), "add", "Add watch");
            createWatch(args);
        }
    }

    /**
     * Shows a spinner and restarts the add-watch loader with the given args; the finished load
     * replaces the whole watch section.
     */
    private void createWatch(Bundle args) {
        spinnerRow = new SpinnerRowSetting(this);
        // Inserted one slot before the end of the watch rows: with rows [category, A, add-watch]
        // it lands at 2, above the add-watch row. The list copy gets it appended instead, and the
        // next rebuild discards that copy.
        settingsAdapter.insert(spinnerRow, this.watchSettings.size() - 1);
        watchSettings.add(spinnerRow);
        getSupportLoaderManager().restartLoader(ADD_WATCH_ID, args, this);
    }

    /**
     * When the screen comes back, updateContent in onResume starts the loads again.
     */
    @Override
	public void onStop() {
		super.onStop();
		// make sure loaders are cleaned up
		getSupportLoaderManager().destroyLoader(WATCHES_ID);
        getSupportLoaderManager().destroyLoader(ADD_WATCH_ID);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On request code 1 with result code 1, the returned watch gets the removal undo bar.
        if (requestCode == 1 && resultCode == 1) {
            final NotificationsWatch validWatch = (NotificationsWatch) data.getParcelableExtra("watch");
            showRemoveUndo(validWatch);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards the click to the row object at that position.
     */
    @Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (settingsAdapter != null) {
            final SettingAdapter settingAdapter = settingsAdapter.getItem(position);
            assert settingAdapter != null;
            settingAdapter.onClick(view);
        }
	}

    /**
     * Undo re-adds the removed watch through the add-watch loader, passing the whole watch rather
     * than a unit id.
     */
    @Override
    public void onUndo(final Parcelable parcelable) {
        if (parcelable instanceof NotificationsWatch) {
            final NotificationsWatch watch = (NotificationsWatch) parcelable;
            final Bundle b = new Bundle();
            b.putParcelable("watch-bundle-key", watch);
            MLog.event(getScreen(), "undo", "Undo remove watch");
            createWatch(b);

        }
    }

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

}
