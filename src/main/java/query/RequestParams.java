// The app's own request-parameter helper holder (R8 style), written from its callers.
package query;

import java.util.HashMap;

/**
 * Only static helpers: one family builds a one-entry map, the other appends two strings to a
 * builder, and every alias calls of or appendAndBuild, so a change to those two changes every
 * alias.
 */
public final class RequestParams {

    /**
     * Private and empty so no instance can be made; the class holds only static methods.
     */
    private RequestParams() {
    }

    /** A new map with the one entry key=value; every one-entry name below means this. */
    public static HashMap<String, String> of(String key, String value) {
        // A new HashMap on each call, so the caller owns it and may add entries without touching
        // another call's map; HashMap accepts a null key or value, so neither is rejected here.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Delegates unchanged: create("model", "res.company") and mapOf("model", "res.company") both
     * give a fresh map {model=res.company}.
     */
    public static HashMap<String, String> create(String key, String value) { return of(key, value); }

    public static HashMap<String, String> createMap(String key, String value) { return of(key, value); }

    public static HashMap<String, String> createModelParams(String key, String value) { return of(key, value); }

    public static HashMap<String, String> createParam(String key, String value) { return of(key, value); }

    public static HashMap<String, String> createParamMap(String key, String value) { return of(key, value); }

    public static HashMap<String, String> createParams(String key, String value) { return of(key, value); }

    public static HashMap<String, String> buildMap(String key, String value) { return of(key, value); }

    public static HashMap<String, String> buildParams(String key, String value) { return of(key, value); }

    public static HashMap<String, String> hashMapOf(String key, String value) { return of(key, value); }

    public static HashMap<String, String> mapOf(String key, String value) { return of(key, value); }

    public static HashMap<String, String> newMap(String key, String value) { return of(key, value); }

    public static HashMap<String, String> newParamMap(String key, String value) { return of(key, value); }

    public static HashMap<String, String> newParams(String key, String value) { return of(key, value); }

    public static HashMap<String, String> paramsOf(String key, String value) { return of(key, value); }

    public static HashMap<String, String> singleEntryMap(String key, String value) { return of(key, value); }

    public static HashMap<String, String> withEntry(String key, String value) { return of(key, value); }

    public static HashMap<String, String> withModel(String key, String value) { return of(key, value); }

    /** Appends a and b to sb and returns the builder's whole text; the names below mean this. */
    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        // The builder changes in place: with sb holding "a", arguments "b" and "c" return "abc"
        // and sb keeps "abc", so a second call on it appends after that.
        return sb.append(a).append(b).toString();
    }

    public static String appendToQuery(StringBuilder sb, String a, String b) { return appendAndBuild(sb, a, b); }

    public static String appendWithSeparator(StringBuilder sb, String a, String b) { return appendAndBuild(sb, a, b); }

    public static String buildDomain(StringBuilder sb, String a, String b) { return appendAndBuild(sb, a, b); }

    public static String buildDomainString(StringBuilder sb, String a, String b) { return appendAndBuild(sb, a, b); }

    public static String buildFormData(StringBuilder sb, String a, String b) { return appendAndBuild(sb, a, b); }

    public static String buildString(StringBuilder sb, String a, String b) { return appendAndBuild(sb, a, b); }

    public static String append(String a, String b) {
        // Plain concatenation with no builder: append("id", "=1") gives "id=1".
        return a + b;
    }
}
