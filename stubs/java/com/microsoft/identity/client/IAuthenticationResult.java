// Stand-in for MSAL (not served): a successful sign-in.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();
}
