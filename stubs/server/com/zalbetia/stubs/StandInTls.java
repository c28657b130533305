/*
 * STAND-IN (test side only): a throw-away self-signed TLS identity for the local stand-in
 * servers (com.zalbetia.stubs), made with the JDK's keytool for 127.0.0.1 / localhost. The SDK's
 * HTTP code only speaks HTTPS (it casts to HttpsURLConnection), so its stand-in can serve TLS; the
 * identity also names *.jalsanex.com, the SDK's config host that HostRoute brings to loopback.
 * Not part of the app.
 */
package com.zalbetia.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** A key pair with a self-signed certificate, and the SSL contexts to serve and to trust it. */
public final class StandInTls {

    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final KeyStore keyStore;

    private StandInTls(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    /** Generates a new identity (runs keytool from java.home into a temporary file). */
    public static StandInTls selfSigned() throws IOException {
        File file = File.createTempFile("stand-in-tls", ".p12");
        if (!file.delete()) {
            throw new IOException("Cannot prepare " + file);
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getAbsolutePath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:*.jalsanex.com",
                "-storetype", "PKCS12", "-keystore", file.getAbsolutePath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        try {
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new IOException("keytool failed with exit " + (process.isAlive() ? "timeout" : process.exitValue()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD);
            return new StandInTls(store);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    /** The context a stand-in server serves with. */
    public SSLContext serverContext() throws GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Makes this JVM trust this certificate only: writes it to a temporary PKCS12 trust store and
     * points javax.net.ssl.trustStore at it (OkHttp's default trust manager reads that), and sets
     * the default SSLContext and HttpsURLConnection's default socket factory (AppAuth and the SDK
     * use HttpsURLConnection). For loopback tests only. Returns the trust store file.
     */
    public File trustInThisJvm() throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", keyStore.getCertificate("stand-in"));
        File file = File.createTempFile("stand-in-trust", ".p12");
        file.deleteOnExit();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        SSLContext client = clientContext();
        SSLContext.setDefault(client);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return file;
    }

    /** A context that trusts this certificate only (e.g. for HttpsURLConnection.setDefaultSSLSocketFactory). */
    public SSLContext clientContext() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }
}
