package com.zalbetia.mobile.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.responses.ResponseActionActivity;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From an opened response: the action screen adds a note and closes, reopens and resolves the alert. */
@RunWith(RobolectricTestRunner.class)
public class ResponseActionTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void actionsReachTheStandInAndShowAfterwards() throws Exception {
        ResponsesFormActivity form = SignedInApp.openResponse(0);
        WebViewFragment page = SignedInApp.page(form, "response");
        long id = SignedInApp.askPage(page, "getModuleData", new JSONObject()).getLong("id");
        String stored = SignedInApp.askPage(page, "read", new JSONObject().put("key", "resp-details-" + id)).getString("value");
        // The user picks "Add note": the page navigates to the action screen with the response.
        page.getMessageHub().postMessage(new JSONObject().put("topic", "navigate").put("destination", "responseAction")
                .put("moduleData", new JSONObject().put("action", "ADD_NOTE").put("response", new JSONObject(stored))).toString());
        ResponseActionActivity actionScreen = Harness.awaitActivity(ResponseActionActivity.class);
        WebViewFragment actionPage = SignedInApp.page(actionScreen, "ResponseAction");
        JSONObject data = SignedInApp.askPage(actionPage, "getModuleData", new JSONObject());
        assertEquals(id, data.getJSONObject("response").getLong("id"));
        for (String[] action : new String[][] {{"ADD_NOTE", "Called the customer"}, {"CLOSE_ALERT", null},
                {"REOPEN_ALERT", null}, {"RESOLVE_ALERT", "Refund sent"}}) {
            JSONObject reply = SignedInApp.askPage(actionPage, "mapiExec", new JSONObject().put("script", "executeActionFn")
                    .put("scriptParams", "[" + id + ",\"" + action[0] + "\"," + new JSONObject().putOpt("note", action[1]) + "]"));
            assertTrue(action[0] + ": " + reply, reply.has("success"));
        }

        // Back on the response, read again, it holds the note and the resolved alert.
        actionScreen.finish();
        Harness.idle();
        JSONObject again = SignedInApp.askPage(page, "mapiExec", new JSONObject().put("script", "getResponseFormFn")
                .put("scriptParams", "[" + id + "]")).getJSONObject("success");
        assertEquals("resolved", again.getJSONObject("alert").getString("status"));
        assertTrue(again.getJSONObject("activities").toString().contains("Called the customer"));
        // Back on the list, a refresh shows the resolved alert.
        form.finish();
        Harness.idle();
        SignedInApp.refreshList();
        Harness.waitUntil("the resolved alert in the list", () -> SignedInApp.stored(id) != null
                && "resolved".equals(SignedInApp.stored(id).getAlert_AlertStatus()));
    }
}
