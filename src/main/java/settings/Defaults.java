/*
 * Holds the JWS algorithms treated as supported: the three RSA PKCS#1 v1.5 variants and the three
 * RSA-PSS variants, kept in insertion order in a read-only set.
 */
package settings;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import jose.JwsAlgorithm;

import providers.BaseProvider;

public abstract class Defaults extends BaseProvider {
    public static final Set<JwsAlgorithm> supportedValues;
    static {
        LinkedHashSet set = new LinkedHashSet();
        set.add(JwsAlgorithm.RS256);
        set.add(JwsAlgorithm.RS384);
        set.add(JwsAlgorithm.RS512);
        set.add(JwsAlgorithm.PS256);
        set.add(JwsAlgorithm.PS384);
        set.add(JwsAlgorithm.PS512);
        // Wrapped as unmodifiable so callers cannot alter the shared set; calling add on it throws
        // UnsupportedOperationException.
        supportedValues = Collections.unmodifiableSet(set);
    }
}
