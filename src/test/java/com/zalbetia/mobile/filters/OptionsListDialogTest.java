/*
 * Drives a multiple-choice filter's options dialog from the drawer and checks what it applies and
 * what its saved state keeps. The first test opens the Feedback type row, narrows the list with
 * the search field, ticks items across two search states and confirms with the positive button,
 * then compares the header and the list size with a count computed from the server's responses.
 * The second test saves the Time period dialog's state into a Bundle and round-trips it through a
 * Parcel. Harness.tearDown runs after each test.
 */
package com.zalbetia.mobile.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The options dialog of a multiple-choice filter: a search, items ticked (one unticked again), OK. */
@RunWith(RobolectricTestRunner.class)
public class OptionsListDialogTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void searchFindsMatchingItemsAndTwoTickedItemsApplyTogether() throws Exception {
        FilterScreen s = FilterScreen.signIn().openDrawer();
        s.row("Feedback type").performClick();
        OptionsListDialogFragment d = s.awaitDialog(OptionsListDialogFragment.class);
        ListView list = FilterScreen.listIn(d.getDialog(), R.id.options_list_view);
        EditText search = (EditText) d.getDialog().findViewById(R.id.searchText);
        // The full list must show its three sources before typing, so the later count of one is
        // known to come from the search.
        Harness.waitUntil("three sources", () -> list.getAdapter().getCount() == 3);

        search.setText("face");
        Harness.waitUntil("only Facebook", () -> list.getAdapter().getCount() == 1 && FilterScreen.position(list, "Facebook") == 0);
        FilterScreen.tap(list, "Facebook");
        // Clearing the search brings all rows back so Twitter and Survey can be tapped; the
        // Facebook tick made under the search is expected to persist.
        search.setText("");
        FilterScreen.tap(list, "Twitter");
        FilterScreen.tap(list, "Survey");
        FilterScreen.tap(list, "Survey"); // ticked and unticked again: not applied
        ((AlertDialog) d.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();

        // Counts the responses whose source key is anything but survey, which is what ticking
        // Facebook and Twitter should leave; the assertion pins that count in the server's data at
        // 25.
        int n = FilterScreen.responses(r -> !"survey".equals(r.getAsJsonObject("source").get("key").getAsString()));
        assertEquals(25, n);
        // One filter is active, so the header reads 1 filter followed by the results text for n.
        s.awaitHeader("1 filter | " + FilterScreen.results(n));
        s.awaitListCount(n);
    }

    /** A single-choice filter's dialog state, parcelled as Android does for a restore, stays single-choice. */
    @Test
    public void aRestoredSingleChoiceFilterStaysSingleChoice() throws Exception {
        FilterScreen s = FilterScreen.signIn().openDrawer();
        s.row("Time period").performClick();
        OptionsListDialogFragment d = s.awaitDialog(OptionsListDialogFragment.class);
        Bundle state = new Bundle();
        d.onSaveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        // Rewinding to position 0 is needed before readBundle, otherwise reading would start after
        // the written data.
        parcel.setDataPosition(0);
        // The Filter class loader is passed so the parcelled Filter inside the bundle can be
        // unmarshalled.
        Bundle restored = parcel.readBundle(Filter.class.getClassLoader());
        parcel.recycle();
        assertTrue(((Filter) restored.getParcelable("filterItem")).getOption(0).isSingleSelect());
    }
}
