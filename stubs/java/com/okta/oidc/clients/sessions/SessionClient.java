// Stand-in for Okta OIDC Android (not served): the stored sign-in session.
package com.okta.oidc.clients.sessions;

import com.okta.oidc.Tokens;
import com.okta.oidc.util.AuthorizationException;

public interface SessionClient {
    Tokens getTokens() throws AuthorizationException;

    boolean isAuthenticated();

    void clear();
}
