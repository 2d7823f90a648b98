// Stand-in backend replacement for tests, not the real server (start: java -cp <classes>:<org.json> backend.BackendServer [port]).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient reader for the literals the app puts in form values and query strings: JSON and Python
 * (tuples, True/False/None, single quotes, bare words, trailing commas). Answers org.json values.
 */
final class Lit {
    private final String s;
    private int i;

    private Lit(String s) {
        this.s = s;
    }

    /** The value of text; text that does not parse whole is answered as the plain string. */
    static Object parse(String text) {
        if (text == null) return null;
        String t = text.trim();
        if (t.isEmpty()) return null;
        try {
            Lit p = new Lit(t);
            Object v = p.value();
            p.ws();
            return p.i < t.length() ? t : v;
        } catch (RuntimeException e) {
            return t;
        }
    }

    /** A list: a scalar becomes a one-element list, nothing an empty one. */
    static JSONArray list(String text) {
        return asList(parse(text));
    }

    static JSONArray asList(Object v) {
        if (v instanceof JSONArray) return (JSONArray) v;
        JSONArray a = new JSONArray();
        if (v != null && v != JSONObject.NULL && !"".equals(v)) a.put(v);
        return a;
    }

    static JSONObject obj(String text) {
        Object v = parse(text);
        return v instanceof JSONObject ? (JSONObject) v : new JSONObject();
    }

    /** Every integer found in v, depth first ("[(42)]", "[1,2]", "7", [[6,0,[3]]] ...). */
    static java.util.List<Integer> ints(Object v) {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(Object v, java.util.List<Integer> out) {
        if (v instanceof JSONArray) {
            for (Object o : Lit.items(((JSONArray) v))) collect(wrap(o), out);
        } else if (v instanceof Number) {
            out.add(((Number) v).intValue());
        } else if (v instanceof String && ((String) v).trim().matches("-?\\d+")) {
            out.add(Integer.parseInt(((String) v).trim()));
        } else if (v instanceof String) {
            Object p = parse((String) v);
            if (!(p instanceof String)) collect(p, out);
        }
    }

    static java.util.List<Object> items(JSONArray a) {
        java.util.List<Object> out = new java.util.ArrayList<>();
        for (int k = 0; a != null && k < a.length(); k++) out.add(a.opt(k));
        return out;
    }

    static Object wrap(Object o) {
        return JSONObject.wrap(o);
    }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private Object value() {
        ws();
        char c = s.charAt(i);
        if (c == '[') return seq(']');
        if (c == '(') return seq(')');
        if (c == '{') return map();
        if (c == '"' || c == '\'') return str(c);
        int st = i;
        while (i < s.length() && ",]}):".indexOf(s.charAt(i)) < 0) i++;
        String w = s.substring(st, i).trim();
        switch (w) {
            case "True": case "true": return Boolean.TRUE;
            case "False": case "false": return Boolean.FALSE;
            case "None": case "null": return JSONObject.NULL;
            default:
        }
        if (w.matches("-?\\d{1,9}")) return Integer.parseInt(w);
        if (w.matches("-?\\d+")) return Long.parseLong(w);
        if (w.matches("-?\\d*\\.\\d+([eE][-+]?\\d+)?|-?\\d+[eE][-+]?\\d+")) return Double.parseDouble(w);
        if (w.isEmpty()) throw new IllegalArgumentException("value expected at " + st);
        return w;
    }

    private Object seq(char close) {
        i++;
        JSONArray a = new JSONArray();
        boolean comma = false;
        while (true) {
            ws();
            if (s.charAt(i) == close) {
                i++;
                break;
            }
            a.put(value());
            ws();
            if (s.charAt(i) == ',') {
                i++;
                comma = true;
            } else if (s.charAt(i) != close) {
                throw new IllegalArgumentException("',' expected at " + i);
            }
        }
        // Python: "(42)" is just 42; "(42,)" is a tuple.
        if (close == ')' && a.length() == 1 && !comma) return a.opt(0);
        return a;
    }

    private JSONObject map() {
        i++;
        JSONObject o = new JSONObject();
        while (true) {
            ws();
            if (s.charAt(i) == '}') {
                i++;
                return o;
            }
            Object k = value();
            ws();
            if (s.charAt(i++) != ':') throw new IllegalArgumentException("':' expected at " + i);
            Object v = value();
            try {
                o.put(String.valueOf(k), v);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
            ws();
            if (s.charAt(i) == ',') i++;
        }
    }

    private String str(char q) {
        StringBuilder b = new StringBuilder();
        i++;
        while (true) {
            char c = s.charAt(i++);
            if (c == q) return b.toString();
            if (c != '\\') {
                b.append(c);
                continue;
            }
            char e = s.charAt(i++);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                default: b.append(e);
            }
        }
    }
}
