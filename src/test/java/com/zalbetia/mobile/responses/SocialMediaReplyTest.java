/*
 * Opens the third response in the list, whose stored details mark it as coming from a social
 * network, and goes through its SOCIAL_MEDIA_REPLY action to SocialMediaResponseActivity. There
 * the reply is typed into the response box and sent through the send menu item. The test then
 * checks the toast shown, whether the screen finishes, the respondToSM calls that Harness.server()
 * recorded, and the reply stored there. Each test signs in anew through SignedInApp, and tearDown
 * resets the Harness afterwards.
 */
package com.zalbetia.mobile.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A reply to a social-media response, from its page, reaches the stand-in and marks the stored response. */
@RunWith(RobolectricTestRunner.class)
public class SocialMediaReplyTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void aReplyReachesTheStandInAndMarksTheResponse() throws Exception {
        ResponsesFormActivity form = SignedInApp.openResponse(2);
        WebViewFragment page = SignedInApp.page(form, "response");
        JSONObject shown = SignedInApp.showResponse(page);
        long id = shown.getLong("id");
        // The details come from the page's read topic, which is the same store path the page uses,
        // not from the server.
        JSONObject stored = new JSONObject(SignedInApp.askPage(page, "read",
                new JSONObject().put("key", "resp-details-" + id)).getString("value"));
        assertTrue(stored.getJSONObject("source").getBoolean("socialNetworkSite"));
        // Before the reply the stored response is complete, so the true value checked at the end
        // can only come from the reply.
        assertFalse(stored.getBoolean("mm_partial_data"));
        // The page's "Respond" menu item.
        SignedInApp.tapAction(form, page, shown, "SOCIAL_MEDIA_REPLY");
        SocialMediaResponseActivity screen = Harness.awaitActivity(SocialMediaResponseActivity.class);

        // Send with an empty box: the code's message, nothing sent.
        shadowOf(screen).clickMenuItem(R.id.action_send_reply);
        // The empty box is refused on the app side, so no respondToSM call is recorded, and the
        // first recorded call is the one with spaces.
        assertEquals(screen.getString(R.string.social_media_response_enter_comment), ShadowToast.getTextOfLatestToast());
        EditText box = screen.findViewById(R.id.response_box);
        // Only spaces pass the app's check; the server rejects them: its error shows, the screen stays.
        box.setText("   ");
        shadowOf(screen).clickMenuItem(R.id.action_send_reply);
        Harness.waitUntil("the rejection", () -> screen.getString(R.string.social_media_response_send_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A rejected reply leaves the screen open, so the text can be corrected and sent again
        // from the same screen.
        assertFalse(screen.isFinishing());
        box.setText("Sorry for the wait, a manager will call you today.");
        shadowOf(screen).clickMenuItem(R.id.action_send_reply);
        Harness.waitUntil("the reply sent", screen::isFinishing);
        // Index 1 is the second respondToSM call, coming after the rejected spaces call. The
        // params are the id as a string and the reply text exactly as typed.
        assertEquals("[\"" + id + "\",\"" + box.getText() + "\"]", SignedInApp.calls("respondToSM").get(1).params.toString());
        assertEquals(box.getText().toString(), Harness.server().data().response("retail", id).get("reply").getAsString());
        String after = SignedInApp.askPage(page, "read", new JSONObject().put("key", "resp-details-" + id)).getString("value");
        // After a successful reply the stored details are marked as partial data.
        assertTrue(new JSONObject(after).getBoolean("mm_partial_data"));
    }

    /** A reply with quotes and a backslash reaches the stand-in as typed. */
    @Test
    public void aReplyWithQuotesAndABackslashReachesTheStandInAsTyped() throws Exception {
        ResponsesFormActivity form = SignedInApp.openResponse(2);
        WebViewFragment page = SignedInApp.page(form, "response");
        JSONObject shown = SignedInApp.showResponse(page);
        SignedInApp.tapAction(form, page, shown, "SOCIAL_MEDIA_REPLY");
        SocialMediaResponseActivity screen = Harness.awaitActivity(SocialMediaResponseActivity.class);
        // In the Java literal, the backslash pair is one backslash, so the text has two double
        // quotes and a single backslash, which must survive encoding unchanged.
        String reply = "Your \"Gold\" plan covers it, see Help \\ Refunds.";
        ((EditText) screen.findViewById(R.id.response_box)).setText(reply);
        shadowOf(screen).clickMenuItem(R.id.action_send_reply);
        Harness.waitUntil("the reply sent", screen::isFinishing);
        assertEquals(reply, Harness.server().data().response("retail", shown.getLong("id")).get("reply").getAsString());
    }

    /** The reply screen comes back after a rotation, and its send still works. */
    @Test
    public void aReplyIsSentAfterARotation() throws Exception {
        ResponsesFormActivity form = SignedInApp.openResponse(2);
        WebViewFragment page = SignedInApp.page(form, "response");
        JSONObject shown = SignedInApp.showResponse(page);
        SignedInApp.tapAction(form, page, shown, "SOCIAL_MEDIA_REPLY");
        // Recreating through the activity's controller simulates a configuration change such as a
        // rotation; rotated.get() then returns the new instance.
        ActivityController<?> rotated = Harness.controllerOf(Harness.awaitActivity(SocialMediaResponseActivity.class));
        rotated.recreate();
        SocialMediaResponseActivity screen = (SocialMediaResponseActivity) rotated.get();
        shadowOf(screen).clickMenuItem(R.id.action_send_reply);
        // The empty-box check still runs on the recreated screen, which shows that its send menu
        // item is wired up again.
        assertEquals(screen.getString(R.string.social_media_response_enter_comment), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.response_box)).setText("Thank you, we will call you today.");
        shadowOf(screen).clickMenuItem(R.id.action_send_reply);
        Harness.waitUntil("the reply sent", screen::isFinishing);
        // The stored reply equals the exact text, so the send after recreation reached the server
        // with the new screen's box content.
        assertEquals("Thank you, we will call you today.", Harness.server().data().response("retail", shown.getLong("id")).get("reply").getAsString());
    }
}
