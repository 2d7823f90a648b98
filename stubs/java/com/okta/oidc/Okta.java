// Stand-in for Okta OIDC Android (not served): builds a web sign-in client that never signs in;
// every sign-in attempt answers that the user cancelled.
package com.okta.oidc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.storage.security.EncryptionManager;
import com.okta.oidc.util.AuthorizationException;

public final class Okta {

    private Okta() {
    }

    public static class WebAuthBuilder {
        private OIDCConfig config;

        public WebAuthBuilder withConfig(OIDCConfig config) { this.config = config; return this; }
        /**
         * The context and the encryption manager are dropped, and the built client never uses them
         * or the config.
         */
        public WebAuthBuilder withContext(Context context) { return this; }
        public WebAuthBuilder withEncryptionManager(EncryptionManager manager) { return this; }

        public WebAuthClient create() {
            return new CancellingWebAuthClient();
        }
    }

    private static final class CancellingWebAuthClient implements WebAuthClient {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private ResultCallback<AuthorizationStatus, AuthorizationException> callback;
        private final SessionClient session = new SessionClient() {
            @Override
            public Tokens getTokens() throws AuthorizationException {
                // Always throws, since this client never stores a session.
                throw new AuthorizationException(5002, "no_session", "Not signed in");
            }

            @Override
            public boolean isAuthenticated() {
                return false;
            }

            @Override
            public void clear() {
            }
        };

        @Override
        public void registerCallback(ResultCallback<AuthorizationStatus, AuthorizationException> resultCallback, Activity activity) {
            callback = resultCallback;
        }

        @Override
        public void signIn(Activity activity, AuthenticationPayload payload) {
            // If registerCallback has not been called first, the cancel is dropped without notice.
            handler.post(() -> {
                if (callback != null) callback.onCancel();
            });
        }

        @Override
        public void signOutOfOkta(Activity activity) {
            handler.post(() -> {
                if (callback != null) callback.onSuccess(AuthorizationStatus.SIGNED_OUT);
            });
        }

        @Override
        public SessionClient getSessionClient() {
            return session;
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public void migrateTo(EncryptionManager manager) {
        }
    }
}
