/*
 * JSON object backed by a HashMap with String keys. Every output path runs appendMap, which writes
 * the braces, separates members with commas and passes each key and value to
 * WriterRegistry.writeMember. Members come out in HashMap iteration order, not insertion order.
 * Null-valued members are written unless the options set skipNulls.
 */
package json;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import writers.WriterRegistry;

public final class JsonObject extends HashMap<String, Object> implements Jsonable, JsonPrintable, JsonPrinterAppendable {
    public static final int MAX_DEPTH;

    static {
        MAX_DEPTH = 0;
    }

    /**
     * Works for any map. An IOException from a writer is swallowed, and the text built so far is
     * returned.
     */
    public static String toJsonString(final Map<?, ?> map, final JsonWriteOptions jsonWriteOptions) {
        final StringBuilder sb = new StringBuilder();
        try {
            appendMap(map, sb, jsonWriteOptions);
        }
        catch (IOException ex) {}
        return sb.toString();
    }

    public static void appendMap(final Map<?, ?> map, final StringBuilder sb, final JsonWriteOptions jsonWriteOptions) throws IOException {
        if (map == null) {
            sb.append("null");
            return;
        }
        // With skipNulls, null-valued members are left out entirely. Only written members clear
        // the first flag, so a skipped leading member leaves no stray comma.
        boolean skipNulls = jsonWriteOptions.skipNulls;
        sb.append('{');
        final Iterator<? extends Map.Entry<?, ?>> iterator = map.entrySet().iterator();
        boolean first = true;
        while (iterator.hasNext()) {
            final Map.Entry<?, ?> entry = iterator.next();
            final Object value = entry.getValue();
            if (value != null || !skipNulls) {
                if (first) {
                    first = false;
                }
                else {
                    sb.append(',');
                }
                // Keys are converted with toString, so a plain Map with non-String keys is written
                // using their string forms.
                WriterRegistry.writeMember(entry.getKey().toString(), value, sb, jsonWriteOptions);
            }
        }
        sb.append('}');
    }

    @Override
    public final String toJsonString() {
        return toJsonString(this, JsonUtils.defaultOptions);
    }

    @Override
    public final void appendJson(final StringBuilder sb) throws IOException {
        this.appendJson(sb, JsonUtils.defaultOptions);
    }

    @Override
    public final void appendJson(final StringBuilder sb, final JsonWriteOptions jsonWriteOptions) throws IOException {
        appendMap(this, sb, jsonWriteOptions);
    }

    @Override
    public final String toString() {
        return toJsonString(this, JsonUtils.defaultOptions);
    }

    @Override
    public final String toJson(final JsonWriteOptions jsonWriteOptions) {
        return toJsonString(this, jsonWriteOptions);
    }

    public JsonObject() {}

    /**
     * Copies the given map's entries into the new object.
     */
    public JsonObject(final Map map) {
        super(map);
    }
}
