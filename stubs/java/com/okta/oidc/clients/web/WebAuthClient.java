// Stand-in for Okta OIDC Android (not served): the browser sign-in client.
package com.okta.oidc.clients.web;

import android.app.Activity;

import com.okta.oidc.AuthenticationPayload;
import com.okta.oidc.AuthorizationStatus;
import com.okta.oidc.ResultCallback;
import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.storage.security.EncryptionManager;
import com.okta.oidc.util.AuthorizationException;

/**
 * Only declares the browser sign-in client's calls.
 */
public interface WebAuthClient {
    void registerCallback(ResultCallback<AuthorizationStatus, AuthorizationException> resultCallback, Activity activity);

    void signIn(Activity activity, AuthenticationPayload payload);

    void signOutOfOkta(Activity activity);

    SessionClient getSessionClient();

    boolean isInProgress();

    void migrateTo(EncryptionManager manager) throws AuthorizationException;
}
