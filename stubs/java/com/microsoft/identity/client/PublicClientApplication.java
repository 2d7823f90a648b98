// Stand-in for MSAL (not served): creates a single-account application whose interactive sign-in
// always answers that the user cancelled; no Microsoft service is contacted.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class PublicClientApplication {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The context and configFile are never read, while MSAL loads its configuration from the file.
     */
    public static void createSingleAccountPublicClientApplication(Context context, File configFile,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        MAIN.post(() -> listener.onCreated(new ISingleAccountPublicClientApplication() {
            @Override
            public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
                MAIN.post(callback::onCancel);
            }

            @Override
            public void signOut(SignOutCallback callback) {
                MAIN.post(callback::onSignOut);
            }
        }));
    }
}
