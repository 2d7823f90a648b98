/*
 * Checks whether the device has a secure lock screen, and runs a fingerprint check with a given
 * Cipher behind a dialog the user cannot dismiss. The result goes to a FingerprintCallback
 * subclass: success, an error message, or cancel. Each check gets its own CancellationSignal,
 * shared by the dialog's cancel button and the authentication callback. This is how a user cancel
 * is reported only once.
 */
package com.telvavan.login.oktalogin.util;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.okta.oidc.storage.security.EncryptionManager;

import javax.crypto.Cipher;

/**
 * Asks the user to unlock the stored Okta session and reports the answer to a FingerprintCallback.
 */
public class SmartLockHelper {

    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Also false when the keyguard service is unavailable.
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public void showSmartLockChooseDialog(Context context, final FingerprintCallback callback, Cipher cipher) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Without a fingerprint service, the caller gets onFingerprintError and no dialog is
        // shown.
        if (fingerprintManager == null) {
            callback.onFingerprintError("Fingerprint authentication is not available");
            return;
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Smart Lock")
                .setMessage("Touch the fingerprint sensor to unlock the saved sign-in.")
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Cancelling the signal makes the system send an error callback.
                    // onAuthenticationError then sees isCanceled and returns, so the caller only
                    // gets onFingerprintCancel.
                    cancellationSignal.cancel();
                    callback.onFingerprintCancel();
                })
                .setCancelable(false)
                .show();
        // The cipher is wrapped in a CryptoObject, so a successful match also unlocks that cipher.
        // A non-matching finger is not handled here, and the dialog stays up.
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        alertDialog.dismiss();
                        callback.onSuccess();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // Ignores the error that the user's own cancel causes.
                        if (cancellationSignal.isCanceled()) {
                            return;
                        }
                        alertDialog.dismiss();
                        callback.onFingerprintError(String.valueOf(errString));
                    }
                }, null);
    }

    /**
     * Base class for the receiver of the result. It carries a context and encryption manager for
     * subclasses. Only onSuccess must be implemented; error and cancel do nothing unless
     * overridden.
     */
    public abstract static class FingerprintCallback {
        protected final Context mContext;
        protected final EncryptionManager mEncryptionManager;

        public FingerprintCallback(Context context, EncryptionManager encryptionManager) {
            mContext = context;
            mEncryptionManager = encryptionManager;
        }

        public abstract void onSuccess();

        public void onFingerprintError(String message) {
        }

        public void onFingerprintCancel() {
        }
    }
}
