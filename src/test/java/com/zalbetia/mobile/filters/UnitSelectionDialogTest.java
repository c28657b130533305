/*
 * Exercises the unit picker from the Unit row: it waits for the full unit list, checks one unit's
 * path, searches for regions and picks North Region, then verifies the filtered responses against
 * the unit keys under that region. Reopening the picker must show the chosen unit first, as a
 * RecentUnitTreeNode, with the list still at 13 rows.
 */
package com.zalbetia.mobile.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.units.RecentUnitTreeNode;
import com.zalbetia.mobile.model.units.UnitTreeNode;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The unit picker: the unit tree with paths, a search, the chosen unit kept as a recent unit. */
@RunWith(RobolectricTestRunner.class)
public class UnitSelectionDialogTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void searchedUnitNarrowsTheListAndComesBackFirstAsRecent() throws Exception {
        FilterScreen s = FilterScreen.signIn().openDrawer();
        s.row("Unit").performClick();
        UnitSelectionDialogFragment u = s.awaitDialog(UnitSelectionDialogFragment.class);
        ListView units = FilterScreen.listIn(u.getDialog(), R.id.unit_list);
        Harness.waitUntil("the 13 units", () -> units.getAdapter().getCount() == 13);
        UnitTreeNode boston = (UnitTreeNode) units.getAdapter().getItem(FilterScreen.position(units, "Boston Store"));
        // The path lists the ancestors from the root, without the unit's own title.
        assertEquals(Arrays.asList("All Stores", "North Region"), Arrays.asList(boston.getPath()));

        // The search view is found by its tag on the dialog window's decor view.
        SearchView search = (SearchView) u.getDialog().getWindow().getDecorView().findViewWithTag(UnitSelectionDialogFragment.SEARCH_VIEW_TAG);
        // Passing false sets the query without submitting it; the list is expected to filter on
        // the text alone.
        search.setQuery("region", false);
        Harness.waitUntil("the 3 regions", () -> units.getAdapter().getCount() == 3);
        FilterScreen.tap(units, "North Region");

        // North Region is expected to cover these three stores, so the expected count sums the
        // responses of those unit keys.
        int n = FilterScreen.responses(r -> Arrays.asList("r-boston", "r-portland", "r-albany").contains(r.get("unit").getAsString()));
        s.awaitHeader("1 filter | " + FilterScreen.results(n));
        s.awaitListCount(n);

        s.row("Unit").performClick();
        // Waits until the first dialog fragment is no longer added, so awaitDialog below returns
        // the new picker and not the old one.
        Harness.waitUntil("the unit picker again", () -> !u.isAdded());
        ListView again = FilterScreen.listIn(s.awaitDialog(UnitSelectionDialogFragment.class).getDialog(), R.id.unit_list);
        // The count stays at 13 while the first row is now the recent entry.
        Harness.waitUntil("the 13 units", () -> again.getAdapter().getCount() == 13);
        assertTrue(again.getAdapter().getItem(0) instanceof RecentUnitTreeNode);
        assertEquals("North Region", ((UnitTreeNode) again.getAdapter().getItem(0)).getTitle());
    }
}
