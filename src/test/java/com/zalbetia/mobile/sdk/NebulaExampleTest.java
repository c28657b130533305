/*
 * Exercises the feedback SDK under Robolectric against a local HTTPS server. A self-signed
 * identity is made once for the class. Before each test, fresh server data is loaded with edited
 * logger timers, a host route sends the ".jalsanex.com" domain to the server's port, and the
 * default HTTPS socket factory is swapped for one that accepts the server. Tests play the system
 * by running the init service by hand, and the form page by calling the JavaScript bridge through
 * reflection. They then poll until the web view, dialogs, started activities or the server's
 * logged events show the result. stopStandIn undoes the setup and resets singletons.
 */
package com.zalbetia.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsanex.a.sending.HttpEventSender;
import com.jalsanex.a.sending.SendCallback;
import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.nebulacxsdk.Nebula;
import com.jalsanex.nebulacxsdk.NebulaActivity;
import com.jalsanex.nebulacxsdk.NebulaService;
import com.jalsanex.nebulacxsdk.NebulaWebView;
import com.jalsanex.nebulacxsdk.example.NebulaExample;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.stubs.HostRoute;
import com.zalbetia.stubs.NebulaStandInServer;
import com.zalbetia.stubs.StandInData;
import com.zalbetia.stubs.StandInTls;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import unnamed.FormType;
import unnamed.WebViewManager;

/**
 * The feedback SDK against its stand-in server (the token's host is routed to it on loopback).
 * The SDK keeps process-wide state, as in an app, so the invitation test runs first and closes
 * its activity.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NebulaExampleTest {

    /**
     * Static and made once in makeIdentity, so every test's server and client context come from
     * the same identity.
     */
    private static StandInTls tls;
    /**
     * The default factory in force before the swap, restored after each test.
     */
    private SSLSocketFactory deviceTrust;
    private StandInData data;
    private NebulaStandInServer server;
    private HostRoute route;
    private ActivityController<Activity> host;
    /**
     * Wall-clock time at setup; loggedEvents keeps only events stamped at or after it.
     */
    private long started;

    @BeforeClass
    public static void makeIdentity() throws Exception {
        tls = StandInTls.selfSigned();
    }

    @Before
    public void startStandIn() throws Exception {
        started = System.currentTimeMillis();
        data = StandInData.load();
        JsonObject contract = data.nebula().getAsJsonObject("eventLoggerContract");
        // Both timers are edited before the server starts, so the contract it serves already
        // carries them.
        contract.addProperty("sendTimerTime", 300);
        contract.addProperty("dropQueueToDbTimerTime", 300);
        // Port 0 lets the system pick a free port, which server.port() then reports for the route.
        server = NebulaStandInServer.start(0, data, tls.serverContext());
        route = HostRoute.install(".jalsanex.com", server.port());
        // Made here, under the test's security providers (Conscrypt): both ends use them.
        deviceTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.clientContext().getSocketFactory());
        // A plain Activity, set up through to resumed, serves as the SDK's host.
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stopStandIn() {
        // Teardown runs roughly in reverse of setup. The default socket factory is restored before
        // the route and server go away.
        host.pause().stop().destroy();
        HttpsURLConnection.setDefaultSSLSocketFactory(deviceTrust);
        route.close();
        server.stop();
        Harness.resetSingletons();
    }

    @Test
    public void invitationWaitsForItsCustomDatetimeRule() throws Exception {
        JsonObject invitationForm = data.nebula().getAsJsonArray("forms").get(1).getAsJsonObject();
        invitationForm.getAsJsonObject("triggerData").add("genericRule", JsonParser.parseString(
                "{\"type\":\"criteria\",\"fieldName\":\"lastVisit\",\"fieldType\":\"Datetime\",\"condition\":\"laterThan\",\"value\":\"1000\"}"));
        Nebula.enableIntercept(host.get());
        Nebula.init(host.get(), Nebula.ELogType.PRODUCTION, 4711, NebulaStandInServer.token("standin", "rules"), null);
        runInitService(host.get());
        NebulaWebView invitation = WebViewManager.getInstance().getWebViewHolder(FormType.mobileInvitation).getWebView();

        Nebula.setCustomLongParam(host.get(), "lastVisit", 1000L);
        // Idling first runs any work the first value caused, so the null check is not passed just
        // because nothing has run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(invitation.getForm());
        Nebula.setCustomLongParam(host.get(), "lastVisit", 1001L);
        // startsWith, not equals, allows a query string after the form URL, like the
        // "?propertyId=4711" the example test expects.
        await(() -> String.valueOf(shadowOf(invitation).getLastLoadedUrl()).startsWith(server.formUrl(102)));
        page(invitation, "ready");
        await(() -> ShadowDialog.getLatestDialog() != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(invitationForm.getAsJsonObject("inviteData").get("invitationText").getAsString(), text.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void theExampleShowsAndSendsAFormAndTheLoggerGetsItsEvents() throws Exception {
        Activity host = this.host.get();
        NebulaExample.start(host, 4711, NebulaStandInServer.token("standin", "example"), 101);
        runInitService(host);

        NebulaWebView web = WebViewManager.getInstance().getWebViewHolder(FormType.code).getWebView();
        String formUrl = server.formUrl(101) + "?propertyId=4711";
        // The URL carries the property id 4711 passed to start.
        await(() -> formUrl.equals(shadowOf(web).getLastLoadedUrl()));
        // Initialised, but form 102 was never loaded: not ready.
        assertFalse(Nebula.isFormReady(host, 102));
        page(web, "ready");
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(Nebula.isFormReady(host, 101));
        Intent show = shadowOf(host).getNextStartedActivity();
        assertEquals(NebulaActivity.class.getName(), show.getComponent().getClassName());
        Robolectric.buildActivity(NebulaActivity.class, show).setup();
        assertTrue(web.isShown());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("NebulaForm.show({\"triggerType\": \"code\"})"));

        page(web, "submit");
        // Submit then submitSuccess, as the page would call them, after the form is shown.
        page(web, "submitSuccess");
        // Each event is queued from its own thread, so submit_success may come in an earlier batch.
        List<String> expected = List.of("neb_mbSDK_android_init", "neb_mbSDK_android_loadForm", "neb_mbSDK_android_showForm",
                "neb_mbSDK_android_code_form_opened", "neb_mbSDK_android_form_submitted", "neb_mbSDK_android_submit_success");
        await(() -> eventNames().containsAll(expected));
        List<JsonObject> events = loggedEvents();
        // JsonObject equality compares contents, so the set is smaller than the list only if some
        // event object is logged twice with identical fields.
        assertEquals("each event once", new HashSet<>(events).size(), events.size());
    }

    @Test
    public void theLoggerKeepsABatchItsServerRefuses() {
        // An error status (here the stand-in's 404) is a failed send, so the batch's rows are kept.
        List<String> outcome = new ArrayList<>();
        // Sends an empty batch to a path the server does not serve. The assertion follows send
        // directly, so the callback must have run before send returns.
        new HttpEventSender(server.baseUrl() + "feedback/api/sdk/mobile/nowhere").send(new ArrayList<>(), new SendCallback() {
            @Override
            public void onSuccess(List<EventPayload> list) {
                outcome.add("success");
            }

            @Override
            public void onFailure() {
                outcome.add("failure");
            }
        });
        assertEquals(List.of("failure"), outcome);
    }

    /** The system runs the SDK's init service; its result broadcast reaches the SDK. */
    private static void runInitService(Activity host) {
        // Takes the service intent that init started. Robolectric does not run services itself, so
        // the IntentService is built with that intent and handled here; the idle then delivers its
        // result on the main thread.
        Intent init = shadowOf(host.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(NebulaService.class, init).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form page calling the SDK's bridge, NebulaAndroid.method(). */
    private static void page(NebulaWebView web, String method) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("NebulaAndroid");
        Method m = bridge.getClass().getMethod(method);
        // getMethod finds only public no-argument methods by name; setAccessible lets invoke work
        // even when the bridge's class is not public.
        m.setAccessible(true);
        m.invoke(bridge);
        // Idling runs whatever the bridge call posted to the main thread before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The events this test logged. The SDK's store is process-wide, so rows an earlier test left
     * unsent are sent here too.
     */
    private List<JsonObject> loggedEvents() {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : server.loggerEvents()) {
            // Events are counted only if their timestamp is at or after this test's setup time.
            if (event.get("event_timestamp_epoch").getAsLong() >= started) {
                events.add(event);
            }
        }
        return events;
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject event : loggedEvents()) {
            names.add(event.get("event_name").getAsString());
        }
        return names;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 20 seconds, idling the main looper and sleeping 20 ms each turn. A condition
        // true at the first check returns without idling at all.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
