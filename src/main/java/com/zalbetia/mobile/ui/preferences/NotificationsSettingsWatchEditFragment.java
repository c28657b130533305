/*
 * Fragment that lists a notification watch's event types as checkbox rows and reports the user's
 * changes as bus events. newInstance packs the watch and display flags into arguments, and
 * onCreate unpacks them. onCreateView then builds one SettingAdapter row per event type, with an
 * optional category header above them. Toggling a row calls back into settingChanged, which
 * updates the EventType and posts SetSubscriptionToWatchEvent. The remove menu item posts
 * RemoveWatchEvent, which the hosting activity handles. The fragment registers on the host's
 * resumed-scoped bus when attached and unregisters when detached.
 */
package com.zalbetia.mobile.ui.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.annotations.VisibleForTesting;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.notifsettings.EventType;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationsSettingsWatchEditFragment extends Fragment implements SettingAdapter.OnSettingChangedListener {

    public static final String WATCH_PARAM = "watch";

    @VisibleForTesting
    public static final int REMOVE_MENU_ITEM_ID = Menu.FIRST;

    private NotificationsWatch watch;

    private boolean showMenu;

    private boolean showTitle = true;
    /**
     * Holds the adapters of the rows that are on screen now. The list is rebuilt on every
     * onCreateView.
     */
    private List<SettingAdapter> settingAdapters = new ArrayList<>();

    public static NotificationsSettingsWatchEditFragment newInstance(NotificationsWatch watch, boolean showMenu) {
        final NotificationsSettingsWatchEditFragment fragment = new NotificationsSettingsWatchEditFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(WATCH_PARAM, watch);
        bundle.putBoolean("show-menu", showMenu);
        // Both the title flag and the menu flag are stored from the single showMenu argument, so
        // the two always match for fragments made here.
        bundle.putBoolean("show-title", showMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.watch = getArguments().getParcelable(WATCH_PARAM);
            this.showMenu = getArguments().getBoolean("show-menu");
            this.showTitle = getArguments().getBoolean("show-title");
        }

        // Options-menu callbacks are requested even when showMenu is false. In that case
        // onCreateOptionsMenu adds nothing.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_preferences, container, false);
        // Cleared first so that a recreated view does not add every row a second time.
        this.settingAdapters.clear();

        if (showTitle) {
            rootView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.space_tiny), 0, 0);
            this.settingAdapters.add(SimplePreferenceAdapter.category(inflater, getString(R.string.category_events)));
        }

        // watch comes only from the arguments. A fragment created without the watch argument
        // throws NullPointerException here.
        for (EventType eventType : watch.getEventTypes()) {
            // The EventType is passed in as the setting, and settingChanged casts the setting back
            // to EventType, so every row must report an EventType.
            this.settingAdapters.add(SimplePreferenceAdapter.checkbox(getActivity(), inflater, eventType, eventType.getPrompt(), null, eventType.isEnabled(), this, eventType));
        }

        for (final SettingAdapter adapter : this.settingAdapters) {
            final View view = adapter.getView(rootView);
            view.setClickable(true);
            view.setFocusable(true);
            view.setEnabled(true);
            // Clicks on the whole row are forwarded to the adapter that owns it, so the row
            // toggles without the checkbox itself being hit.
            InstrumentationCallbacks.setOnClickListenerCalled(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onClick(v);
                }
            });
            rootView.addView(view);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host must be a ZalbetiaBaseActivity. Any other host fails here with a
            // ClassCastException that names the activity.
            final ZalbetiaBaseActivity mActivity = (ZalbetiaBaseActivity) activity;
            //Register to the bus
            if (mActivity != null) {
                // Every register here must be matched by the unregister in onDetach, so that a
                // detached fragment no longer receives events.
                mActivity.getHelper().getResumedScopedBus().register(this);
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be a ZalbetiaBaseActivity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //Unregister from the bus
        final ZalbetiaBaseActivity activity = (ZalbetiaBaseActivity) getActivity();
        if (activity != null)
            activity.getHelper().getResumedScopedBus().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        if (isShowMenu()) {
            // Order 5000 puts the item after lower-ordered items. The item is disabled when
            // watch.canBeRemoved() returns false.
            final MenuItem item = menu.add(Menu.NONE, REMOVE_MENU_ITEM_ID, 5000, R.string.pref_dialog_menu_remove_watch);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setEnabled(watch.canBeRemoved());
            menu.setGroupVisible(Menu.NONE, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean isShowMenu() {
        return showMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        final int id = item.getItemId();
        if (id == REMOVE_MENU_ITEM_ID) {

            // The host activity must implement Screen, or this cast throws ClassCastException.
            MLog.event(Screen.class.cast(getActivity()).getScreen(), "delete", "Remove watch click");

            // Posted to the app-wide BusProvider bus. NotificationsWatchEditActivity.onRemoveWatch
            // subscribes to this event type.
            BusProvider.INSTANCE.getBus().post(new RemoveWatchEvent(watch));
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public <T> void settingChanged(T setting, Object value) {
        // The local EventType is updated before the event is posted, so the model already holds
        // the new state when the row is drawn again. The value must be a Boolean. For example,
        // true sets enabled to true and posts an event with enabled true.
        final EventType typedSetting = (EventType) setting;
        typedSetting.setEnabled((Boolean) value);

        BusProvider.INSTANCE.getBus().post(new SetSubscriptionToWatchEvent(watch, typedSetting, (Boolean) value));

        MLog.event(Screen.class.cast(getActivity()).getScreen(), "update", "Watch Event type " + typedSetting.getId() + " :" + value);
    }

    /**
     * Immutable bus payload that asks the host to delete this watch.
     */
    public static class RemoveWatchEvent {
        public final NotificationsWatch watch;

        public RemoveWatchEvent(NotificationsWatch watch) {
            this.watch = watch;
        }
    }

    /**
     * Immutable bus payload that turns one event type of a watch on or off.
     */
    public static class SetSubscriptionToWatchEvent {
        public final NotificationsWatch watch;
        public final EventType eventType;
        public final boolean enabled;

        public SetSubscriptionToWatchEvent(NotificationsWatch watch, EventType eventType, boolean enabled) {
            this.watch = watch;
            this.eventType = eventType;
            this.enabled = enabled;
        }
    }

}
