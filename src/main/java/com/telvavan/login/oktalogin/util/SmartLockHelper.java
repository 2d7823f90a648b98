package com.telvavan.login.oktalogin.util;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;

import com.okta.oidc.storage.security.EncryptionManager;

import javax.crypto.Cipher;

/**
 * Asks the user to unlock the stored Okta session and reports the answer to a FingerprintCallback.
 */
public class SmartLockHelper {

    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public void showSmartLockChooseDialog(Context context, final FingerprintCallback callback, Cipher cipher) {
        new AlertDialog.Builder(context)
                .setTitle("Smart Lock")
                .setMessage("Unlock the saved sign-in?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onSuccess())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onFingerprintCancel())
                .setCancelable(false)
                .show();
    }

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
