/*
 * Encrypts and decrypts secret key bytes with AES under a 16-byte key built from the device's
 * Android id. The key is fixed at construction, and wrap and unwrap each build a fresh Cipher from
 * it. Unwrapping therefore needs the same device id that was used to wrap.
 */
package com.zalbetia.mobile.common.security;

import android.content.Context;
import android.provider.Settings;

import com.google.common.annotations.VisibleForTesting;
import com.zalbetia.common.Strings;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Simple secret key wrapper. It wraps the secret key using the symmetric key derived from
 * the device id (as a byte array).
 */
public class IceCreamSecretKeyWrapper implements SecretKeyWrapper {
    private final byte[] key;

    public IceCreamSecretKeyWrapper(Context context) {
        this(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @VisibleForTesting
    IceCreamSecretKeyWrapper(String deviceId) {
        // The id's bytes are cut or zero-padded to 16: an id of 10 ASCII characters gives 10 bytes
        // followed by 6 zero bytes, and one of 20 keeps its first 16.
        key = com.zalbetia.mobile.common.Strings.padToFixedLength(Strings.nullToEmpty(deviceId), 16);
    }

    @Override
    public byte[] wrap(SecretKey key) throws GeneralSecurityException {
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE);
        return cipher.doFinal(key.getEncoded());
    }

    @Override
    public SecretKey unwrap(byte[] wrappedKey) throws GeneralSecurityException {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE);
        byte[] decryptedKey = cipher.doFinal(wrappedKey);
        // The decrypted bytes are labelled as an AES key whatever their length.
        return new SecretKeySpec(decryptedKey, 0, decryptedKey.length, ISecurityConstants.AES_WRAPPED_KEY_ALGORITHM);
    }

    @Override
    public String getName() {
        return "IceCreamKeyWrapper";
    }

    private Cipher createCipher(int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        SecretKeySpec keySpec = new SecretKeySpec(key, ISecurityConstants.AES_WRAPPED_KEY_ALGORITHM);
        // Only the algorithm is named, so the mode and padding are the provider's defaults.
        Cipher cipher = Cipher.getInstance(ISecurityConstants.AES_WRAPPED_KEY_ALGORITHM);
        cipher.init(mode, keySpec);

        return cipher;
    }
}
