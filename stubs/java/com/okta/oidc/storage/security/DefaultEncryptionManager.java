// Stand-in for Okta OIDC Android (not served): an encryption manager without keys.
package com.okta.oidc.storage.security;

import android.content.Context;

import javax.crypto.Cipher;

public class DefaultEncryptionManager implements EncryptionManager {

    public DefaultEncryptionManager(Context context) {
    }

    @Override
    public void removeKeys() {
    }

    @Override
    public boolean isValidKeys() {
        return true;
    }

    @Override
    public Cipher getCipher() {
        // Always null in this stub; the library's manager hands out its own keystore cipher.
        return null;
    }
}
