package com.zalbetia.mobile.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.CaseEditorActivity;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.responses.ResponseActionActivity;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From an opened response, its actions as menu items: the action screen adds a note, responds by
 * e-mail (an empty text gets the stand-in's error, shown localized), closes, reopens and resolves
 * the alert, each shown on the response after; the case editor opens from "Edit form". Forward by
 * Email opens the e-mail chooser; Mark as unread closes the response, unread at the stand-in and in
 * the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseActionTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void actionsFromTheMenuReachTheStandInAndShowAfterwards() throws Exception {
        ResponsesFormActivity form = SignedInApp.openResponse(0);
        WebViewFragment page = SignedInApp.page(form, "response");
        JSONObject shown = SignedInApp.showResponse(page);
        long id = shown.getLong("id");
        assertEquals("[\"ADD_NOTE\",\"SEND_EMAIL\",\"EDIT_FORM\",\"CLOSE_ALERT\",\"RESOLVE_ALERT\"]", shown.getString("actions"));

        WebViewFragment actionPage = openAction(form, page, shown, "ADD_NOTE");
        assertTrue(send(actionPage, "Called the customer").has("success"));
        shown = back(form, page, actionPage);
        assertTrue(shown.getJSONObject("activities").toString().contains("Called the customer"));

        // Respond: an empty text gets the stand-in's error, of which the page shows the localized part.
        actionPage = openAction(form, page, shown, "SEND_EMAIL");
        String error = send(actionPage, "").getJSONObject("error").getString("errorMsg");
        assertEquals(error, form.getString(R.string.error_generic), error.split("#")[0]);
        assertTrue(send(actionPage, "Sorry for the wait").has("success"));
        shown = back(form, page, actionPage);
        assertTrue(shown.getJSONObject("activities").toString().contains("Sorry for the wait"));
        for (String[] action : new String[][] {{"CLOSE_ALERT", ""}, {"REOPEN_ALERT", ""}, {"RESOLVE_ALERT", "Refund sent"}}) {
            actionPage = openAction(form, page, shown, action[0]);
            assertTrue(action[0], send(actionPage, action[1]).has("success"));
            shown = back(form, page, actionPage);
        }
        assertEquals("resolved", shown.getJSONObject("alert").getString("status"));

        SignedInApp.tapAction(form, page, shown, "EDIT_FORM");
        ViewGroup fields = Harness.awaitActivity(CaseEditorActivity.class).findViewById(R.id.form_fields_container);
        Harness.waitUntil("the case form", () -> fields.getChildCount() > 0);

        // Back on the list, a refresh shows the resolved alert.
        Harness.current().finish();
        form.finish();
        Harness.idle();
        SignedInApp.refreshList();
        Harness.waitUntil("the resolved alert in the list", () -> SignedInApp.stored(id) != null
                && "resolved".equals(SignedInApp.stored(id).getAlert_AlertStatus()));
    }

    @Test
    public void forwardOpensTheEmailChooserAndMarkAsUnreadClosesTheResponse() throws Exception {
        ResponsesFormActivity form = SignedInApp.openResponse(1);
        WebViewFragment page = SignedInApp.page(form, "response");
        JSONObject shown = SignedInApp.showResponse(page);
        long id = shown.getLong("id");
        String comment = shown.getJSONObject("comments").getJSONArray("sections").getJSONObject(0)
                .getJSONArray("attributes").getString(0);

        // Forward: the page sends the response's subject and the response as shown (here its comment).
        SignedInApp.tap(form, page, "FORWARD_BY_EMAIL");
        SignedInApp.tell(page, "sendRichEmail", new JSONObject().put("subject", shown.getString("survey_subject"))
                .put("htmlBody", "<p>" + comment + "</p>").put("title", "Forward by Email"));
        Intent chooser = Harness.awaitStarted(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        assertEquals("Forward by Email", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Harness.server().data().response("retail", id).get("survey_subject").getAsString(),
                email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(comment, email.getStringExtra(Intent.EXTRA_TEXT).trim());
        assertFalse(email.hasExtra(Intent.EXTRA_EMAIL));

        // Mark as unread: the page marks it unread at the stand-in, then the app closes the response.
        SignedInApp.tap(form, page, "MARK_UNREAD");
        assertTrue(SignedInApp.askPage(page, "mapiExec", new JSONObject().put("script", "executeActionFn")
                .put("scriptParams", new JSONArray().put(id).put("MARK_AS_UNREAD").put(new JSONObject()).toString())).has("success"));
        SignedInApp.tell(page, "markUnread", new JSONObject());
        Harness.waitUntil("the list back in front", () -> form.isDestroyed() && Harness.current() == SignedInApp.listScreen());
        assertFalse(Harness.server().data().response("retail", id).get("read").getAsBoolean());
        SignedInApp.refreshList();
        Harness.waitUntil("the row unread in the list", () -> SignedInApp.stored(id) != null && !SignedInApp.stored(id).getRead());
    }

    /** Taps the action on the response screen: the action screen, and its page. */
    private static WebViewFragment openAction(ResponsesFormActivity form, WebViewFragment page, JSONObject shown, String action) throws Exception {
        SignedInApp.tapAction(form, page, shown, action);
        return SignedInApp.page(Harness.awaitActivity(ResponseActionActivity.class), "ResponseAction");
    }

    /** The action page's Send with the note, as its script posts it; the native side's answer. */
    private static JSONObject send(WebViewFragment actionPage, String note) throws Exception {
        JSONObject data = SignedInApp.askPage(actionPage, "getModuleData", new JSONObject());
        SignedInApp.tell(actionPage, "showLoading", new JSONObject());
        JSONObject reply = SignedInApp.askPage(actionPage, "mapiExec", new JSONObject().put("script", "executeActionFn")
                .put("scriptParams", new JSONArray().put(data.getJSONObject("response").getLong("id"))
                        .put(data.getString("action")).put(new JSONObject().put("note", note)).toString()));
        SignedInApp.tell(actionPage, "hideLoading", new JSONObject());
        return reply;
    }

    /** The action page, after a success, goes back; the response screen resumes and its page shows it again. */
    private static JSONObject back(ResponsesFormActivity form, WebViewFragment page, WebViewFragment actionPage) throws Exception {
        SignedInApp.tell(actionPage, "goBack", new JSONObject());
        Harness.waitUntil("the response screen back in front", () -> Harness.current() == form && form.isResumed());
        return SignedInApp.showResponse(page);
    }
}
