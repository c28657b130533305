package com.zalbetia.mobile.responses;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.dao.DatabaseHelper;
import com.zalbetia.mobile.db.Response;
import com.zalbetia.mobile.support.messagehub.MessageHub;
import com.zalbetia.mobile.scorecards.SignedIn;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.ActionBarButtonType;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;
import com.zalbetia.stubs.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The signed-in app for the responses tests, the page side of its web screens, and what the stand-in received. */
final class SignedInApp {

    /** The first module's screen start() returned. */
    private static NavDrawerActivity first;

    private SignedInApp() {
    }

    /**
     * Starts the app from the launcher and signs jdoe in (the company's PIN / fingerprint offer
     * turned off); returns the first module's screen, the response list.
     */
    static NavDrawerActivity start() throws Exception {
        first = SignedIn.start();
        return first;
    }

    /** The response list, the first module's screen. */
    static NavDrawerActivity listScreen() {
        return first;
    }

    /** Pulls the response list down to refresh it, as the user does on the list screen. */
    static void refreshList() {
        Fragment list = first.getSupportFragmentManager().findFragmentByTag("responsesList");
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
    }

    /** Signs in and taps the response at the position (0: the first) in the list; returns the opened response. */
    static ResponsesFormActivity openResponse(int position) throws Exception {
        NavDrawerActivity screen = start();
        ListView list = screen.findViewById(android.R.id.list);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        // Taps are ignored while the list is refreshing.
        Harness.waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position + 1
                && !refresh.isRefreshing());
        int at = list.getHeaderViewsCount() + position;
        list.performItemClick(list.getChildAt(at), at, list.getAdapter().getItemId(at));
        return Harness.awaitActivity(ResponsesFormActivity.class);
    }

    /** The web page fragment a screen shows under the tag. */
    static WebViewFragment page(FragmentActivity screen, String tag) {
        return (WebViewFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Posts a request to the native side as the page's script does (MMAndroidMessageHub.postMessage)
     * and waits for the reply the native side sends back to the page.
     */
    static JSONObject askPage(WebViewFragment page, String topic, JSONObject request) throws Exception {
        String replyTopic = topic + ".reply." + System.nanoTime();
        JSONObject[] reply = new JSONObject[1];
        // The page takes the first answer only (after a failed mapiExec the native side sends an empty one too).
        MessageHub.Releasable r = page.getMessageHub().addObserver(replyTopic, (MessageHub.MessageObserver) json -> {
            if (reply[0] == null)
                reply[0] = json;
        });
        page.getMessageHub().postMessage(request.put("topic", topic).put("_responseTopic", replyTopic).toString());
        Harness.waitUntil("the reply to " + topic, () -> reply[0] != null);
        r.release();
        return reply[0];
    }

    /** Posts a message to the native side as the page's script does, without asking for a reply. */
    static void tell(WebViewFragment page, String topic, JSONObject message) throws Exception {
        page.getMessageHub().postMessage(message.put("topic", topic).toString());
    }

    /**
     * What the page's script does on #response: asks for its module data and the response's form,
     * then offers the form's actions, Forward by Email and Mark as unread as menu items. Returns the form.
     */
    static JSONObject showResponse(WebViewFragment page) throws Exception {
        long id = askPage(page, "getModuleData", new JSONObject()).getLong("id");
        JSONObject form = askPage(page, "mapiExec", new JSONObject().put("script", "getResponseFormFn")
                .put("scriptParams", new JSONArray().put(id).toString())).getJSONObject("success");
        tell(page, "clearMenu", new JSONObject());
        JSONArray actions = new JSONArray(form.getString("actions")).put("FORWARD_BY_EMAIL").put("MARK_UNREAD");
        for (int i = 0; i < actions.length(); i++)
            tell(page, "requestMenuItem", new JSONObject().put("onClickMsgName", "action." + actions.getString(i))
                    .put("actionItemName", actions.getString(i)).put("enabled", true).put("requestingModule", "response"));
        tell(page, "updateActionItem", new JSONObject());
        return form;
    }

    /** Taps the action's menu item on the response screen and waits until the page is told of the tap. */
    static void tap(FragmentActivity screen, WebViewFragment page, String action) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        int item = ActionBarButtonType.valueOf(action).getButtonId();
        Harness.waitUntil("the menu item " + action, () -> menu.findItem(item) != null);
        boolean[] tapped = new boolean[1];
        MessageHub.Releasable r = page.getMessageHub().addObserver("action." + action, (MessageHub.MessageObserver) json -> tapped[0] = true);
        menu.performIdentifierAction(item, 0);
        Harness.waitUntil("the tap in the page", () -> tapped[0]);
        r.release();
    }

    /**
     * Taps the action's menu item on the response screen; the page, told of the tap, does what its
     * script does: reads the stored response and its case draft, and navigates to the action
     * (Respond, SEND_EMAIL, to the e-mail action).
     */
    static void tapAction(FragmentActivity screen, WebViewFragment page, JSONObject form, String action) throws Exception {
        tap(screen, page, action);
        long id = form.getLong("id");
        JSONObject details = askPage(page, "read", new JSONObject().put("key", "resp-details-" + id));
        JSONObject pending = askPage(page, "read", new JSONObject().put("key", "resp-pending-" + id));
        JSONObject response = details.has("value") ? new JSONObject(details.getString("value")) : form;
        if (pending.has("value"))
            response.put("mm_inProgress", new JSONObject(pending.getString("value")));
        String title = action.charAt(0) + action.substring(1).toLowerCase().replace('_', ' ');
        String destination = "SEND_EMAIL".equals(action) ? "responseEmailAction" : "responseAction";
        tell(page, "navigate", new JSONObject().put("destination", destination).put("moduleData",
                new JSONObject().put("action", action).put("actionTitle", title).put("response", response)));
    }

    /** The row of the RESPONSE table that holds the response with this server id, or null. */
    static Response stored(long serverId) {
        for (Response row : DatabaseHelper.Instance.getDaoSession().getResponseDao().loadAll())
            if (row.getServerId() == serverId)
                return row;
        return null;
    }

    /** The exec calls of one script the stand-in received, oldest first. */
    static List<StandInServer.ExecCall> calls(String scriptKey) {
        List<StandInServer.ExecCall> found = new ArrayList<>();
        for (StandInServer.ExecCall call : Harness.server().calls())
            if (scriptKey.equals(call.scriptKey))
                found.add(call);
        return found;
    }
}
