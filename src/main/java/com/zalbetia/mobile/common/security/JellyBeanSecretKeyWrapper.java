/*
 * Protects secret keys with an RSA key pair held in the Android key store under an alias the
 * caller chooses. The constructor loads the store, creates the pair on first use and keeps both
 * halves. Wrap encrypts with the public key and unwrap decrypts with the private key, both through
 * one Cipher that each call re-initialises. Constants come unqualified from ISecurityConstants,
 * which the class implements.
 */
package com.zalbetia.mobile.common.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

/**
 * Wraps the secret key using the API provided in Jelly bean 4.3.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class JellyBeanSecretKeyWrapper implements SecretKeyWrapper, ISecurityConstants {
    private final Cipher cipher;
    private final KeyPair keyPair;

    public JellyBeanSecretKeyWrapper(Context context, String zalbetiaKeyStoreAlias) {
        try {
            cipher = Cipher.getInstance(RSA_ECB_PKCS1_PADDING_TRANSFORMATION);

            KeyStore keystore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android key store needs no input stream, so it is loaded with null.
            keystore.load(null);

            if (!keystore.containsAlias(zalbetiaKeyStoreAlias)) {
                createKeyPair(context, zalbetiaKeyStoreAlias);
            }
            // Reads the entry back whether it already existed or was just created, since
            // createKeyPair does not return the pair.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keystore.getEntry(zalbetiaKeyStoreAlias, null);
            keyPair = new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey());
        } catch (GeneralSecurityException | IOException e) {
            // Checked failures surface as unchecked exceptions, so construction throws no checked
            // type.
            throw Throwables.propagate(e);
        }
    }

    private static void createKeyPair(Context context, String zalbetiaKeyStoreAlias) throws GeneralSecurityException {
        final Calendar start = new GregorianCalendar();
        final Calendar end = new GregorianCalendar();
        // The certificate runs from now to a hundred years ahead.
        end.add(Calendar.YEAR, 100);
        final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(zalbetiaKeyStoreAlias)
                .setSubject(new X500Principal("CN=" + zalbetiaKeyStoreAlias))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        final KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
        generator.initialize(spec);
        // Generating stores the pair in the key store under the alias; the returned pair is not
        // used.
        generator.generateKeyPair();
    }

    @Override
    public byte[] wrap(SecretKey key) throws GeneralSecurityException {
        try {
            // Init replaces any mode left by an earlier unwrap, so each call sets its own.
            cipher.init(Cipher.WRAP_MODE, keyPair.getPublic());
            return cipher.wrap(key);
        } catch (IllegalBlockSizeException | InvalidKeyException e) {
            throw new GeneralSecurityException(e);
        }
    }

    @Override
    public SecretKey unwrap(byte[] wrappedKey) throws GeneralSecurityException {
        try {
            cipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
            // Cipher.unwrap rebuilds the bytes as an AES secret key, which the cast relies on.
            return (SecretKey) cipher.unwrap(wrappedKey, AES_WRAPPED_KEY_ALGORITHM, Cipher.SECRET_KEY);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new GeneralSecurityException(e);
        }
    }

    @Override
    public String getName() {
        return "JellyBeanKeyWrapper";
    }
}
