package com.zalbetia.mobile.common.security;

/**
 * Centralizes security constants. Don't forget that changing any of these constants can render your existing
 * secure data inaccessible.
 */
public interface ISecurityConstants {
    /**
     * Name of Android key store.
     */
    String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * Alias of key in Android key store.
     */
    String ZALBETIA_KEY_STORE_ALIAS = "ZALBETIA_KEY_STORE";
    /**
     * The algorithm to use with Android key store.
     */
    String KEY_ALGORITHM_RSA = "RSA";
    /**
     * The algorithm of the wrapped symmetric key.
     */
    String AES_WRAPPED_KEY_ALGORITHM = "AES";
    /**
     * The algorithm used for symmetric encryption and decryption.
     */
    String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * The algorithm used for key derivation.
     */
    String PBKDF2_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
    /**
     * The algorithm used for wrapping the symmetric encryption key.
     */
    String RSA_ECB_PKCS1_PADDING_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
}
