/*
 * JsonAppendable that can also append its JSON form under caller-given write options.
 */
package json;

import java.io.IOException;

public interface JsonPrinterAppendable extends JsonAppendable
{
    void appendJson(StringBuilder p0, JsonWriteOptions p1) throws IOException;
}
