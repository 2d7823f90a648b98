/*
 * Jsonable that can also render itself as a JSON string under caller-given write options.
 */
package json;

public interface JsonPrintable extends Jsonable
{
    String toJson(JsonWriteOptions jsonWriteOptions);
}
