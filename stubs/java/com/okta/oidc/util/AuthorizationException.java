// Stand-in for Okta OIDC Android (not served): a sign-in error with its code and description.
package com.okta.oidc.util;

public class AuthorizationException extends Exception {
    public final int code;
    public final String error;
    public final String errorDescription;

    public AuthorizationException(int code, String error, String errorDescription) {
        super(errorDescription);
        this.code = code;
        this.error = error;
        this.errorDescription = errorDescription;
    }
}
