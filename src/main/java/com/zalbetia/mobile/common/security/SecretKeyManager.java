/*
 * Keeps one wrapped secret key per name and wrapper in a private file, creating it on the first
 * request.
 */
package com.zalbetia.mobile.common.security;

import android.content.Context;

import com.zalbetia.mobile.common.FileUtils;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/**
 * Retrieves and generates secret keys. The secret key is created using the {@link SecretKeyGenerator} and wrapped
 * using {@link SecretKeyWrapper}.
 */
public class SecretKeyManager {
    private final Context context;
    private final SecretKeyGenerator keyGenerator;

    public SecretKeyManager(Context context, SecretKeyGenerator keyGenerator) {
        this.context = context;
        this.keyGenerator = keyGenerator;
    }

    public String getOrGenerateKey(String keyName, SecretKeyWrapper keyWrapper) throws GeneralSecurityException {
        try {
            String fileName = buildFileName(keyName, keyWrapper);
            // A missing file triggers a new key, which is wrapped and written before the read
            // below, so both paths return what the file holds.
            if (FileUtils.readPrivateFile(context, fileName) == null) {
                SecretKey key = keyGenerator.generateKey();
                FileUtils.writeKeyFile(context, fileName, keyWrapper.wrap(key));
            }
            SecretKey key = keyWrapper.unwrap(FileUtils.readPrivateFile(context, fileName));

            // The key bytes become a String in the platform default charset.
            return new String(key.getEncoded());
        } catch (GeneralSecurityException e) {
            throw e;
        } catch (Exception e) {
            // Security errors pass through unchanged; any other failure is wrapped, so callers see
            // one exception type.
            throw new GeneralSecurityException(e);
        }

    }

    private String buildFileName(String keyName, SecretKeyWrapper keyWrapper) {
        // For example, key name db with the JellyBean wrapper gives db.JellyBeanKeyWrapper, so
        // each wrapper has its own file.
        return String.format("%s.%s", keyName, keyWrapper.getName());
    }

    public boolean deleteKey(String keyName, SecretKeyWrapper keyWrapper) {
        String fileName = buildFileName(keyName, keyWrapper);
        return context.deleteFile(fileName);
    }
}
