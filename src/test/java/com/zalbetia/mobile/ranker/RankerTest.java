package com.zalbetia.mobile.ranker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.scorecards.SignedIn;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.ranker.RankerActivity;
import com.zalbetia.mobile.ui.ranker.RankerAdapter;
import com.zalbetia.mobile.ui.ranker.RankerRowView;
import com.zalbetia.stubs.StandInServer;

import unnamed.RankerStoreKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Ranker module against the stand-in, reached from the signed-in shell's tab. */
@RunWith(RobolectricTestRunner.class)
public class RankerTest {

    private RankerActivity activity;
    private ListView list;
    private RankerAdapter ranker;

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    private void open() throws Exception {
        activity = SignedIn.openModule(SignedIn.start(), ExpressModule.RANKER, RankerActivity.class);
        list = activity.findViewById(android.R.id.list);
        Harness.waitUntil("the first page", () -> list.getAdapter() != null && (ranker = (RankerAdapter)
                ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).hasRow(0));
    }

    /** The app's renderRanker calls asking for the rows from this offset. */
    private static List<StandInServer.ExecCall> pageCalls(int offset) {
        List<StandInServer.ExecCall> out = new ArrayList<>();
        for (StandInServer.ExecCall c : Harness.server().calls())
            if ("renderRanker".equals(c.scriptKey) && c.params.get(5).getAsInt() == offset)
                out.add(c);
        return out;
    }

    private RankerRowView row(int position) {
        return (RankerRowView) ranker.getView(position, null, list);
    }

    private static String text(RankerRowView row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ranksTheUnitsOverPagesAndAsksThemAgainOnARefresh() throws Exception {
        open();
        JsonObject first = SignedIn.exec("renderRanker", pageCalls(0).get(0).params.toString()).getAsJsonObject();
        assertEquals(first.get("rowCount").getAsInt(), ranker.getCount());
        JsonObject best = first.getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("1.", text(row(0), R.id.rank));
        assertEquals(best.getAsJsonObject("header").get("text").getAsString(), text(row(0), R.id.title));
        // the score under the name, the number of responses on the right (as the adapter passes them)
        assertEquals(best.getAsJsonArray("cells").get(2).getAsJsonObject().get("text").getAsString(), text(row(0), R.id.subtitle));
        assertEquals(best.getAsJsonArray("cells").get(1).getAsJsonObject().get("text").getAsString(), text(row(0), R.id.value));
        // the header counts the units, not the total row
        assertTrue(((TextView) activity.findViewById(R.id.list_header)).getText().toString()
                .endsWith("(" + (first.get("rowCount").getAsInt() - 1) + ")"));

        // scrolling down loads the second page
        list.smoothScrollToPosition(120);
        Harness.waitUntil("the second page", () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return ranker.hasRow(120);
        });
        assertEquals(1, pageCalls(100).size());
        // the second page is kept in the store under the checksum (written after it is shown)
        String cached = RankerStoreKey.rankerReportPrefix.getKey() + "retail" + first.get("checksum").getAsString() + 1;
        Harness.waitUntil("the second page cached", () -> Store.Provider.getInstance(activity).read(cached) != null);

        // pull to refresh: the first page is asked with no checksum known, so the app drops the
        // cached pages (RankerStoreLoader) and asks again for the second page it had shown
        int asked = pageCalls(0).size(); // the app's and the test's own call above
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentSwitch)).onRefresh();
        Harness.waitUntil("the second page again", () -> pageCalls(100).size() == 2 && ranker.hasRow(120));
        assertEquals(asked + 1, pageCalls(0).size());
    }

    @Test
    public void reloadsOnANewChecksumPinsARowAndTheToolbarFilterChangesTheRanking() throws Exception {
        open();
        // the stand-in's data changes under the list: the next page's checksum differs from the
        // first page's, so the ranker loads anew from the first page
        String best = text(row(0), R.id.title);
        for (com.google.gson.JsonElement e : Harness.server().data().workspace("retail").getAsJsonArray("ranker"))
            if (best.equals(e.getAsJsonObject().get("title").getAsString()))
                e.getAsJsonObject().getAsJsonObject("scores").addProperty("average", 0.1);
        list.smoothScrollToPosition(120);
        Harness.waitUntil("the new first page", () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return pageCalls(0).size() == 2 && ranker.hasRow(0) && !best.equals(text(row(0), R.id.title));
        });

        // tapping a row far down pins it at the bottom, and the pin is sent with the next report
        String key = ranker.getItem(60).getCells().get(0).getText();
        list.performItemClick(row(60), 60 + list.getHeaderViewsCount(), 0);
        ViewGroup bottom = activity.findViewById(R.id.pinned_bottom);
        Harness.waitUntil("the pinned row", () -> bottom.findViewWithTag(key) != null);
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentSwitch)).onRefresh();
        Harness.waitUntil("the refresh with the pin", () -> pageCalls(0).size() == 3);
        assertTrue(pageCalls(0).get(2).params.get(2).toString().contains("\"" + key + "\""));

        // the calculation in the toolbar: Net promoter score ranks anew
        ViewGroup toolbar = activity.findViewById(R.id.filter_menu);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if ("Average score".equals(((TextView) toolbar.getChildAt(i).findViewById(R.id.item_text)).getText().toString()))
                toolbar.getChildAt(i).performClick();
        Harness.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("calculation");
        ListView options = dialog.getDialog().findViewById(R.id.options_list_view);
        Harness.waitUntil("the calculations", () -> options.getAdapter() != null && options.getAdapter().getCount() > 1);
        for (int i = 0; i < options.getAdapter().getCount(); i++)
            if (options.getItemAtPosition(i) instanceof FilterItem && "Net promoter score".equals(((FilterItem) options.getItemAtPosition(i)).getTitle()))
                options.performItemClick(null, i, i);
        Harness.waitUntil("the new ranking", () -> pageCalls(0).size() == 4 && ranker.hasRow(0));
        JsonObject nps = SignedIn.exec("renderRanker", pageCalls(0).get(3).params.toString()).getAsJsonObject();
        JsonObject average = SignedIn.exec("renderRanker", pageCalls(0).get(2).params.toString()).getAsJsonObject();
        String npsBest = nps.getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonArray("cells").get(2).getAsJsonObject().get("text").getAsString();
        assertTrue(!npsBest.equals(average.getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonArray("cells").get(2).getAsJsonObject().get("text").getAsString()));
        Harness.waitUntil("the ranking shown", () -> npsBest.equals(text(row(0), R.id.subtitle)));
    }
}
