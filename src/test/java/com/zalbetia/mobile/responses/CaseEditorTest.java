package com.zalbetia.mobile.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.CaseEditorActivity;
import com.zalbetia.mobile.fragment.DatePickerDialogFragment;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.stubs.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The case editor of a response: form, required fields, text/decimal/date/list edits, save and reload. */
@RunWith(RobolectricTestRunner.class)
public class CaseEditorTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void aCaseEditSavesAndReloads() throws Exception {
        WebViewFragment page = SignedInApp.page(SignedInApp.openResponse(0), "response");
        long id = SignedInApp.askPage(page, "getModuleData", new JSONObject()).getLong("id");
        CaseEditorActivity editor = openEditor(page, id, null);
        ViewGroup fields = editor.findViewById(R.id.form_fields_container);

        // Saving with the two required fields empty shows the code's message and sends nothing.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        Harness.idle();
        assertEquals(String.format(editor.getString(R.string.case_editor_required_fields_missing), 2),
                ((TextView) editor.findViewById(R.id.errorMessage)).getText().toString());
        assertTrue(SignedInApp.calls("updateCaseManagementForm").isEmpty());

        // Leaving with a change keeps a draft in the store; the page's in-progress entry reopens it.
        ((EditText) value(fields, "Action taken")).setText("Called and apologised");
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitUntil("the draft kept", editor::isFinishing);
        assertTrue(Store.Provider.getInstance(editor).readJson("case-management-form-draft-" + id).contains("Called and apologised"));
        editor = openEditor(page, id, new JSONObject().put("content", String.valueOf(id)));
        fields = editor.findViewById(R.id.form_fields_container);
        assertEquals("Called and apologised", ((TextView) value(fields, "Action taken")).getText().toString());
        ((EditText) value(fields, "Refund (cents)")).setText("12.50");
        BusProvider.INSTANCE.getBus().post(new DatePickerDialogFragment.DateSelectOkEvent(id, "followUp", "2026-12-24"));
        pick(editor, fields, "Root cause", "Cause 03");
        pick(editor, fields, "Customer contacted", "Yes");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        Harness.waitUntil("the case saved", editor::isFinishing);
        JsonObject saved = Harness.server().scripts().caseValues("retail", id);
        assertEquals("Called and apologised", saved.get("actionTaken").getAsString());
        assertEquals("2026-12-24", saved.get("followUp").getAsString());

        // Opened again, the editor shows the saved case from the stand-in.
        ViewGroup again = openEditor(page, id, null).findViewById(R.id.form_fields_container);
        assertEquals("12.50", ((TextView) value(again, "Refund (cents)")).getText().toString());
        assertEquals("Cause 03", ((TextView) value(again, "Root cause")).getText().toString());
    }

    @Test
    public void scrollingAListOffersEachOptionOnce() throws Exception {
        WebViewFragment page = SignedInApp.page(SignedInApp.openResponse(0), "response");
        long id = SignedInApp.askPage(page, "getModuleData", new JSONObject()).getLong("id");
        CaseEditorActivity editor = openEditor(page, id, null);
        ViewGroup fields = editor.findViewById(R.id.form_fields_container);
        ListView options = open(editor, fields, "Root cause");

        // Scrolled to its end, the list offers "Nothing selected", then the 60 causes in order, each page asked once.
        Harness.waitUntil("the last cause", () -> {
            options.setSelection(options.getCount() - 1);
            return labels(options).endsWith("Cause 60");
        });
        StringBuilder causes = new StringBuilder(editor.getString(R.string.cp_list_options_no_replied_option_text));
        for (int i = 1; i <= 60; i++)
            causes.append(String.format(", Cause %02d", i));
        assertEquals(causes.toString(), labels(options));
        List<Integer> offsets = new ArrayList<>();
        for (StandInServer.ExecCall call : SignedInApp.calls("getCaseManagementFieldOptions"))
            if ("rootCause".equals(call.params.get(1).getAsString()))
                offsets.add(call.params.get(2).getAsInt());
        // The picker asks page 0 itself if it scrolls before its rows load, beside the form's fetch.
        if (Collections.frequency(offsets, 0) > 1)
            offsets.remove(Integer.valueOf(0));
        assertEquals(Arrays.asList(0, 50), offsets.subList(0, 2));
        assertEquals(offsets.toString(), new HashSet<>(offsets).size(), offsets.size());

        tap(options, "Cause 51");
        assertEquals("Cause 51", ((TextView) value(fields, "Root cause")).getText().toString());
        // The same cause picked again keeps the change: leaving asks whether to keep a draft.
        pick(editor, fields, "Root cause", "Cause 51");
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());

        // Discarded, the editor closes; the form's fetch also asked for the first page of the list left unopened.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.waitUntil("the editor closed", editor::isFinishing);
        Harness.waitUntil("the unopened list's first page", () -> SignedInApp.calls("getCaseManagementFieldOptions").stream()
                .anyMatch(call -> "contacted".equals(call.params.get(1).getAsString())));
    }

    /**
     * The page's "Edit form" action (with the draft's in-progress entry, or null): the editor, once its form is shown
     * and the loaded form's own fetch of each list's first page has ended (a list it could not start yet is asked for
     * when the response page is back). List pages are kept by tasks queued behind that fetch.
     */
    private static CaseEditorActivity openEditor(WebViewFragment page, long id, JSONObject inProgress) throws Exception {
        JSONObject stored = new JSONObject(SignedInApp.askPage(page, "read", new JSONObject().put("key", "resp-details-" + id))
                .getString("value")).putOpt("mm_inProgress", inProgress);
        page.getMessageHub().postMessage(new JSONObject().put("topic", "navigate").put("destination", "responseAction")
                .put("moduleData", new JSONObject().put("action", "EDIT_FORM").put("response", stored)).toString());
        CaseEditorActivity editor = Harness.awaitActivity(CaseEditorActivity.class);
        ViewGroup fields = editor.findViewById(R.id.form_fields_container);
        Harness.waitUntil("the case form", () -> fields.getChildCount() > 0);
        Harness.awaitIdle();
        return editor;
    }

    /** The value view of the field with this label. */
    private static View value(ViewGroup fields, String label) {
        for (int i = 0; i < fields.getChildCount(); i++) {
            View field = fields.getChildAt(i);
            if (field instanceof ViewGroup && ((TextView) ((ViewGroup) field).getChildAt(0)).getText().toString().startsWith(label))
                return ((ViewGroup) field).getChildAt(1);
        }
        throw new AssertionError("No field " + label);
    }

    /** Opens the list field's picker and taps the option. */
    private static void pick(CaseEditorActivity editor, ViewGroup fields, String label, String option) {
        tap(open(editor, fields, label), option);
    }

    /** Opens the list field's picker; returns its list, once it shows options. */
    private static ListView open(CaseEditorActivity editor, ViewGroup fields, String label) {
        value(fields, label).performClick();
        Harness.idle();
        DialogFragment dialog = null;
        for (android.support.v4.app.Fragment f : editor.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment)
                dialog = (DialogFragment) f;
        ListView options = find(dialog.getDialog().getWindow().getDecorView(), ListView.class);
        Harness.waitUntil("the options of " + label, () -> options.getAdapter() != null && options.getAdapter().getCount() > 2);
        return options;
    }

    /** Taps the option in an open picker. */
    private static void tap(ListView options, String option) {
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (option.equals(find(row, TextView.class).getText().toString())) {
                options.performItemClick(row, i, options.getAdapter().getItemId(i));
                Harness.idle();
                return;
            }
        }
        throw new AssertionError("No option " + option);
    }

    /** The labels of a picker's options, in order, comma-separated (its loading footer left out). */
    private static String labels(ListView options) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            TextView label = find(options.getAdapter().getView(i, null, options), TextView.class);
            if (label != null)
                labels.append(labels.length() > 0 ? ", " : "").append(label.getText());
        }
        return labels.toString();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
