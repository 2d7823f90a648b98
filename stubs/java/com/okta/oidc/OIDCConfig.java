// Stand-in for Okta OIDC Android (not served): the client configuration; the stand-in only keeps it.
package com.okta.oidc;

/**
 * Keeps the values set on the Builder.
 */
public class OIDCConfig {
    public final String clientId, redirectUri, endSessionRedirectUri, discoveryUri;
    public final String[] scopes;

    OIDCConfig(Builder b) {
        clientId = b.clientId;
        redirectUri = b.redirectUri;
        endSessionRedirectUri = b.endSessionRedirectUri;
        discoveryUri = b.discoveryUri;
        scopes = b.scopes;
    }

    public static class Builder {
        private String clientId, redirectUri, endSessionRedirectUri, discoveryUri;
        private String[] scopes = new String[0];

        public Builder clientId(String v) { clientId = v; return this; }
        public Builder redirectUri(String v) { redirectUri = v; return this; }
        public Builder endSessionRedirectUri(String v) { endSessionRedirectUri = v; return this; }
        public Builder discoveryUri(String v) { discoveryUri = v; return this; }
        /**
         * Stores the caller's array itself, not a copy.
         */
        public Builder scopes(String... v) { scopes = v; return this; }

        /**
         * Builds with no check, so fields never set stay null and scopes stay an empty array.
         */
        public OIDCConfig create() {
            return new OIDCConfig(this);
        }
    }
}
