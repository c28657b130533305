/*
 * Tests the time-period filter. The test signs in, opens the drawer and waits for the unfiltered
 * 64-result header. It then chooses an option in the Time period dialog and expects the header and
 * list to match the count of server responses at or after a fixed cutoff.
 */
package com.zalbetia.mobile.filters;

import static org.junit.Assert.assertTrue;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The responses module's filter drawer: the stand-in's filter set, a single-choice option applied. */
@RunWith(RobolectricTestRunner.class)
public class FilterDrawerTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void choosingATimePeriodNarrowsTheListToTheStandInCount() throws Exception {
        FilterScreen s = FilterScreen.signIn().openDrawer();
        s.awaitHeader(FilterScreen.results(64));

        s.row("Time period").performClick();
        OptionsListDialogFragment d = s.awaitDialog(OptionsListDialogFragment.class);
        FilterScreen.tap(FilterScreen.listIn(d.getDialog(), R.id.options_list_view), "Last 7 days");

        // Plain string comparison works as time order here because the timestamps are year-first
        // and fixed-width.
        int n = FilterScreen.responses(r -> r.get("datetime").getAsString().compareTo("2026-11-24 12:00:00") >= 0);
        // This check ensures the filter really narrows the list. It also keeps n under the 50-row
        // first page, so listCount can equal n.
        assertTrue(n > 0 && n < 50);
        s.awaitHeader("1 filter | " + FilterScreen.results(n));
        s.awaitListCount(n);
    }
}
