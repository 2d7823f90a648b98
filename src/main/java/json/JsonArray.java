/*
 * JSON array backed by an ArrayList. Every output path, toString included, runs serializeIterable.
 * That method writes the brackets, puts commas between elements and writes null for null elements.
 * Every other element goes to JsonUtils.appendValue, so nested values are written through the
 * shared writer registry.
 */
package json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends ArrayList<Object> implements List<Object>, JsonPrintable, JsonPrinterAppendable {
    /**
     * Accepts any Iterable, not only this class. A null iterable yields null with no brackets; a
     * list of 1, null, 2 yields [1,null,2].
     */
    public static void serializeIterable(final Iterable iterable, final StringBuilder sb, final JsonWriteOptions jsonWriteOptions) throws IOException {
        if (iterable == null) {
            sb.append("null");
            return;
        }
        sb.append('[');
        final Iterator iterator = iterable.iterator();
        // The flag puts a comma before every element except the first, so an empty iterable gives
        // [].
        boolean first = true;
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            if (first) {
                first = false;
            }
            else {
                sb.append(',');
            }
            if (next == null) {
                sb.append("null");
            }
            else {
                JsonUtils.appendValue(next, sb, jsonWriteOptions);
            }
        }
        sb.append(']');
    }

    @Override
    public final String toJsonString() {
        return this.toJson(JsonUtils.defaultOptions);
    }

    @Override
    public final void appendJson(final StringBuilder sb) throws IOException {
        this.appendJson(sb, JsonUtils.defaultOptions);
    }

    @Override
    public final void appendJson(final StringBuilder sb, final JsonWriteOptions jsonWriteOptions) throws IOException {
        serializeIterable(this, sb, jsonWriteOptions);
    }

    @Override
    public final String toString() {
        return this.toJson(JsonUtils.defaultOptions);
    }

    @Override
    public final String toJson(final JsonWriteOptions jsonWriteOptions) {
        final StringBuilder sb = new StringBuilder();
        try {
            serializeIterable(this, sb, jsonWriteOptions);
        }
        catch (IOException ex) {}
        return sb.toString();
    }
}
