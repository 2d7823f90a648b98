// Stand-in for Okta OIDC Android (not served): result callback of the web sign-in client.
package com.okta.oidc;

public interface ResultCallback<T, U extends Exception> {
    void onSuccess(T result);

    void onCancel();

    void onError(String msg, U exception);
}
