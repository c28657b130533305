package com.zalbetia.mobile.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * From an opened response, its actions as menu items: the action screen adds a note (an empty one
 * gets the native error), closes, reopens and resolves the alert, each shown on the response after;
 * the case editor opens from "Edit form".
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
        assertEquals("[\"ADD_NOTE\",\"EDIT_FORM\",\"CLOSE_ALERT\",\"RESOLVE_ALERT\"]", shown.getString("actions"));

        WebViewFragment actionPage = openAction(form, page, shown, "ADD_NOTE");
        JSONObject error = send(actionPage, "");
        assertFalse(error.toString(), error.getJSONObject("error").getString("errorMsg").isEmpty());
        assertTrue(send(actionPage, "Called the customer").has("success"));
        shown = back(form, page, actionPage);
        assertTrue(shown.getJSONObject("activities").toString().contains("Called the customer"));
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

    /** Taps the action on the response screen: the action screen, and its page. */
    private static WebViewFragment openAction(ResponsesFormActivity form, WebViewFragment page, JSONObject shown, String action) throws Exception {
        SignedInApp.tapAction(form, page, shown, action);
        WebViewFragment actionPage = SignedInApp.page(Harness.awaitActivity(ResponseActionActivity.class), "ResponseAction");
        return actionPage;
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
