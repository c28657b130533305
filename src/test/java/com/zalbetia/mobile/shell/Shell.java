package com.zalbetia.mobile.shell;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.scorecards.SignedIn;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.stubs.StandInServer;

/** The signed-in shell for the shell tests: sign-in from the launcher, and the drawer as a user taps it. */
final class Shell {

    private Shell() {
    }

    /** Signs jdoe in from the launcher (the PIN / fingerprint offer turned off); returns the first module. */
    static NavDrawerActivity start() throws Exception {
        return SignedIn.start();
    }

    /** Taps the row of a drawer list (menu or workspace picker). */
    static void tapRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Harness.idle();
    }

    /** Runs the next started service of the class as Android would (Robolectric only records it); null if none. */
    static <T extends android.app.Service> T runStartedService(Class<T> type) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null)
            if (type.getName().equals(intent.getComponent().getClassName()))
                return org.robolectric.Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        return null;
    }

    /**
     * A server identity for a host name: the harness's loopback key, its certificate signed anew
     * naming the host too (so the app's pinned trust store, which holds that key, accepts it).
     */
    static javax.net.ssl.SSLContext tlsFor(String host) throws Exception {
        java.io.File p12 = java.io.File.createTempFile("shell-tls", ".p12");
        p12.deleteOnExit();
        try (java.io.InputStream in = Harness.class.getResourceAsStream("loopback-tls.p12")) {
            java.nio.file.Files.copy(in, p12.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        String password = "zalbetia-loopback";
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-selfcert", "-alias", "loopback",
                "-keystore", p12.getPath(), "-storepass", password, "-validity", "2",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:" + host).inheritIO().start();
        if (keytool.waitFor() != 0)
            throw new AssertionError("keytool failed");
        java.security.KeyStore identity = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(p12)) {
            identity.load(in, password.toCharArray());
        }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(identity, password.toCharArray());
        javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Launches the app activities started meanwhile (as Android would); true, for use in wait conditions. */
    static boolean settle() {
        return Harness.launchStarted();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the app to start the activity class (launching what else it starts meanwhile). */
    static Intent awaitStart(Class<?> type) {
        return Harness.awaitStarted(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    /** Whether the stand-in ran the script in the workspace. */
    static boolean called(String script, String workspace) {
        for (StandInServer.ExecCall c : Harness.server().calls())
            if (script.equals(c.scriptKey) && workspace.equals(c.workspace) && c.error == 0)
                return true;
        return false;
    }
}
