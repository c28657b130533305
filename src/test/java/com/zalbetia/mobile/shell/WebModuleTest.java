package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.zalbetia.mobile.support.messagehub.MessageHub;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;
import com.zalbetia.mobile.ui.scorecards.ScorecardsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A web module (the response screen's WebViewFragment): its page from the assets, and the bridge
 * messages the page sends, with what the native side answers into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebModuleTest {

    private ResponsesFormActivity screen;
    private ShadowWebView web;
    private MessageHub bridge;

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    /** Signs in and taps the first response: its page, and the bridge the fragment adds to it. */
    private void openPage() throws Exception {
        NavDrawerActivity list = Shell.start();
        ListView rows = list.findViewById(android.R.id.list);
        android.support.v4.widget.SwipeRefreshLayout refresh = list.findViewById(com.zalbetia.mobile.R.id.swipeRefreshLayout);
        // Taps are ignored while the list is refreshing.
        Harness.waitUntil("the list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2 && !refresh.isRefreshing());
        rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
        Intent open = Shell.awaitStart(ResponsesFormActivity.class);
        screen = (ResponsesFormActivity) Harness.launch(open);
        WebViewFragment page = (WebViewFragment) screen.getSupportFragmentManager().findFragmentByTag("response");
        web = shadowOf(page.getWebView());
        bridge = (MessageHub) web.getJavascriptInterface("MMAndroidMessageHub");
    }

    @Test
    public void thePageComesFromTheAssetsAndAMapiExecAnswersIntoThePage() throws Exception {
        openPage();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches("file:///android_asset/www/index\\.html\\?language=en[-A-Z]*&.*#response"));
        try (InputStream in = screen.getAssets().open("www/index.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("MMAndroidMessageHub"));
        }
        int calls = Harness.server().calls().size();
        JSONObject user = ask("mapiExec", new JSONObject().put("script", "getUserInfoFn").put("scriptParams", "[]"));
        assertEquals("jdoe", user.getJSONObject("success").getString("userName"));
        assertEquals("getUserInfoFn", Harness.server().calls().get(calls).scriptKey);
        // A script the server lacks: the page is told the error (and then, as executeAsync does
        // after any failure, an empty result).
        java.util.List<String> toPage = new java.util.concurrent.CopyOnWriteArrayList<>();
        bridge.addObserver(MessageHub.JS_MESSAGE_TOPIC, (MessageHub.RawMessageObserver) (topic, json) -> toPage.add(topic + " " + json));
        post("mapiExec", new JSONObject().put("script", "noSuchScript").put("scriptParams", "[]"));
        Harness.waitUntil("the error in the page", () -> sentToPage(replyTopic) && !toPage.isEmpty());
        JSONObject error = new JSONObject(toPage.get(0).substring(replyTopic.length() + 1)).getJSONObject("error");
        assertEquals("MISSED_SCRIPT", error.getString("errorCode"));
        assertTrue(error.getString("errorMsg"), error.getString("errorMsg").startsWith(screen.getString(com.zalbetia.mobile.R.string.error_generic) + "#"));
    }

    @Test
    public void theStoreMenuNavigationToastAndDialogMessagesWork() throws Exception {
        openPage();
        // The key-value store: write, read, clear (a read of a missing key answers with no body).
        JSONObject written = ask("write", new JSONObject().put("shell-a", "1").put("shell-b", "two"));
        assertEquals("two", written.getString("shell-b"));
        assertEquals("1", ask("read", new JSONObject().put("key", "shell-a")).getString("value"));
        assertEquals(2, ask("clear", new JSONObject().put("prefix", "shell-")).getInt("count"));
        assertEquals(null, ask("read", new JSONObject().put("key", "shell-a")));

        // A menu button the page asks for posts its message back to the page when tapped.
        ask("requestMenuItem", new JSONObject().put("onClickMsgName", "page.send").put("actionItemName", "SEND")
                .put("title", "Send").put("enabled", true));
        ask("updateActionItem", new JSONObject());
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) screen.findViewById(com.zalbetia.mobile.R.id.toolbar)).getMenu();
        int send = com.zalbetia.mobile.ui.ActionBarButtonType.SEND.getButtonId();
        Harness.waitUntil("the Send button", () -> menu.findItem(send) != null);
        assertEquals("Send", menu.findItem(send).getTitle().toString());
        menu.performIdentifierAction(send, 0);
        Harness.waitUntil("the click in the page", () -> sentToPage("page.send"));

        // A toast, and a question with two options (the second key is the positive button).
        bridge.postMessage(new JSONObject().put("topic", "toast").put("text", "Saved").toString());
        Harness.waitUntil("the toast", () -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        post("askOptions", new JSONObject().put("title", "Keep?").put("options", new JSONObject().put("no", "No").put("yes", "Yes")));
        Harness.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("yes", answer().getString("value"));

        // Navigation to a module opens its screen with the page's module data.
        bridge.postMessage(new JSONObject().put("topic", "navigate").put("destination", "scorecards")
                .put("moduleData", new JSONObject().put("from", "page")).toString());
        assertEquals("{\"from\":\"page\"}", Shell.awaitStart(ScorecardsActivity.class).getStringExtra("moduleData"));
    }

    private String replyTopic;

    /** Posts as the page does (MMAndroidMessageHub.postMessage) with a reply topic. */
    private void post(String topic, JSONObject body) throws Exception {
        replyTopic = topic + ".reply." + System.nanoTime();
        bridge.postMessage(body.put("topic", topic).put("_responseTopic", replyTopic).toString());
    }

    private JSONObject ask(String topic, JSONObject body) throws Exception {
        post(topic, body);
        return answer();
    }

    /** Waits for the native side's answer into the page (the script it evaluates there) and returns its JSON. */
    private JSONObject answer() throws Exception {
        Harness.waitUntil("the answer on " + replyTopic, () -> sentToPage(replyTopic));
        String script = web.getLastEvaluatedJavascript();
        String json = unescape(script.substring(script.indexOf("','") + 3, script.lastIndexOf("'))")));
        return json.isEmpty() || json.equals("''") ? null : new JSONObject(json);
    }

    private boolean sentToPage(String topic) {
        String script = web.getLastEvaluatedJavascript();
        return script != null && script.contains("_notifyGuestObserversAndroid('" + topic + "','");
    }

    /** Undoes the app's JavaScript string escaping (Strings.escapeStrForJs). */
    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u': out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }
}
