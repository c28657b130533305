/*
 * Drives the scorecards list screen end to end under Robolectric: it signs in, taps the scorecards
 * tab and works against the harness server's "retail" workspace data. Private helpers play the
 * user's part: scrolling a card onto the screen, opening the editor, picking and dragging
 * questions, and pressing Done with the result handed back. Others read state from views or from
 * the server's JSON. The tests then check that list, editor and server agree after loads, edits,
 * reorders, deletes and migrations. The activity and list fields are set only by open(), so every
 * helper that touches the list needs open() to have run first.
 */
package com.zalbetia.mobile.scorecards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.AppStart;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.scorecards.ScorecardRowView;
import com.zalbetia.mobile.ui.scorecards.ScorecardsActivity;
import com.zalbetia.mobile.ui.scorecards.ScorecardsFragment;
import com.nhaarman.listviewanimations.widget.DynamicListView;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.ui.scorecards.ScorecardEditorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/** The Scorecards module against the stand-in, reached from the signed-in shell's tab. */
@RunWith(RobolectricTestRunner.class)
public class ScorecardsTest {

    /**
     * Set by open(); done() hands each editor's result back to this activity, the one below the
     * editor.
     */
    private ScorecardsActivity activity;
    /**
     * The fragment is looked up by its container id; shown(), cardAt() and moveCard() read its
     * list view and adapter, so they throw NullPointerException if called before open().
     */
    private ScorecardsFragment list;

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    private ScorecardsFragment open() throws Exception {
        // SignedIn.start starts a server only when none runs, so a test can start one itself, edit
        // its data and have those edits be what the list loads.
        activity = SignedIn.openModule(SignedIn.start(), ExpressModule.SCORECARDS, ScorecardsActivity.class);
        list = (ScorecardsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scorecards);
        JsonArray cards = Harness.server().data().scorecards("retail");
        // Only the count is awaited, not each card's report; the first test waits for report data
        // separately.
        Harness.waitUntil("the cards", () -> shown().size() == cards.size());
        return list;
    }

    /** Waits for the editor's filters (and questions, of a card being edited). */
    private ScorecardEditorActivity openEditor(View button) {
        button.performClick();
        ScorecardEditorActivity editor = Harness.awaitActivity(ScorecardEditorActivity.class);
        ListView filters = editor.findViewById(R.id.scorecard_filters);
        // Both parts must hold: the filter list has at least one entry and the empty-questions
        // view is not visible. Otherwise the wait runs until Harness gives up.
        Harness.waitUntil("the editor's filters", () -> filters.getAdapter() != null && filters.getAdapter().getCount() > 0
                && editor.findViewById(R.id.empty_questions_container).getVisibility() != View.VISIBLE);
        return editor;
    }

    /** Scrolls the list to the card and returns its view. */
    private View cardAt(int position) {
        // setSelection only records the position; the measure and layout below use the list's
        // current size, so the list lays out its children around that position before the loop
        // looks for the row.
        AbsListView l = list.mListView;
        l.setSelection(position);
        l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
        // Children are only the rows on screen, and child index differs from adapter position. For
        // example, after selecting 3, child 0 may hold position 3, so each child is mapped back
        // with getPositionForView.
        for (int i = 0; i < list.mListView.getChildCount(); i++)
            if (list.mListView.getPositionForView(list.mListView.getChildAt(i)) == position)
                return list.mListView.getChildAt(i);
        // Reached when the row at that position is still not among the laid-out children.
        throw new AssertionError("card " + position + " not on screen");
    }

    /**
     * Titles are read in child order, so order assertions check the on-screen order of the
     * question rows.
     */
    private static List<String> questions(ScorecardEditorActivity editor) {
        ViewGroup rows = editor.findViewById(R.id.scorecard_questions);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    /** Taps "add question" and picks the question in the options dialog. */
    private static void addQuestion(ScorecardEditorActivity editor, String title) {
        editor.findViewById(R.id.scorecard_add_question).performClick();
        // Idling lets the click show the dialog fragment tagged "questions" before it is looked
        // up.
        Harness.idle();
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("questions");
        ListView options = dialog.getDialog().findViewById(R.id.options_list_view);
        // More than one entry is required before the list is searched.
        Harness.waitUntil("the questions to pick", () -> options.getAdapter() != null && options.getAdapter().getCount() > 1);
        // Entries that are not FilterItem are skipped. Every entry whose title matches is clicked,
        // so a duplicate title is clicked twice, and an unmatched title clicks nothing without
        // failing.
        for (int i = 0; i < options.getAdapter().getCount(); i++)
            if (options.getItemAtPosition(i) instanceof FilterItem && title.equals(((FilterItem) options.getItemAtPosition(i)).getTitle()))
                options.performItemClick(null, i, i);
        Harness.idle();
    }

    /** Drags a question row onto another one: press, hold, move, lift. */
    private static void drag(ScorecardEditorActivity editor, int from, int to) {
        ViewGroup rows = editor.findViewById(R.id.scorecard_questions);
        // One pixel below each row's top keeps the touch inside that row rather than on its edge,
        // in the coordinates of the rows' container.
        float y0 = rows.getChildAt(from).getTop() + 1, y1 = rows.getChildAt(to).getTop() + 1;
        // All three events share the down time t; their event times are t, t+600 and t+700.
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y0, 0));
        // The main looper is idled for the long-press timeout plus 50 ms, so the hold has passed
        // before the move arrives.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        // One move jumps straight to the target row's y; there are no intermediate moves.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 1, y1, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 1, y1, 0));
        Harness.idle();
    }

    /** Presses Done and hands the editor's result back to the list, as Android does. */
    private void done(ScorecardEditorActivity editor) {
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // The result is only handed back once the editor is finishing; before then its result code
        // and intent may not be final.
        Harness.waitUntil("the editor to close", editor::isFinishing);
        SignedIn.returnTo(activity, editor);
    }

    private List<Scorecard> shown() {
        ListAdapter adapter = list.mListView.getAdapter();
        List<Scorecard> cards = new ArrayList<>();
        // The null check sits in the loop condition, so before an adapter is set the list is empty
        // and waitUntil conditions can poll it safely. The cast expects every adapter item to be a
        // Scorecard.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            cards.add((Scorecard) adapter.getItem(i));
        return cards;
    }

    /** A card's background colour. */
    private static int color(View card) {
        // Throws ClassCastException if the background view's drawable is not a ColorDrawable.
        return ((ColorDrawable) card.findViewById(R.id.background).getBackground()).getColor();
    }

    private static List<ScorecardRowView> rows(View view, List<ScorecardRowView> into) {
        // Collects depth-first in child order and does not look inside a ScorecardRowView. It
        // returns the list it was given, so callers pass new ArrayList<>() inline.
        if (view instanceof ScorecardRowView)
            into.add((ScorecardRowView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                rows(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    @Test
    public void listsTheCardsWithTheirReportsAsChartsAndScores() throws Exception {
        open();
        JsonArray cards = Harness.server().data().scorecards("retail");
        // getChildAt(0) is the first visible child, which right after open() is position 0. The
        // wait needs both the loaded report and at least one row view drawn.
        Harness.waitUntil("the first report", () -> shown().get(0).isReportDataLoaded() && !rows(list.mListView.getChildAt(0), new ArrayList<>()).isEmpty());
        int id = shown().get(0).getId();
        assertEquals(cards.get(0).getAsJsonObject().get("id").getAsInt(), id);
        // Params are a JSON array holding the id. For id 17, the script gets "[17]" and is posted
        // form-encoded as the app would.
        JsonObject report = SignedIn.exec("renderScoreCard", "[" + id + "]").getAsJsonObject();
        JsonObject firstRow = report.getAsJsonArray("rows").get(0).getAsJsonObject();
        ScorecardRowView row = rows(list.mListView.getChildAt(0), new ArrayList<>()).get(0);
        assertEquals(firstRow.getAsJsonArray("cells").get(3).getAsJsonObject().get("text").getAsString(),
                ((TextView) row.findViewById(R.id.scorecards_row_total)).getText().toString());
        List<PointValue> points = ((LineChartView) row.findViewById(R.id.scorecards_row_chart))
                .getLineChartData().getLines().get(0).getValues();
        assertEquals(3, points.size());
        for (int m = 0; m < 3; m++)
            assertEquals(firstRow.getAsJsonArray("cells").get(m).getAsJsonObject().get("value").getAsFloat(), points.get(m).getY(), 0.001);
        assertEquals("Benchmark: All Stores", ((TextView) list.mListView.getChildAt(0).findViewById(R.id.score_card_benchmark)).getText().toString());

        // the second card's region has no answers in the last month: its rows draw no point there
        cardAt(1);
        // The card was scrolled on screen first so its report loads. cardAt(1) is then called
        // again to get its row after the report is drawn.
        Harness.waitUntil("the second report", () -> shown().get(1).isReportDataLoaded());
        for (ScorecardRowView second : rows(cardAt(1), new ArrayList<>()))
            for (PointValue point : ((LineChartView) second.findViewById(R.id.scorecards_row_chart)).getLineChartData().getLines().get(0).getValues())
                assertTrue(point.getX() < 2);

        // pull to refresh reads the list anew
        cards.get(0).getAsJsonObject().addProperty("unitName", "North Region, renamed");
        // The refresh listener is called directly instead of playing a pull gesture.
        list.onRefresh();
        Harness.waitUntil("the refreshed list", () -> shown().size() == cards.size()
                && "North Region, renamed".equals(shown().get(0).getScorecardTitle()));
    }

    @Test
    public void createsACardWithQuestionsAndEditsIt() throws Exception {
        // Worked through: adding three questions gives [Checkout speed, Staff friendliness, Store
        // cleanliness]. Deleting row 1 leaves [Checkout speed, Store cleanliness], and dragging
        // row 1 onto 0 gives [Store cleanliness, Checkout speed].
        open();
        ScorecardEditorActivity editor = openEditor(list.mAddScorecardButton);
        addQuestion(editor, "Checkout speed");
        addQuestion(editor, "Staff friendliness");
        addQuestion(editor, "Store cleanliness");
        ((ViewGroup) editor.findViewById(R.id.scorecard_questions)).getChildAt(1).findViewById(R.id.delete_question).performClick();
        drag(editor, 1, 0);
        assertEquals(Arrays.asList("Store cleanliness", "Checkout speed"), questions(editor));
        done(editor);
        // Four cards means the workspace's three plus the new one, which the next line expects at
        // index 3 on the server.
        Harness.waitUntil("the new card in the list", () -> shown().size() == 4);
        JsonObject created = Harness.server().data().scorecards("retail").get(3).getAsJsonObject();
        // The saved question ids follow the on-screen order left by the drag, cleanliness before
        // speed.
        assertEquals("[\"q-clean\",\"q-speed\"]", created.get("fieldIds").toString());
        assertEquals(created.get("id").getAsInt(), shown().get(3).getId());

        // edit it: the editor shows its questions; one deleted is read back from the stand-in
        editor = openEditor(cardAt(3).findViewById(R.id.edit_button));
        assertEquals(Arrays.asList("Store cleanliness", "Checkout speed"), questions(editor));
        ((ViewGroup) editor.findViewById(R.id.scorecard_questions)).getChildAt(0).findViewById(R.id.delete_question).performClick();
        done(editor);
        // Deleting row 0, Store cleanliness, leaves only q-speed, which is awaited in the server's
        // data rather than in the list.
        Harness.waitUntil("the edit read back", () -> Harness.server().data().scorecards("retail").get(3)
                .getAsJsonObject().get("fieldIds").toString().equals("[\"q-speed\"]"));
    }

    /**
     * Moves a card onto the place of another, as the list's drag does when a card is dropped: it
     * swaps the two in its adapter and tells its OnItemMovedListener (the fragment) the position.
     * (The drag gesture itself, long press and hover cell, is not played under Robolectric.)
     */
    private void moveCard(int from, int to) {
        ((DynamicListView.Swappable) list.mListView.getAdapter()).swapItems(from, to);
        // The swap comes first, so the adapter already holds the new order when the listener is
        // told the destination.
        list.onItemMoved(to);
    }

    @Test
    public void reordersAndDeletesCards() throws Exception {
        open();
        JsonArray cards = Harness.server().data().scorecards("retail");
        // Ids are read before the move; after moveCard(1, 0) the order is [second, first, third].
        int first = cards.get(0).getAsJsonObject().get("id").getAsInt(), second = cards.get(1).getAsJsonObject().get("id").getAsInt();
        moveCard(1, 0);
        // Both the server's first entry and the list's first card must be the second id before the
        // delete part starts.
        Harness.waitUntil("the new order read back", () -> Harness.server().data().scorecards("retail").get(0)
                .getAsJsonObject().get("id").getAsInt() == second && shown().get(0).getId() == second);

        // delete: the stand-in refuses a read-only card; the code tells why and brings it back
        Harness.server().data().scorecards("retail").get(1).getAsJsonObject().addProperty("readOnly", true);
        cardAt(1).findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        // The list must be back to three cards with the refused card still at position 1.
        Harness.waitUntil("the card back", () -> shown().size() == 3 && shown().get(1).getId() == first);

        // a card the stand-in lets go is removed
        int third = shown().get(2).getId();
        // Position 2 holds the original third card, and nothing marks it read-only.
        cardAt(2).findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both list and server must drop to two cards; the loop then checks the deleted id is gone
        // from the list.
        Harness.waitUntil("the card deleted", () -> shown().size() == 2 && Harness.server().data().scorecards("retail").size() == 2);
        for (Scorecard card : shown())
            assertTrue(card.getId() != third);
    }

    @Test
    public void migratesAnOutdatedCardAndSaysWhenMigrationFails() throws Exception {
        // The server is started here, not by open(), so card 1 can be made outdated with an
        // unknown question before the app first loads.
        Harness.startServer();
        // a second outdated card whose only question the workspace no longer has: its migration fails
        JsonObject lost = Harness.server().data().scorecards("retail").get(1).getAsJsonObject();
        lost.addProperty("requiredUpdates", "MSF_CONVERSION");
        lost.add("fieldIds", com.google.gson.JsonParser.parseString("[\"q-gone\"]"));
        open();
        assertEquals(View.VISIBLE, list.mBanner.getVisibility());
        assertTrue(AppStart.visibleTexts(list.mBanner).contains(activity.getString(R.string.v3_scorecards_banner_needs_update)));

        // a failed load says so in the banner; the next good one tells of the outdated cards again
        Harness.server().setUnavailable(true);
        list.onRefresh();
        Harness.waitUntil("the failed load", () -> AppStart.visibleTexts(list.mBanner).contains(activity.getString(R.string.no_connection_banner_text)));
        Harness.server().setUnavailable(false);
        list.onRefresh();
        Harness.waitUntil("the good load's banner", () -> shown().size() == 3
                && AppStart.visibleTexts(list.mBanner).contains(activity.getString(R.string.v3_scorecards_banner_needs_update)));

        // the legacy card shows its message and Update button; drawn beside the first (up to date) card, each keeps its colour
        View legacyCard = cardAt(2);
        assertTrue(AppStart.visibleTexts(legacyCard).containsAll(Arrays.asList(
                activity.getString(R.string.v3_scorecards_needs_update), activity.getString(R.string.update))));
        // getView with a null convertView builds fresh views for positions 0 and 2, so each colour
        // comes from its own card and not from a reused row.
        View upToDate = list.mListView.getAdapter().getView(0, null, list.mListView);
        View outdated = list.mListView.getAdapter().getView(2, null, list.mListView);
        assertEquals(activity.getColor(R.color.zalbetia_quiet_blue), color(upToDate));
        assertEquals(activity.getColor(R.color.zalbetia_warning), color(outdated));

        // the legacy card: the editor migrates it, the stand-in drops its unknown unit and question
        ScorecardEditorActivity editor = openEditor(legacyCard.findViewById(R.id.update_button));
        // The wait needs both the banner and at least one question drawn again after the
        // migration.
        Harness.waitUntil("the migration and the questions drawn again", () -> editor.findViewById(R.id.bannerView).getVisibility() == View.VISIBLE
                && !questions(editor).isEmpty());
        assertTrue(AppStart.visibleTexts(editor.findViewById(R.id.bannerView)).contains(editor.getString(R.string.come_such_migrate_success)));
        JsonObject legacy = Harness.server().data().scorecards("retail").get(2).getAsJsonObject();
        // After migration the server's card reports "NONE" and keeps only q-overall.
        assertEquals("NONE", legacy.get("requiredUpdates").getAsString());
        assertEquals("[\"q-overall\"]", legacy.get("fieldIds").toString());
        assertEquals(Arrays.asList("Overall satisfaction"), questions(editor));
        // Cancel closes the editor, and its result is still handed back so the list is in front
        // for the next card.
        shadowOf(editor).clickMenuItem(R.id.action_cancel);
        Harness.waitUntil("the editor to close", editor::isFinishing);
        SignedIn.returnTo(activity, editor);

        // the failing one (no question left, no filter failed): the editor says so in the failure banner
        ScorecardEditorActivity failed = openEditor(cardAt(1).findViewById(R.id.update_button));
        Harness.waitUntil("the failed migration", () -> failed.findViewById(R.id.bannerView).getVisibility() == View.VISIBLE);
        String shown = String.join(" ", AppStart.visibleTexts(failed.findViewById(R.id.bannerView)));
        // The failure text is the plural for quantity 0 with an empty argument, trimmed, matching
        // the "no filter failed" case; on failure the message shown is included.
        assertTrue(shown, shown.contains(failed.getResources().getQuantityString(R.plurals.come_such_migrate_failure_plural, 0, "").trim()));
        // The failed migration left the server's card still marked as needing conversion.
        assertEquals("MSF_CONVERSION", lost.get("requiredUpdates").getAsString());
    }
    @Test
    public void aMigrationThatFailsWithAServerErrorKeepsTheCardsFilter() throws Exception {
        open();
        // the outdated card is deleted on the server (e.g. from another device): its load and migration fail
        View legacyCard = cardAt(2);
        JsonArray cards = Harness.server().data().scorecards("retail");
        // Removes the card from the array the server serves, while the list still shows the view
        // taken above.
        cards.remove(2);
        legacyCard.findViewById(R.id.update_button).performClick();
        // openEditor is not used here, as its wait needs a filled filter list and a hidden
        // empty-questions view, which this test does not check.
        ScorecardEditorActivity editor = Harness.awaitActivity(ScorecardEditorActivity.class);
        Harness.waitUntil("the failed migration", () -> editor.findViewById(R.id.bannerView).getVisibility() == View.VISIBLE);
        assertTrue(AppStart.visibleTexts(editor.findViewById(R.id.bannerView)).contains(editor.getString(R.string.come_such_migrate_failure_achtung)));
        com.zalbetia.mobile.ui.scorecards.ScorecardEditorFragment fragment = (com.zalbetia.mobile.ui.scorecards.ScorecardEditorFragment)
                editor.getSupportFragmentManager().findFragmentByTag("ScorecardEditorActivity:ScorecardEditorFragment");
        // the card keeps the filter it had; the failed call's result carries none
        assertTrue(fragment.getFilterController().getCurrentFilter() != null);
    }
}
