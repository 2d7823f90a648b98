/*
 * Writes the escaped form of a string into a builder; used by quote and appendQuoted.
 */
package json;

public interface StringEscaper
{
    void escape(String p0, StringBuilder p1);
}
