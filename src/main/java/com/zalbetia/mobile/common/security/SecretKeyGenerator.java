/*
 * Single source of new secret keys, used by SecretKeyManager when no stored key exists.
 */
package com.zalbetia.mobile.common.security;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/**
 * Abstraction for generating secret keys.
 */
public interface SecretKeyGenerator {
    SecretKey generateKey() throws GeneralSecurityException;
}
