/*
 * Walks the Segments filter end to end: the add button on its drawer row opens the segment dialog,
 * picking Respondent opens the options dialog that loads respondents in pages, and the test
 * scrolls until all have arrived, picks one from beyond the first page and confirms. It then
 * checks that the response list narrows to a single result, that the row shows the choice, and
 * that the row's dismiss control brings back all 64.
 */
package com.zalbetia.mobile.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;
import com.zalbetia.mobile.ui.filters.SegmentSelectionDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Segments: the segment dialog lists the filter's options; the respondents option pages in
 * (64 respondents, pages of 50); the chosen respondent shows in the drawer and its remove button
 * drops it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SegmentSelectionDialogTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void aRespondentFromTheSecondPageNarrowsTheListAndRemovingItRestoresIt() throws Exception {
        FilterScreen s = FilterScreen.signIn().openDrawer();
        s.row("Segments").findViewById(R.id.add_operation).performClick();
        SegmentSelectionDialogFragment seg = s.awaitDialog(SegmentSelectionDialogFragment.class);
        ListView options = FilterScreen.listIn(seg.getDialog(), R.id.options_list_optionsList);
        // The segment dialog shows exactly two options, Respondent being one of them.
        assertEquals(2, options.getAdapter().getCount());
        FilterScreen.tap(options, "Respondent");

        OptionsListDialogFragment d = s.awaitDialog(OptionsListDialogFragment.class);
        ListView list = FilterScreen.listIn(d.getDialog(), R.id.options_list_view);
        // 51 rows are the first 50 respondents plus one loading row shown while more remain.
        Harness.waitUntil("the first page and a loading row", () -> list.getAdapter().getCount() == 51);
        // the user swipes down the list until the next page has come in
        Harness.waitUntil("all 64 respondents", () -> {
            // Each poll scrolls by one list height, so repeated polls keep reaching the end of the
            // list; 64 rows means the loading row is gone and every respondent is in.
            list.scrollListBy(list.getHeight());
            return list.getAdapter().getCount() == 64;
        });
        // Takes the server's response at index 59, beyond the first 50, so its name should be
        // tappable only once the second page has arrived.
        JsonObject late = Harness.server().data().responses("retail").get(59).getAsJsonObject();
        FilterScreen.tap(list, late.get("full_name").getAsString());
        ((AlertDialog) d.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();

        s.awaitHeader("1 filter | 1 result");
        s.awaitListCount(1);
        View row = s.row("Segments");
        // The row's texts are the failure message, so a mismatch shows what the row did display.
        assertTrue(FilterScreen.texts(row), FilterScreen.texts(row).contains("Respondent " + late.get("full_name").getAsString()));
        row.findViewById(R.id.widget_dismiss).performClick();
        s.awaitHeader(FilterScreen.results(64));
        s.awaitFullList();
    }
}
