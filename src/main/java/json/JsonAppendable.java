/*
 * Contract for types that append their own JSON form to a StringBuilder.
 */
package json;

import java.io.IOException;

public interface JsonAppendable
{
    void appendJson(StringBuilder p0) throws IOException;
}
