/*
 * Drives the notification preferences screen, reached from Settings through SettingsTest's
 * helpers, and checks each change against what a separate session reads back through
 * SettingsTest.standIn. Each test must call open() first, because it sets the screen and list
 * fields that position, tapRow and swipe read. open() returns only once the list is visible and
 * holds the "Keyword alerts" row. The tests toggle an alert type, add a watch through the unit
 * picker, and remove a watch by swiping, both with undo and with a removal the server refuses.
 * They also check that a failed load closes the screen and that a watch's event type can be
 * toggled on its edit screen.
 */
package com.zalbetia.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.SettingsActivity;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;
import com.zalbetia.mobile.ui.preferences.NotificationsPreferencesActivity;
import com.zalbetia.mobile.ui.preferences.NotificationsWatchEditActivity;
import com.zalbetia.mobile.ui.preferences.SimplePreferenceAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The notification preferences, opened from their row in Settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest {

    /**
     * Set by open(); helpers that read it before then hit null.
     */
    private NotificationsPreferencesActivity screen;
    /**
     * The screen's list of alert types and watches, holding SimplePreferenceAdapter rows plus an
     * AddWatchSetting row; set by open().
     */
    private ListView list;

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    private void open() throws Exception {
        SettingsActivity settings = SettingsTest.openSettings();
        // The row must exist before the tap, because SettingsTest.tap clicks only a row it finds;
        // a missing row would start no activity and awaitActivity would wait in vain.
        Harness.waitUntil("the notification settings row", () -> SettingsTest.preference(settings, "preferences_notifications_settings") != null);
        SettingsTest.tap(settings, "preferences_notifications_settings");
        screen = Harness.awaitActivity(NotificationsPreferencesActivity.class);
        list = screen.findViewById(R.id.notificationsPreferencesListView);
        // Waiting for a known alert-type row shows that the lists have actually arrived, not just
        // that the list view exists; position() returns -1 until then.
        Harness.waitUntil("the watches and alert types", () -> list.getVisibility() == View.VISIBLE && position("Keyword alerts") >= 0);
    }

    /**
     * A linear scan that returns the first SimplePreferenceAdapter row whose title matches
     * exactly, or -1; other row types such as the add-watch row are skipped, and String.valueOf
     * turns a null title into "null" rather than throwing.
     */
    private int position(String title) {
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) instanceof SimplePreferenceAdapter
                    && title.equals(String.valueOf(((SimplePreferenceAdapter<?>) list.getItemAtPosition(i)).getTitle())))
                return i;
        return -1;
    }

    private void tapRow(int i) {
        // Builds a fresh row view from the adapter rather than relying on an attached child, and
        // passes the position as the id; Harness.idle() then runs the click's posted work before
        // the caller checks the result.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Harness.idle();
    }

    /** The stand-in's watches now, by unit title (the "add" entry left out). */
    private static List<String> watchedUnits() throws Exception {
        // Reads the watches through a second session, so the result reflects the server rather
        // than the screen; only entries of type "WATCH" are kept, in server order, e.g. ["Boston
        // Store", "South Region"] at the start.
        List<String> units = new ArrayList<>();
        for (JsonElement w : SettingsTest.standIn("getNotificationsWatches").getAsJsonArray())
            if ("WATCH".equals(w.getAsJsonObject().get("type").getAsString()))
                units.add(w.getAsJsonObject().get("unitTitle").getAsString());
        return units;
    }

    private static void awaitWatched(String what, List<String> units) {
        // List equality is order-sensitive, so callers must name the units in server order; a
        // failed read becomes an AssertionError because the lambda cannot throw checked
        // exceptions.
        Harness.waitUntil(what, () -> {
            try {
                return watchedUnits().equals(units);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A finger drags the row right across most of the list. */
    private void swipe(int position) {
        // Lays the list out at 480x800 so the row's child view has real bounds to aim the touch
        // at.
        list.layout(0, 0, 480, 800);
        // Children are indexed from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition().
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // The row's vertical centre in screen coordinates: the list's screen top, plus the row's
        // top, plus half the row's height.
        float y = at[1] + row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Four points give DOWN at x=10, MOVE at 60 and 200, and UP at 400, spaced 40 ms apart (0,
        // 40, 80 and 120 ms), which drags 390 of the 480 pixels.
        float[] xs = {10, 60, 200, 400};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40L * i, action, at[0] + xs[i], y, 0));
        }
        // Advances the main looper by two seconds so that work delayed by the swipe can complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void alertTypesAndWatchesAreReadAndSetOnTheStandIn() throws Exception {
        open();
        assertEquals(List.of("Boston Store", "South Region"), watchedUnits());
        tapRow(position("Keyword alerts"));
        Harness.waitUntil("keyword alerts on", () -> {
            try {
                // Index 1 of the alert-types array is taken to be the keyword-alerts entry, so the
                // test depends on the server's ordering.
                return SettingsTest.standIn("getNotificationSettingsAlertTypes").getAsJsonArray().get(1).getAsJsonObject().get("enabled").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Matches the add row by its class's simple name; every row that matches is tapped.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).getClass().getSimpleName().equals("AddWatchSetting"))
                tapRow(i);
        // A one-element array lets the lambda hand back the picker it finds, since lambdas capture
        // only effectively final locals.
        UnitSelectionDialogFragment[] picker = new UnitSelectionDialogFragment[1];
        Harness.waitUntil("the unit picker", () -> {
            // Only a fragment whose dialog already exists counts, so the getDialog().findViewById
            // call below cannot hit null.
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (f instanceof UnitSelectionDialogFragment && ((UnitSelectionDialogFragment) f).getDialog() != null)
                    picker[0] = (UnitSelectionDialogFragment) f;
            return picker[0] != null;
        });
        ListView units = (ListView) picker[0].getDialog().findViewById(R.id.unit_list);
        Harness.waitUntil("the units", () -> unitPosition(units, "Miami Store") >= 0);
        // A unit that is already watched appears disabled in the picker.
        assertFalse("a watched unit is marked", units.getAdapter().isEnabled(unitPosition(units, "Boston Store")));
        int miami = unitPosition(units, "Miami Store");
        // Passes the adapter's own item id, unlike tapRow, which passes the position as the id.
        units.performItemClick(units.getAdapter().getView(miami, null, units), miami, units.getAdapter().getItemId(miami));
        awaitWatched("Miami watched", List.of("Boston Store", "South Region", "Miami Store"));
        // The server change and the new row are awaited separately, because the server can update
        // before the list re-renders.
        Harness.waitUntil("the Miami row", () -> position("Miami Store") >= 0);
    }

    /** A swiped watch goes from the stand-in and the alert types reload (on the main thread). */
    @Test
    public void aSwipedWatchIsRemovedAndTheAlertTypesReload() throws Exception {
        open();
        // Baseline count of alert-type loads; the wait below needs a strictly higher count, so any
        // reload after the swipe satisfies it.
        long loads = alertTypeLoads();
        swipe(position("South Region"));
        awaitWatched("South Region removed", List.of("Boston Store"));
        Harness.waitUntil("the alert types reloaded", () -> alertTypeLoads() > loads);
        // The undobar button restores the watch that was just removed.
        screen.findViewById(com.cocosw.undobar.R.id.undobar_button).performClick();
        awaitWatched("South Region back", List.of("Boston Store", "South Region"));
        Harness.waitUntil("the South Region row", () -> position("South Region") >= 0);
        // A fresh baseline after the undo, so only loads caused by the second swipe count.
        long again = alertTypeLoads();
        swipe(position("South Region"));
        awaitWatched("South Region removed again", List.of("Boston Store"));
        Harness.waitUntil("the alert types reloaded again", () -> alertTypeLoads() > again);
    }

    /** When the watches and alert types cannot be read, the screen closes instead of loading forever. */
    @Test
    public void aScreenWhoseListsFailToLoadCloses() throws Exception {
        SettingsActivity settings = SettingsTest.openSettings();
        Harness.waitUntil("the notification settings row", () -> SettingsTest.preference(settings, "preferences_notifications_settings") != null);
        // Forcing status 500 before the tap makes the screen's first requests fail.
        Harness.server().setForcedStatus(500);
        SettingsTest.tap(settings, "preferences_notifications_settings");
        NotificationsPreferencesActivity failed = Harness.awaitActivity(NotificationsPreferencesActivity.class);
        Harness.waitUntil("the screen to close", failed::isFinishing);
        Harness.server().setForcedStatus(0);
    }

    /** A removal the stand-in refuses brings the watch's row back (the watches reload). */
    @Test
    public void aWatchTheStandInKeepsComesBackAfterItsSwipe() throws Exception {
        open();
        // The stand-in now refuses to remove South Region; the app still offers the swipe.
        @SuppressWarnings("unchecked")
        Map<String, JsonArray> watches = (Map<String, JsonArray>) Harness.field(Harness.server().scripts().getClass(), "watches", Harness.server().scripts());
        // Every array is scanned, so the unit is marked wherever it appears.
        for (JsonArray list : watches.values())
            for (JsonElement w : list)
                if ("r-south".equals(w.getAsJsonObject().get("unitId").getAsString()))
                    w.getAsJsonObject().addProperty("canBeRemoved", false);
        swipe(position("South Region"));
        // Waits only until the removal request has been sent, since a refusal leaves the watch
        // list unchanged and gives nothing else to wait on.
        Harness.waitUntil("the refused removal", () -> Harness.server().calls().stream().anyMatch(c -> "removeNotificationsWatch".equals(c.scriptKey)));
        Harness.waitUntil("the South Region row back", () -> position("South Region") >= 0);
        assertEquals(List.of("Boston Store", "South Region"), watchedUnits());
    }

    private static long alertTypeLoads() {
        // Counts every call to the alert-types script recorded during the test.
        return Harness.server().calls().stream().filter(c -> "getNotificationSettingsAlertTypes".equals(c.scriptKey)).count();
    }

    /**
     * Works like position(), but over the picker adapter's UnitTreeNode titles; returns -1 when
     * the title is absent.
     */
    private static int unitPosition(ListView units, String title) {
        for (int i = 0; i < units.getAdapter().getCount(); i++)
            if (units.getAdapter().getItem(i) instanceof com.zalbetia.mobile.model.units.UnitTreeNode
                    && title.equals(((com.zalbetia.mobile.model.units.UnitTreeNode) units.getAdapter().getItem(i)).getTitle()))
                return i;
        return -1;
    }

    @Test
    public void aWatchsEventTypeIsToggledOnItsEditScreen() throws Exception {
        open();
        tapRow(position("South Region"));
        NotificationsWatchEditActivity edit = Harness.awaitActivity(NotificationsWatchEditActivity.class);
        // A bound android.R.id.checkbox shows that at least one event-type row is present.
        Harness.waitUntil("the event types", () -> edit.findViewById(android.R.id.checkbox) != null);
        boolean before = ((CheckBox) edit.findViewById(android.R.id.checkbox)).isChecked();
        // The fragment's rows: the "events" category, then one row per event type (newResponse first).
        ((android.view.ViewGroup) ((android.view.ViewGroup) edit.findViewById(R.id.preferences_content)).getChildAt(0)).getChildAt(1).performClick();
        Harness.waitUntil("newResponse switched on the stand-in", () -> {
            try {
                for (JsonElement w : SettingsTest.standIn("getNotificationsWatches").getAsJsonArray())
                    if ("South Region".equals(w.getAsJsonObject().get("unitTitle").getAsString()))
                        return w.getAsJsonObject().getAsJsonArray("eventTypes").get(0).getAsJsonObject().get("enabled").getAsBoolean() != before;
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
