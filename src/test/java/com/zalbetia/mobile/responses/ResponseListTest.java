package com.zalbetia.mobile.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.contentprovider.IResponseContract;
import com.zalbetia.mobile.controller.ResponseListController;
import com.zalbetia.mobile.fragment.ResponseListFragment;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The response list after sign-in: pages of the stand-in's responses, paging on scroll, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ResponseListTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void listsTheResponsesPageByPageAndRefreshes() throws Exception {
        ResponseListActivity screen = (ResponseListActivity) SignedInApp.start();
        ListView list = screen.findViewById(android.R.id.list);
        int total = Harness.server().data().responses("retail").size();
        Harness.waitUntil("the first page", () -> rows(list) >= 50);
        JsonArray first = SignedInApp.calls("getLastResponsesFn").get(0).params;
        assertEquals("[null,0,50,75]", first.toString().replaceFirst(",\"fs1\\.[^\"]+\"", ""));

        // Scrolling to the end loads the next page with the same filter.
        list.setSelection(rows(list) - 1);
        Harness.waitUntil("the second page", () -> rows(list) == total);
        List<com.zalbetia.stubs.StandInServer.ExecCall> pages = SignedInApp.calls("getLastResponsesFn");
        assertEquals(50, pages.get(1).params.get(1).getAsInt());
        assertEquals(first.get(4), pages.get(1).params.get(4));
        assertEquals(total, storedRows());

        // Pull to refresh starts over from the first page (and, scrolled down, loads on).
        SignedInApp.refreshList();
        Harness.waitUntil("the refresh", () -> SignedInApp.calls("getLastResponsesFn").size() > 2 && rows(list) >= 50);
        assertEquals(0, SignedInApp.calls("getLastResponsesFn").get(2).params.get(1).getAsInt());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTheNextRefreshLoads() throws Exception {
        ResponseListActivity screen = (ResponseListActivity) SignedInApp.start();
        ListView list = screen.findViewById(android.R.id.list);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        Harness.waitUntil("the first page", () -> rows(list) >= 50 && !refresh.isRefreshing());
        Harness.server().setForcedStatus(500);
        SignedInApp.refreshList();
        // The spinner shows while the reload runs.
        assertTrue(refresh.isRefreshing());
        Harness.waitUntil("the error shown", () -> screen.getString(R.string.errorRetrievingData).equals(ShadowToast.getTextOfLatestToast()));
        Harness.waitUntil("the spinner off", () -> !refresh.isRefreshing());
        assertEquals(0, storedRows());
        Harness.server().setForcedStatus(0);
        SignedInApp.refreshList();
        Harness.waitUntil("the list again", () -> storedRows() >= 50);
    }

    @Test
    public void aSessionRefreshWhileTheNextPageLoadsReloadsTheFirstPage() throws Exception {
        ResponseListActivity screen = (ResponseListActivity) SignedInApp.start();
        ListView list = screen.findViewById(android.R.id.list);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        Harness.waitUntil("the first page", () -> rows(list) >= 50 && !refresh.isRefreshing());
        ResponseListController controller = (ResponseListController) Harness.field(ResponseListFragment.class,
                "mResponseListController", screen.getSupportFragmentManager().findFragmentByTag("responsesList"));
        // The stand-in answers nothing while its lock is held, so the second page is still on its
        // way when the session refresh reloads the list.
        synchronized (Harness.server()) {
            controller.maybeLoadMore();
            controller.onSessionRefreshedEvent(ExpressSession.SessionRefreshedEvent.Instance);
        }
        Harness.awaitIdle();
        // The first page (the list may go on to the next), not the late second page stored as the first.
        assertTrue(storedRows() >= 50);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    private static int storedRows() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(IResponseContract.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }
}
