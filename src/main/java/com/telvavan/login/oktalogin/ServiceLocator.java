/*
 * Static factory for the objects the Okta sign-in needs: a WebAuthClient built from the Okta
 * values in Utils, the EncryptionManager it stores tokens with, and small helpers for progress,
 * preferences and smart lock. Only the encryption manager is kept between calls. It is created on
 * first use and can be replaced with setEncryptionManager, and every web client built after that
 * uses the new one. All other objects are made fresh on each call.
 */
package com.telvavan.login.oktalogin;

import android.content.Context;

import com.telvavan.login.oktalogin.util.OktaProgressDialog;
import com.telvavan.login.oktalogin.util.PreferenceRepository;
import com.telvavan.login.oktalogin.util.SmartLockHelper;
import com.telvavan.utils.Utils;
import com.okta.oidc.OIDCConfig;
import com.okta.oidc.Okta;
import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.storage.security.DefaultEncryptionManager;
import com.okta.oidc.storage.security.EncryptionManager;

/**
 * Hands out the objects of the Okta sign-in, built from the Okta settings of the account.
 */
public class ServiceLocator {

    private static EncryptionManager mEncryptionManager;

    public static WebAuthClient provideWebAuthClient(Context context) {
        // A new config and client are built on every call. Scopes are split on single spaces, so
        // "openid profile" becomes ["openid", "profile"].
        OIDCConfig config = new OIDCConfig.Builder()
                .clientId(Utils.OKTA_CLIENT_ID)
                .redirectUri(Utils.OKTA_REDIRECT_URI)
                .endSessionRedirectUri(Utils.OKTA_ENDSESSION_URI)
                .scopes(Utils.OKTA_SCOPES.split(" "))
                .discoveryUri(Utils.OKTA_DISCOVERY_URI)
                .create();
        return new Okta.WebAuthBuilder()
                .withConfig(config)
                .withContext(context.getApplicationContext())
                .withEncryptionManager(provideEncryptionManager(context))
                .create();
    }

    public static EncryptionManager provideEncryptionManager(Context context) {
        // Created lazily on the first call, then the same instance is returned.
        if (mEncryptionManager == null) {
            mEncryptionManager = createSimpleEncryptionManager(context);
        }
        return mEncryptionManager;
    }

    public static DefaultEncryptionManager createSimpleEncryptionManager(Context context) {
        // Always builds a new manager. Only provideEncryptionManager caches it.
        return new DefaultEncryptionManager(context.getApplicationContext());
    }

    public static void setEncryptionManager(EncryptionManager encryptionManager) {
        // Replaces the shared manager for all clients built afterwards. Clients already built keep
        // theirs.
        mEncryptionManager = encryptionManager;
    }

    public static OktaProgressDialog provideOktaProgressDialog(Context context) {
        return new OktaProgressDialog(context);
    }

    public static PreferenceRepository providePreferenceRepository(Context context) {
        return new PreferenceRepository(context);
    }

    public static SmartLockHelper provideSmartLockHelper() {
        return new SmartLockHelper();
    }
}
