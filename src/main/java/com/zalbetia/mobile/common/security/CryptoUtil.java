package com.zalbetia.mobile.common.security;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 hashing of the user's PIN and Base64 text encoding of key bytes.
 * A hashed text reads "&lt;salt&gt;:&lt;hash&gt;", both parts Base64.
 */
public class CryptoUtil implements ISecurityConstants {

    private static final int SALT_LENGTH_BYTES = 16;
    private static final int ITERATIONS = 10000;
    private static final int KEY_LENGTH_BITS = 256;
    private static final String SEPARATOR = ":";

    private CryptoUtil() {
    }

    /**
     * Base64 text of the bytes, on one line.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * A new random salt and the PBKDF2 hash of the password under it, as stored text.
     */
    public static String getPasswordEncrptedText(String password) {
        byte[] salt = new byte[SALT_LENGTH_BYTES];
        new SecureRandom().nextBytes(salt);
        return encode(salt) + SEPARATOR + encode(derive(password, salt));
    }

    /**
     * True if the password hashes, under the stored salt, to the stored hash. False for an empty
     * or malformed stored text.
     */
    public static boolean isAuthentic(String password, String storedText) {
        if (password == null || storedText == null) {
            return false;
        }
        String[] parts = storedText.split(SEPARATOR);
        if (parts.length != 2) {
            return false;
        }
        try {
            byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
            byte[] expected = Base64.decode(parts[1], Base64.NO_WRAP);
            return MessageDigest.isEqual(expected, derive(password, salt));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static byte[] derive(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_LENGTH_BITS);
            return SecretKeyFactory.getInstance(PBKDF2_DERIVATION_ALGORITHM).generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
