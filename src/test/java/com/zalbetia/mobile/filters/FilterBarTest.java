/*
 * Tests the filter bar. After sign-in, the test picks an option in the alerts filter and checks
 * the header and list count against a count worked out from the server's data. It then checks that
 * the bar shows one chip, that tapping the chips reopens the drawer after back closes it, and that
 * reset restores the 64-result header and hides the bar.
 */
package com.zalbetia.mobile.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.filters.FilterBarView;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The filter bar over the responses list: a chip for the applied filter (here the second option
 * of the two-option alert filter), tapping the bar opens the drawer, reset clears the filters.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterBarTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void chipOpensTheDrawerAndResetBringsTheFullListBack() throws Exception {
        FilterScreen s = FilterScreen.signIn().openDrawer();
        s.row("Alerts").findViewById(R.id.secondary_item_value).performClick();
        OptionsListDialogFragment d = s.awaitDialog(OptionsListDialogFragment.class);
        FilterScreen.tap(FilterScreen.listIn(d.getDialog(), R.id.options_list_view), "Jane Doe");
        // The expected count is worked out from the server's retail responses: those with a
        // non-null alert whose assignee matches. The same n feeds both the header and the list
        // checks.
        int n = FilterScreen.responses(r -> !r.get("alert").isJsonNull()
                && "jdoe".equals(r.getAsJsonObject("alert").get("assignee").getAsString()));
        s.awaitHeader("1 filter | " + FilterScreen.results(n));
        s.awaitListCount(n);

        FilterBarView bar = (FilterBarView) s.activity.findViewById(R.id.filterBar);
        ViewGroup chips = (ViewGroup) bar.findViewById(R.id.filterItems);
        // Visibility and the chip count are checked in one condition, so the wait ends only when
        // both hold.
        Harness.waitUntil("the bar with one chip", () -> bar.isVisible() && chips.getChildCount() == 1);
        // FilterScreen.texts joins the chip's visible texts, separated by spaces.
        assertEquals("All, Jane Doe", FilterScreen.texts(chips.getChildAt(0)));

        assertTrue(s.activity.isFilterDrawerOpen());
        s.activity.onBackPressed();
        s.settleDrawers();
        assertFalse(s.activity.isFilterDrawerOpen());
        // The click goes to the chips container, not to one chip.
        chips.performClick();
        s.settleDrawers();
        assertTrue(s.activity.isFilterDrawerOpen());

        bar.findViewById(R.id.resetButton).performClick();
        // After reset the header has no filter prefix and shows the unfiltered total again.
        s.awaitHeader(FilterScreen.results(64));
        s.awaitFullList();
        Harness.waitUntil("the bar hidden", () -> bar.getVisibility() == View.GONE);
    }
}
