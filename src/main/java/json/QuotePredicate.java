/*
 * Decides whether a given string is wrapped in quotes; JsonWriteOptions.appendQuoted calls it.
 */
package json;

public interface QuotePredicate
{
    boolean shouldQuote(String p0);
}
