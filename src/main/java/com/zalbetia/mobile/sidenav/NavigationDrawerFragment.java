/*
 * Runs a side navigation drawer with two lists: action rows (settings, feedback, support, logout)
 * built from the host activity's user info, and a workspace picker that opens from the drawer
 * header. The host activity must implement NavigationDrawerCallbacks: onAttach casts it, onDetach
 * clears it, and user info, workspace switching, settings and logout all go through it. Bus events
 * feed applyUserInfo, which stores the display name parts, the current workspace and an id-to-name
 * map, then rebuilds the header on the UI thread. The bus subscription is active only between
 * onResume and onPause. The activity must call setUp after the views exist, because
 * onOptionsItemSelected and onConfigurationChanged use the toggle that setUp creates.
 */
package com.zalbetia.mobile.sidenav;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.Lists;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.FragmentUtils;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.Workspace;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.ui.NavDrawerActivity$DrawerOpenedEvent;
import com.zalbetia.mobile.ui.NavDrawerActivity$HomeDrawerSelectedEvent;
import com.zalbetia.mobile.ui.WorkspaceHelper.WorkspaceChangedEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment implements Screen {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	NavigationDrawerCallbacks callbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	ActionBarDrawerToggle drawerToggle;

	/**
	 * Assigned only in setUp, so it is null until then; isDrawerOpen, closeDrawer and
	 * onCreateOptionsMenu check for null and do nothing before setUp.
	 */
	DrawerLayout drawerLayout;
	ListView navList;
	/**
	 * Workspace rows; starts GONE and is shown or hidden only by toggleWorkspaceList.
	 */
	ListView workspaceList;
	private SideNavArrayAdapter navAdapter;
	protected View navDrawerView;

	/**
	 * Restored from and written back to the saved state; setupNavList uses it to pre-check a row.
	 */
	private int selectedPosition = 0;

	/**
	 * Lazily built cache; null means getSideNavItems rebuilds it on its next call.
	 */
	private List<SideNavItem> sideNavItems;

	/**
	 * Display name split on commas: index 0 is shown as the name and index 1, if present, as the
	 * title.
	 */
	private String[] displayNameParts;
	/**
	 * Holds the workspace value from applyUserInfo and is compared with the keys of workspaceNames
	 * to mark the selected workspace row.
	 */
	String selectedWorkspaceId;
	/**
	 * Workspace id to display name, in the order user info lists them; the header sorts it by id.
	 */
	private Map<String, String> workspaceNames;
	/**
	 * This fragment's view inside the drawer layout, found by id in setUp; closeDrawer and
	 * isDrawerOpen act on it.
	 */
	private View drawerView;
	/**
	 * Set by updateWorkspaceHeader and rotated by toggleWorkspaceList, so the header must be built
	 * before the list can be toggled.
	 */
	private ImageView arrowView;

	public NavigationDrawerFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a recreated fragment has saved state; a new one keeps position 0.
		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with register in onResume, so bus events reach this fragment only while it is
		// resumed.
		BusProvider.INSTANCE.getBus().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		BusProvider.INSTANCE.getBus().register(this);
		// Rebuilds the action rows on each resume, which picks up user info that changed while
		// paused.
		refreshAdapter();
	}

	/**
	 * Does nothing when no activity is attached or the user info is empty. Notifications stay off
	 * during clear and the adds, so the list is redrawn once at the end; clearing sideNavItems
	 * forces a rebuild.
	 */
	private void refreshAdapter() {
		if ((callbacks != null) && (!UserInfo.isEmpty(callbacks.getUserInfo()))) {
			navAdapter.setNotifyOnChange(false);
			navAdapter.clear();
			sideNavItems = null;
			populateAdapter(navAdapter);
			navAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		MLog.d("Populating side nav view and setting up adapter");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		navDrawerView = inflater.inflate(R.layout.fragment_navigation_drawer, container,
				false);
		navList = (ListView)navDrawerView.findViewById(R.id.navigation_drawer_list_menu);
		workspaceList = (ListView)navDrawerView.findViewById(R.id.navigation_drawer_list_workspace);
		// Must follow the assignments of navDrawerView and workspaceList, which
		// updateWorkspaceHeader reads. On the UI thread, runOnUiThread runs the update
		// immediately.
		scheduleHeaderUpdate();
		setupNavList();
		return navDrawerView;
	}

	private void setupNavList() {
		// Starts empty; refreshAdapter fills it in onResume.
		this.navAdapter = new SideNavArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
		navList.setAdapter(navAdapter);
		// Clicks are routed to onNavItemSelected with navList so the shared handler knows which
		// adapter to use.
		InstrumentationCallbacks.setOnItemClickListenerCalled(navList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onNavItemSelected(navList, position, view);
			}
		});
		// Checks a row only if it exists: with 0 items and a selectedPosition of 0, nothing is
		// checked.
		if (navAdapter.getCount() > selectedPosition) {
			navList.setItemChecked(selectedPosition, true);
		}
		// Hidden until the header's workspace toggle is tapped.
		workspaceList.setVisibility(View.GONE);
	}

	/**
	 * Chooses the direction from the current visibility. To show, the list is made VISIBLE and
	 * then slides down. To hide, it stays visible through the slide-up and only becomes GONE when
	 * the animation ends, so the motion can be seen. The caret turns +180 or -180 degrees, so each
	 * open-and-close pair returns it to its start angle.
	 */
	final void toggleWorkspaceList() {
		Resources res = getActivity().getResources();
		int stdAnimDuration = res.getInteger(android.R.integer.config_mediumAnimTime);
		if(workspaceList.getVisibility() == View.GONE){
			Animation slideDown = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);
			workspaceList.setVisibility(View.VISIBLE);
			workspaceList.startAnimation(slideDown);
			arrowView.animate().setDuration(stdAnimDuration).rotationBy(180).start();
		} else {
			Animation slideUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
			slideUp.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) { }
				@Override public void onAnimationEnd(Animation animation) { workspaceList.setVisibility(View.GONE); }
				@Override public void onAnimationRepeat(Animation animation) { }
			});
			workspaceList.startAnimation(slideUp);
			arrowView.animate().setDuration(stdAnimDuration).rotationBy(-180).start();
		}
	}

	/**
	 * Relies on getSideNavItems having built the cache; refreshAdapter calls this only when
	 * callbacks and user info are present.
	 */
	private void populateAdapter(SideNavArrayAdapter adapter) {
		for (SideNavItem sideNavItem : getSideNavItems()) {
			adapter.add(sideNavItem);
		}
	}

	/**
	 * Builds the rows once and caches them. It returns null without caching when the user info is
	 * empty, so a later call tries again. The rows appear in this order: Settings, Send feedback,
	 * Support & Help, Logout, and then a separator.
	 */
	public List<SideNavItem> getSideNavItems() {
		if (sideNavItems == null) {
			if (callbacks != null) {
				final ColorStateList fontColor = getActivity().getResources().getColorStateList(R.color.navdrawer_text_color);
				UserInfo userInfo = callbacks.getUserInfo();
				if (UserInfo.isEmpty(userInfo)) {
					return null;
				}
				List<ExpressModule> modules = userInfo.getAvailableModules();
				sideNavItems = new ArrayList<SideNavItem>(modules.size());
				Collection<ExpressModule> actModules = Collections2.filter(modules, new Predicate<ExpressModule>() {
					@Override
					public boolean apply(ExpressModule input) {
						return input != null && input.getActivity() != null;
					}
				});
				List<ExpressModule> actionModules = Lists.newArrayList(actModules);

				// Each row is an anonymous item whose label is read from resources through
				// getActivity() each time it is asked for, not when it is built.
				sideNavItems.add(new SideNavItem$SmallTextActionSideNavItem() {
					@Override
					public String getNavName() {
						return getActivity().getResources().getString(R.string.settings);
					}
					@Override
					public View.OnClickListener getOnClickListener() {
						return new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openSettings();
							}
						};
					}
				});

				sideNavItems.add(new SideNavItem$SmallTextActionSideNavItem() {
					@Override
					public String getNavName() {
						return getActivity().getResources().getString(R.string.send_feedback);
					}
					@Override
					public View.OnClickListener getOnClickListener() {
						return new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A click can arrive after the fragment is detached; without this
								// check getActivity() would be null here.
								if (getActivity() != null) {
									MLog.event(getScreen(), "select", "Send Feedback");
									ZalbetiaActivityHelper.launchFeedbackEmailActivity(getActivity());
								}
							}
						};
					}
				});

				sideNavItems.add(new SideNavItem$SmallTextActionSideNavItem() {
					@Override
					public String getNavName() {
						return getActivity().getResources().getString(R.string.support_help);
					}
					@Override
					public View.OnClickListener getOnClickListener() {
						return new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MLog.event(getScreen(), "select", "Support & Help");
								ZalbetiaActivityHelper.launchSupportAndHelpActivity(getActivity());
							}
						};
					}
				});

				sideNavItems.add(new SideNavItem$SmallTextActionSideNavItem() {
					@Override
					public String getNavName() {
						return getActivity().getResources().getString(R.string.logout);
					}
					@Override
					public View.OnClickListener getOnClickListener() {
						return new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Logout goes through the host activity and is skipped once
								// callbacks is cleared in onDetach.
								if (callbacks != null) {
									MLog.event(getScreen(), "select", "Logout");
									callbacks.performLogout();
								}
							}
						};
					}
				});

				sideNavItems.add(new SideNavItem$SeparatorRowSideNavItem());

			} else {
				sideNavItems = null;
			}
		}
		return sideNavItems;
	}

	/**
	 * Does nothing while detached. runOnUiThread runs at once on the UI thread and otherwise posts
	 * the work, so the views are only touched on the UI thread.
	 */
	private void scheduleHeaderUpdate() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					updateWorkspaceHeader();
				}
			});
		}
	}

	/**
	 * Returns early until both user info and the view exist. Both onCreateView and applyUserInfo
	 * schedule this method, so whichever happens second builds the header. Each call installs a
	 * new adapter and new listeners.
	 */
	final void updateWorkspaceHeader() {

		Activity activity = getActivity();
		if (displayNameParts == null ||
			navDrawerView == null ||
			!AndroidUtil.isValid(activity)) {
			return;
		}

		// Update user display name and current workspace
		View workspaceHeaderView = navDrawerView.findViewById(R.id.navigation_drawer_header);
		TextView displayNameTextView = (TextView) workspaceHeaderView.findViewById(R.id.text_user_display_name);
		TextView displayTitleTextView = (TextView) workspaceHeaderView.findViewById(R.id.text_user_title);
		if (null != displayNameTextView) {
			// For "Name, Title", the name shows "Name" and the title shows "Title" after trimming;
			// with no comma the title is empty.
			displayNameTextView.setText(displayNameParts[0].trim());
		}
		if (null != displayTitleTextView) {
			displayTitleTextView.setText(displayNameParts.length > 1 ? displayNameParts[1].trim() : "");
		}

		LinearLayout workspaceToggle = (LinearLayout) workspaceHeaderView.findViewById(R.id.text_current_workspace_header);
		InstrumentationCallbacks.setOnClickListenerCalled(workspaceToggle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        toggleWorkspaceList();
			}
		});
		arrowView = (ImageView) workspaceToggle.findViewById(R.id.caret);
		arrowView.setColorFilter(activity.getResources().getColor(R.color.action_bar_color), PorterDuff.Mode.SRC_ATOP);

		// Replaces any adapter from an earlier call, so the workspace rows are never added twice.
		final SideNavArrayAdapter workspaceAdapter = new SideNavArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
		workspaceList.setAdapter(workspaceAdapter);
		InstrumentationCallbacks.setOnItemClickListenerCalled(workspaceList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onNavItemSelected(workspaceList, position, view);
			}
		});
		workspaceAdapter.clear();

		/*populate the workspace adapter with the names, and add the workspace id's to any relevant onClickCreated items
		*/
		ImmutableMap<String, String> sortedWorkspaces;
		if (workspaceNames != null) {
			// The sorted copy orders rows by workspace id, not by display name.
			sortedWorkspaces = ImmutableSortedMap.copyOf(workspaceNames);
		} else {
			sortedWorkspaces = ImmutableMap.of();
		}
		String selectedWorkspaceName = null;
		//only show workspace selector if there are 2 or more options
		if (sortedWorkspaces.size() > 1) {
			List<Map.Entry<String, String>> workspaceEntries = sortedWorkspaces.entrySet().asList();

			for (int x = 0; x < workspaceEntries.size(); x++) {
				// Captured for the click listener, which checks this row after a switch.
				final int position = x;
				Map.Entry<String, String> currentEntry = workspaceEntries.get(x);
				final String workspaceId = currentEntry.getKey();
				final String workspaceName;
				if (currentEntry.getValue() == null) {
					workspaceName = "";
				} else {
					workspaceName = currentEntry.getValue();
				}

				// If no id matches, selectedWorkspaceName stays null and the header label is
				// cleared.
				if (workspaceId.equals(selectedWorkspaceId)) {
					selectedWorkspaceName = workspaceName;
				}

				workspaceAdapter.add(new SideNavItem$SmallTextActionSideNavItem() {

					@Override public String getNavName() {
						return workspaceName;
					}

					// Reads the field when called, so the mark follows later changes to
					// selectedWorkspaceId.
					@Override public boolean isSelected() {
						return workspaceId.equals(selectedWorkspaceId);
					}

					@Override
					public View.OnClickListener getOnClickListener() {
						return new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Switches only when a current workspace is known and differs from
								// this row. Tapping the current row, or tapping while none is
								// known, just collapses the list.
								if (selectedWorkspaceId != null) {
									if (!selectedWorkspaceId.equals(workspaceId)) {
										MLog.event(getScreen(), "select", "Switch workspace");
										switchWorkspace(workspaceId);
										workspaceList.setItemChecked(position, true);
									}
								}
								toggleWorkspaceList();
							}
						};
					}
				});
			}
			workspaceAdapter.add(new SideNavItem$SeparatorRowSideNavItem());
			((TextView) workspaceToggle.findViewById(R.id.text_current_workspace)).setText(selectedWorkspaceName);
			workspaceToggle.setVisibility(View.VISIBLE);

		} else {
			workspaceToggle.setVisibility(View.GONE);

			// Without a workspace selector, remove the background behind the display name
			if (displayNameTextView != null) {
				// Clears the background of the name's parent view.
				VersionDependentUtils.getInstance().setViewBackground((View) displayNameTextView.getParent(), null);
			}
		}
	}

	public boolean isDrawerOpen() {
		// False before setUp, because drawerLayout is still null.
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	//listen for user info event to update the header
	@Subscribe
	public void onUserInfoUpdated(UserInfo userInfo) {
		MLog.d("onUserInfoUpdated");
		// The workspace is taken from the host and falls back to "" when detached.
		String workspaceName = (callbacks != null) ? callbacks.getCurrentWorkspaceName() : "";
		applyUserInfo(userInfo, workspaceName);
	}

	@Subscribe
	public void onWorkspaceChange(WorkspaceChangedEvent event) {
		// Refreshes the header through applyUserInfo, then rebuilds the action rows.
		applyUserInfo(callbacks.getUserInfo(), event.currentWorkspace);
		refreshAdapter();
	}

	private void applyUserInfo(UserInfo userInfo, String workspaceName) {
		// "Name, Title" gives two parts; a name without commas gives one.
		displayNameParts = userInfo.getDisplayName().split(",");
		selectedWorkspaceId = workspaceName;
		if (userInfo.getWorkspaces() != null) {
			// Rebuilt on each call; if an id appears twice, the later display name replaces the
			// earlier one.
			workspaceNames = new LinkedHashMap<String, String>(userInfo.getWorkspaces().size());
			for (Workspace workspace : userInfo.getWorkspaces()) {
				workspaceNames.put(workspace.getId(), workspace.getDisplayName());
			}
		} else {
			// An empty map keeps the header in its no-selector branch.
			workspaceNames = new LinkedHashMap<String, String>();
		}
		scheduleHeaderUpdate();
	}

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 *
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Needs the activity's layout to be inflated already, and callbacks to be set by onAttach,
		// because showDrawerIndicator is read below.
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer opens
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_launcher);
		}


		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		drawerToggle = new ActionBarDrawerToggle(
				getActivity(),
				this.drawerLayout,
				R.drawable.ic_launcher,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				// A home press while the drawer is closed posts HomeDrawerSelectedEvent, then the
				// default toggle handling still runs.
				if (item != null && item.getItemId() == android.R.id.home && !NavigationDrawerFragment.this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					BusProvider.INSTANCE.getBus().post(new NavDrawerActivity$HomeDrawerSelectedEvent());
				}
				return super.onOptionsItemSelected(item);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				if (isAdded()) {
					// On close, a visit is logged for the fragment in R.id.container; on open, for
					// the drawer's own fragment. The isAdded checks skip drawer callbacks that
					// arrive after the fragment is removed.
					logScreenVisit(R.id.container);
					getActivity().supportInvalidateOptionsMenu(); // calls
							// onPrepareOptionsMenu()
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (isAdded()) {
					logScreenVisit(drawerView.getId());
					// Rebuilding the options menu lets onCreateOptionsMenu show or drop the global
					// menu to match the drawer's state.
					getActivity().supportInvalidateOptionsMenu(); // calls
							// onPrepareOptionsMenu()

					BusProvider.INSTANCE.getBus().post(new NavDrawerActivity$DrawerOpenedEvent(drawerView));
				}
			}

			// Logs only when the view hosts a fragment that implements Screen; other fragments are
			// ignored.
			private void logScreenVisit(int viewId) {
				Fragment fragment = FragmentUtils.getFragmentByViewId(getActivity(), viewId);
				if (fragment != null) {
					if (fragment instanceof Screen) {
						Screen screen = (Screen) fragment;
						MLog.event(screen.getScreen(), "visit");
					}
				}
			}
		};
		// The host activity decides whether the drawer icon replaces the up arrow.
		boolean showDrawerIndicator = callbacks.showDrawerIndicator();
		drawerToggle.setDrawerIndicatorEnabled(showDrawerIndicator);

		// Defer code dependent on restoration of previous instance state.
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});

		// The toggle becomes the drawer's listener, which is how onDrawerOpened and onDrawerClosed
		// above get called.
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Clears the selected flag on every item first. If the tapped row is already the checked one,
	 * it returns early and the drawer stays open. Otherwise it marks the row, runs the row's own
	 * click listener and redraws the list. The drawer is closed when the list is null or after the
	 * row's action runs.
	 */
	final void onNavItemSelected(ListView navList, int position, View view) {
		if (navList != null) {
			SideNavArrayAdapter adapter = (SideNavArrayAdapter) navList.getAdapter();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				SideNavItem item = adapter.getItem(i);
				item.setSelected(false);
			}

			if (navList.getCheckedItemPosition() == position) {
				return;
			}

			SideNavItem item = adapter.getItem(position);
			item.setSelected(true);

			View.OnClickListener navItemClickListener = item.getOnClickListener();
			if (navItemClickListener != null) {
				navItemClickListener.onClick(view);
			}
			adapter.notifyDataSetChanged();
		}

		closeDrawer();
	}

	/**
	 * Does nothing before setUp.
	 */
	public void closeDrawer() {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
	}

	final void openSettings() {
		if (callbacks != null) {
			MLog.event(getScreen(), "select", "Settings");
			// The drawer is closed before the preferences screen starts.
			closeDrawer();
			callbacks.launchPreferencesActivity();
		}
	}

	private void switchWorkspace(final String workspaceId) {
		if (callbacks != null) {
			// Passes false for both the logout and initialDefaultWorkspace flags.
			callbacks.changeWorkspace(workspaceId, false, false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that lacks the interface fails here with a clearer message. The cached rows
			// are dropped and rebuilt against the newly attached activity.
			callbacks = (NavigationDrawerCallbacks) activity;
			if (sideNavItems != null) {
				sideNavItems = null;
			}
			getSideNavItems();
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Uses the toggle created in setUp, so setUp must have run first.
		return drawerToggle.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing this makes the callbacks checks elsewhere skip their work after detach.
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the same value onCreate restores.
		outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// while the drawer is open, show the global menu and the plain title
		if (drawerLayout != null && isDrawerOpen()) {
			// Runs when the drawer handlers rebuild the options menu while the drawer is open.
			inflater.inflate(R.menu.global, menu);
			showTitleActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Shows the normal application title in the action bar
	 * with standard navigation mode.
	 */
	private void showTitleActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(R.string.title_section1);
		}
	}

	private ActionBar getActionBar() {
		FragmentActivity activity = getActivity();
		// Null while detached; the cast assumes the host is an AppCompatActivity.
		return (activity == null) ? null : ((AppCompatActivity)activity).getSupportActionBar();
	}

	/**
	 * This constant is the screen name passed to every MLog.event call in this fragment.
	 */
	@Override
	public String getScreen() { return "sidebar"; }

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public interface NavigationDrawerCallbacks {


		/**
		 * Returns the user info from which the action rows and the header are built.
		 */
		public UserInfo getUserInfo();

		public void changeWorkspace(String selectedWorkspace, boolean logout, boolean initialDefaultWorkspace);

		/**
		 * Its result is stored as selectedWorkspaceId and compared with workspace ids.
		 */
		public String getCurrentWorkspaceName();

		public void launchPreferencesActivity();

		public void performLogout();

		/**
		 * Read once in setUp to turn the drawer indicator on or off.
		 */
		public boolean showDrawerIndicator();
	}

}
