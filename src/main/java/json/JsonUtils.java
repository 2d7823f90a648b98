/*
 * Central serialization setup. The static block builds one shared WriterRegistry that maps exact
 * classes and interface types to ValueWriters. appendValue checks the exact-class map first, then
 * arrays, then the interface entries, and finally falls back to a default writer. It then caches
 * that choice under the value's class, so later values of the same class skip the search. quote
 * escapes a string with the default options' escaper.
 */
package json;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pools.Pool;

import writers.InterfaceWriterEntry;
import writers.ValueWriter;
import writers.WriterRegistry;

public abstract class JsonUtils
{
    public static final JsonWriteOptions defaultOptions;
    public static final WriterRegistry serializers;
    public static final Pool pool;

    static {
        defaultOptions = JsonWriteOptions.DEFAULT;
        serializers = new WriterRegistry();
        // The class map is concurrent because appendValue adds entries to it while writing, not
        // only during setup.
        serializers.classWriters = new ConcurrentHashMap<>();
        serializers.interfaceWriters = new LinkedList<>();
        // Exact-class writers cover String, boxed numbers, Date, Boolean and primitive arrays. The
        // integer-like types, the big-number types and Boolean share the toString writer.
        serializers.registerClassWriter(new ValueWriter(19), String.class);
        serializers.registerClassWriter(new ValueWriter(2), Double.class);
        serializers.registerClassWriter(new ValueWriter(3), Date.class);
        serializers.registerClassWriter(new ValueWriter(4), Float.class);
        final ValueWriter toStringWriter = WriterRegistry.TO_STRING_WRITER;
        serializers.registerClassWriter(toStringWriter, Integer.class, Long.class, Byte.class, Short.class, BigInteger.class, BigDecimal.class);
        serializers.registerClassWriter(toStringWriter, Boolean.class);
        serializers.registerClassWriter(new ValueWriter(5), int[].class);
        serializers.registerClassWriter(new ValueWriter(6), short[].class);
        serializers.registerClassWriter(new ValueWriter(7), long[].class);
        serializers.registerClassWriter(new ValueWriter(8), float[].class);
        serializers.registerClassWriter(new ValueWriter(9), double[].class);
        serializers.registerClassWriter(new ValueWriter(10), boolean[].class);
        serializers.registerInterfaceWriter(JsonPrinterAppendable.class, WriterRegistry.PRINTER_APPENDABLE_WRITER);
        serializers.registerInterfaceWriter(JsonAppendable.class, WriterRegistry.APPENDABLE_WRITER);
        serializers.registerInterfaceWriter(JsonPrintable.class, WriterRegistry.PRINTABLE_WRITER);
        serializers.registerInterfaceWriter(Jsonable.class, WriterRegistry.JSONABLE_WRITER);
        serializers.registerInterfaceWriter(Map.class, WriterRegistry.MAP_WRITER);
        serializers.registerInterfaceWriter(Iterable.class, WriterRegistry.ITERABLE_WRITER);
        serializers.registerInterfaceWriter(Enum.class, WriterRegistry.ENUM_WRITER);
        // Number is a class, but isAssignableFrom also matches subclasses, so a Number subclass
        // with no exact entry is written by toString unless an earlier entry matches it first.
        serializers.registerInterfaceWriter(Number.class, toStringWriter);
        pool = new Pool(25);
    }

    /**
     * Null gives null. Only the escaper's output is returned; unlike
     * JsonWriteOptions.appendQuoted, no surrounding quote marks are added.
     */
    public static String quote(final String s) {
        String string = null;
        if (s == null) {
            string = null;
        }
        else {
            final StringBuilder sb = new StringBuilder();
            JsonUtils.defaultOptions.escaper.escape(s, sb);
            string = sb.toString();
        }
        return string;
    }

    public static void appendValue(final Object o, final StringBuilder sb, final JsonWriteOptions jsonWriteOptions) throws IOException {
        if (o == null) {
            sb.append("null");
            return;
        }
        final Class<?> class1 = o.getClass();
        final WriterRegistry serializers = JsonUtils.serializers;
        // An exact runtime-class match wins, so a subclass of a registered class does not use that
        // class's entry and goes through the search below.
        ValueWriter writer = (ValueWriter) serializers.classWriters.get(class1);
        if (writer == null) {
            // Arrays with no exact entry, such as String[] or Object[], use the generic array
            // writer; the primitive arrays registered above never reach this branch.
            if (class1.isArray()) {
                writer = WriterRegistry.ARRAY_WRITER;
            }
            else {
                final Class<?> class2 = o.getClass();
                final Iterator iterator = serializers.interfaceWriters.iterator();
                // first registered interface the value implements wins
                while (iterator.hasNext()) {
                    // The first entry, in the list's iteration order, whose type the value's class
                    // extends or implements wins.
                    final InterfaceWriterEntry entry = (InterfaceWriterEntry) iterator.next();
                    if (entry.type.isAssignableFrom(class2)) {
                        writer = entry.writer;
                        break;
                    }
                }
                if (writer == null) {
                    writer = WriterRegistry.DEFAULT_WRITER;
                }
            }
            // The chosen writer, default included, is cached for this exact class. A later
            // registerInterfaceWriter call therefore does not affect classes that are already
            // cached.
            serializers.registerClassWriter(writer, class1);
        }
        writer.write(o, sb, jsonWriteOptions);
    }
}
