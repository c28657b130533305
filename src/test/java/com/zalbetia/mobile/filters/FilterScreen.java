package com.zalbetia.mobile.filters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.model.units.UnitTreeNode;
import com.zalbetia.mobile.testing.Harness;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * The filter screens as a user meets them after sign-in (test side): the responses module, its
 * filter drawer, the dialogs the drawer rows open, and what the stand-in's data holds.
 */
final class FilterScreen {

    final ResponseListActivity activity;

    private FilterScreen(ResponseListActivity activity) {
        this.activity = activity;
    }

    /**
     * Signs in as a new user (the company's PIN / fingerprint offer turned off); jdoe lands in the
     * responses module (workspace retail).
     */
    static FilterScreen signIn() throws Exception {
        Harness.startServer();
        Harness.server().data().root().getAsJsonObject("mobileConfig").addProperty("fastAuthState", "disabled");
        FilterScreen s = new FilterScreen((ResponseListActivity) Harness.signIn());
        s.awaitFullList();
        return s;
    }

    /** The toolbar's filter button, then the drawer's filter set from the stand-in. */
    FilterScreen openDrawer() {
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        Harness.waitUntil("the drawer's filter rows", () -> filterList().getAdapter().getCount() > 0);
        settleDrawers();
        return this;
    }

    /**
     * Plays the drawers' slide to its end as the screen's frames would (Robolectric draws no
     * frames, and DrawerLayout moves its drawers from computeScroll while drawing).
     */
    void settleDrawers() {
        DrawerLayout drawers = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            drawers.computeScroll();
        }
        Harness.idle();
    }

    ListView filterList() {
        return (ListView) activity.findViewById(R.id.filters_list_view);
    }

    /** The drawer header ("1 filter | 7 results"). */
    String header() {
        return ((TextView) activity.findViewById(R.id.filter_header_text)).getText().toString();
    }

    void awaitHeader(String text) {
        Harness.waitUntil("header " + text, () -> header().equals(text));
    }

    /** The drawer row whose title is the filter's prompt, bound as the list binds it. */
    View row(String prompt) {
        ListView list = filterList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (prompt.equals(((TextView) row.findViewById(R.id.filter_title)).getText().toString()))
                return row;
        }
        throw new AssertionError("No filter row " + prompt);
    }

    /** Waits for the dialog fragment shown under the tag (the filter id) and returns it. */
    <T extends DialogFragment> T awaitDialog(Class<T> type) {
        DialogFragment[] found = new DialogFragment[1];
        Harness.waitUntil("a " + type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                    found[0] = (DialogFragment) f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The position of the first list item whose text (toString) matches, or -1. */
    static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && text.equals(titleOf(item)))
                return i;
        }
        return -1;
    }

    private static String titleOf(Object item) {
        if (item instanceof UnitTreeNode)
            return ((UnitTreeNode) item).getTitle();
        if (item instanceof FilterOption)
            return ((FilterOption) item).getPrompt();
        return String.valueOf(item);
    }

    /** Taps the list item with this text, as a tap on its row does. */
    static void tap(ListView list, String text) {
        Harness.waitUntil("list item " + text, () -> position(list, text) >= 0);
        int p = position(list, text);
        View row = list.getAdapter().getView(p, null, list);
        list.performItemClick(row, p, list.getAdapter().getItemId(p));
        Harness.idle();
    }

    static ListView listIn(Dialog dialog, int id) {
        return (ListView) dialog.findViewById(id);
    }

    /** Rows of the responses list on screen. */
    int listCount() {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter)
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? 0 : a.getCount();
    }

    void awaitListCount(int n) {
        Harness.waitUntil(n + " responses listed", () -> listCount() == n);
    }

    /** The unfiltered list: its first page of 50 rows (the next page may follow as the list scrolls). */
    void awaitFullList() {
        Harness.waitUntil("the full list", () -> listCount() >= 50);
    }

    /** How many of the stand-in's retail responses match (at most one page of 50 is listed). */
    static int responses(Predicate<JsonObject> match) {
        int n = 0;
        for (JsonElement e : Harness.server().data().responses("retail"))
            if (match.test(e.getAsJsonObject()))
                n++;
        return n;
    }

    static String results(int n) {
        return n + (n == 1 ? " result" : " results");
    }

    /** All visible texts under a view (for chips and rows). */
    static String texts(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup && !(v instanceof AdapterView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE)
                    b.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
        return b.toString().trim();
    }
}
