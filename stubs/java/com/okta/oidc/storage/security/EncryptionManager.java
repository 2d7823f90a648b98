// Stand-in for Okta OIDC Android (not served): encryption of the stored session.
package com.okta.oidc.storage.security;

import javax.crypto.Cipher;

public interface EncryptionManager {
    void removeKeys();

    boolean isValidKeys();

    Cipher getCipher();
}
