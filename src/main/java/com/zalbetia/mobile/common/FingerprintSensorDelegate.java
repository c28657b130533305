/*
 * Prepares an AES/CBC/PKCS7 cipher whose Android keystore key requires fingerprint authentication,
 * and starts or cancels fingerprint listening with it. The constructor runs the whole setup once:
 * it gets the keystore and key generator, generates the key, then builds and initializes the
 * cipher and wraps it in a CryptoObject. Any step that fails clears ready, and every public method
 * does nothing while ready is false or the platform is below M. startListening builds a
 * FingerprintAuthCallback for an activity or a dialog fragment, and stopListening cancels through
 * the shared CancellationSignal.
 */
package com.zalbetia.mobile.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.VisibleForTesting;

import com.zalbetia.mobile.fragment.ConfirmFingerprintDialogFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.presenter.IFpPinContract;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import unnamed.FingerprintAuthCallback;

public class FingerprintSensorDelegate {
    /**
     * Below M none of the fingerprint fields are ever set, so they stay null.
     */
    private static final boolean fingerprintSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    private FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;
    private CancellationSignal cancellationSignal;

    private final Context context;
    private final IFpPinContract.Presenter presenter;

    /**
     * Set true only partway through initFingerprint, after which key or cipher failures may clear
     * it again.
     */
    private boolean ready;

    /**
     * Set just before cancelling so a callback triggered by the cancel can tell it apart from a
     * real error.
     */
    @VisibleForTesting
    boolean cancelled;

    public FingerprintSensorDelegate(Context context, IFpPinContract.Presenter presenter) {
        this.context = context;
        this.presenter = presenter;

        if (fingerprintSupported) {
            initFingerprint();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void authenticate(Context context, FingerprintAuthCallback authenticationCallback) {
        // When no fingerprint is available nothing starts, and the caller gets no signal of that.
        if (new AndroidUtil(context).isFingerprintAvailable()) {
            try {
                cancellationSignal = new CancellationSignal();
                cancelled = false;
                // A new signal is created per attempt, replacing any earlier one, so stopListening
                // only cancels the latest attempt.
                fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, authenticationCallback, null);
            } catch (SecurityException e) {
                MLog.d(e, "");
            }
        }
    }

    public void startListening(Activity activity) {
        if (fingerprintSupported && ready) {
            // The availability check uses the application context, while the callback keeps the
            // activity itself.
            authenticate(activity.getApplicationContext(), new FingerprintAuthCallback(activity, presenter));
        }
    }

    public void startListening(ConfirmFingerprintDialogFragment fragment) {
        if (fingerprintSupported && ready) {
            authenticate(fragment.getContext(), new FingerprintAuthCallback(fragment, presenter));
        }
    }

    public void stopListening() {
        if (fingerprintSupported && ready) {
            if (cancellationSignal != null) {
                // The signal is nulled after cancelling, so a second stopListening is a no-op.
                cancelled = true;
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }

    /**
     * Creates a symmetric crypto key
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createKey() {
        try {
            keyStore.load(null);
            // Each construction generates a key under this alias, so it replaces any key stored
            // earlier under the same name.
            keyGenerator.init(new KeyGenParameterSpec.Builder("zalbetiaFpKey", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException exc) {
            ready = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initCipher() {
        try {
            keyStore.load(null);
            // An invalidated key returns without logging and clears ready.
            SecretKey key = (SecretKey) keyStore.getKey("zalbetiaFpKey", null);
            // Requesting encrypt mode with a fingerprint-bound key is what lets the platform
            // report a key invalidated by new enrollments.
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            ready = false;
            return;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException exc) {
            ready = false;
            MLog.e(exc, "initCipher failed");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initFingerprint() {
        fingerprintManager = context.getSystemService(FingerprintManager.class);

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            try {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                ready = false;
                return;
            }

            // This must come before createKey and initCipher, because those can only clear the
            // flag, not set it.
            ready = true;
            createKey();

            try {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                initCipher();
                // The CryptoObject is created even when initCipher cleared ready; the ready check
                // in the public methods keeps it from being used.
                cryptoObject = new FingerprintManager.CryptoObject(cipher);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                ready = false;
            }

        } catch (KeyStoreException e) {
            // An unavailable keystore leaves keyGenerator and cipher null, which is acceptable
            // only because ready stays false.
            ready = false;
        }
    }

    public interface IOnAuthenticationFailedListener {
        void onAuthenticationFailed();
    }
}
