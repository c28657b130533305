/*
 * Registers a JCA Provider named AndroidKeyStore that offers a KeyStore type of that name and an
 * AES KeyGenerator, both backed by the static KEYS map. A KeyGenerator obtained from it and
 * initialised with a KeyGenParameterSpec yields a 256-bit AES key made by SunJCE and stored under
 * the spec's alias; the KeyStore then answers getKey, containsAlias, aliases, size and deleteEntry
 * from the same map, so keys outlive any single KeyStore instance within the JVM. install has to
 * run before either service is requested.
 */
package com.zalbetia.mobile.pin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in (test side) for the device's "AndroidKeyStore" security provider, which Robolectric
 * lacks: a key store kept in memory and an AES key generator that stores each key under the alias
 * of its KeyGenParameterSpec. Keys are plain JDK AES keys; nothing is hardware-backed.
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * Shared by every Generator and Store instance; the synchronized wrapper serializes single
     * put, get and remove calls, and entries stay for the JVM's life unless deleted through the
     * store.
     */
    static final Map<String, Key> KEYS = Collections.synchronizedMap(new HashMap<>());

    private FakeAndroidKeyStore() {
        // The name must be AndroidKeyStore for getInstance lookups by that provider name to find
        // it; the version and info string are descriptive only.
        super("AndroidKeyStore", 1.0, "stand-in AndroidKeyStore for tests");
        // newInstance is overridden so each service returns its instance directly instead of
        // Provider.Service creating it reflectively from the class name.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    /** Installs the provider (last, so it serves only "AndroidKeyStore" requests) once per JVM. */
    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null)
            Security.addProvider(new FakeAndroidKeyStore());
    }

    /**
     * Random sources and key sizes are ignored; only the parameter-spec init records the alias, so
     * a generator initialised any other way stores its key under a null alias.
     */
    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The cast requires a KeyGenParameterSpec; any other spec type throws
            // ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // The key comes from the SunJCE provider by name, so this provider's own AES
                // service is not asked again.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                aes.init(256);
                SecretKey key = aes.generateKey();
                // A second key generated for the same alias replaces the first.
                KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                // Checked provider and algorithm exceptions are wrapped because engineGenerateKey
                // declares none.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Holds only secret-key entries: certificate queries return null or false, byte-array and
     * certificate entries are rejected, creation dates are the current time, and load and store do
     * nothing, so KeyStore.load(null) succeeds.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
