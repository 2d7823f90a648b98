/*
 * Contract for objects that can render themselves as a complete JSON string.
 */
package json;

public interface Jsonable
{
    String toJsonString();
}
