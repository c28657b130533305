package com.zalbetia.mobile.common.security;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/**
 * Provides a way to protect/unprotect secret keys. Implementations must have a unique name to avoid collisions on
 * the file system.
 */
public interface SecretKeyWrapper {
    /**
     * Used in the key file name, so it must never change for a given wrapper.
     */
    String getName();
    byte[] wrap(SecretKey key) throws GeneralSecurityException;
    SecretKey unwrap(byte[] wrappedKey) throws GeneralSecurityException;
}
