// Stand-in for Okta OIDC Android (not served): extra sign-in parameters; the stand-in ignores them.
package com.okta.oidc;

public class AuthenticationPayload {
}
