// Stand-in backend replacement for tests, not the real server (start: java -cp <classes>:<org.json> backend.BackendServer [port]).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * The record store: one table of records (JSON objects) per model. Many-to-one fields are stored as
 * ids and x2many fields as id lists; which fields are relations, and to which model, comes from the
 * seed's "relations" ({model|"*": {field: "target"} or "target:inverse"} for computed one2many).
 * Filters with domains, orders, pages, reads, creates, writes, unlinks, groups and runs methods.
 */
public final class Store {
    private final Map<String, TreeMap<Integer, JSONObject>> tables = new HashMap<>();
    private final JSONObject rels;
    private final JSONObject defaults;
    private final JSONObject actions;
    /** Models whose new records are also posted as a chatter message (mail.message), with these values. */
    private final JSONObject chatter;
    private final JSONObject related;
    final JSONObject seed;
    /** The caller: user id and current company, set per request. */
    int uid;
    int company;

    Store(JSONObject seed) throws JSONException {
        this.seed = seed;
        rels = opt(seed, "relations");
        defaults = opt(seed, "defaults");
        actions = opt(seed, "actions");
        chatter = opt(seed, "chatter");
        related = opt(seed, "related");
        JSONObject recs = opt(seed, "records");
        for (String model : recs.keySet()) {
            TreeMap<Integer, JSONObject> t = table(model);
            JSONArray list = recs.optJSONArray(model);
            for (int k = 0; list != null && k < list.length(); k++) {
                JSONObject src = list.optJSONObject(k);
                if (src == null) continue;
                int id = src.optInt("id", 0);
                if (id <= 0) id = t.isEmpty() ? 1 : t.lastKey() + 1;
                JSONObject r = new JSONObject().put("id", id).put("create_date", now()).put("write_date", now());
                t.put(id, r);
                for (String f : src.keySet()) if (!f.equals("id")) set(model, r, f, src.opt(f));
            }
        }
        // seed records without a related field get it too, once every record is loaded
        for (String model : related.keySet()) {
            for (JSONObject r : table(model).values()) {
                boolean missing = false;
                for (String f : related.optJSONObject(model).keySet()) missing |= !r.has(f);
                if (missing) relate(model, r);
            }
        }
    }

    static JSONObject opt(JSONObject o, String key) {
        JSONObject v = o == null ? null : o.optJSONObject(key);
        return v == null ? new JSONObject() : v;
    }

    static JSONObject asObj(Object o) {
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    static String now() {
        return fmt(new Date());
    }

    static String fmt(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    // ---------------------------------------------------------------- public, for tests

    /** Records of model matching the domain (JSON or Python literal text), all fields, by id. */
    public synchronized JSONArray search(String model, String domain) {
        JSONArray out = new JSONArray();
        for (JSONObject r : find(model, Lit.list(domain))) out.put(unchecked(() -> plain(model, r, null)));
        return out;
    }

    /** One record with all fields, or null. */
    public synchronized JSONObject read(String model, int id) {
        JSONObject r = rec(model, id);
        return r == null ? null : unchecked(() -> plain(model, r, null));
    }

    /** Creates a record from values (JSON or Python literal text) as the caller uid/company. */
    public synchronized int create(String model, String values) {
        return unchecked(() -> create(model, Lit.obj(values)));
    }

    public synchronized void write(String model, int id, String values) {
        unchecked(() -> write(model, List.of(id), Lit.obj(values)));
    }

    interface Json<T> {
        T get() throws JSONException;
    }

    static <T> T unchecked(Json<T> f) {
        try {
            return f.get();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- tables and relations

    TreeMap<Integer, JSONObject> table(String model) {
        return tables.computeIfAbsent(model, k -> new TreeMap<>());
    }

    JSONObject rec(String model, int id) {
        TreeMap<Integer, JSONObject> t = tables.get(model);
        return t == null ? null : t.get(id);
    }

    /** The relation spec of model.field ("target" or "target:inverse"), or null for plain fields. */
    String rel(String model, String f) {
        JSONObject m = rels.optJSONObject(model);
        if (m != null && m.has(f)) return m.optString(f).isEmpty() ? null : m.optString(f);
        String s = opt(rels, "*").optString(f, "");
        if (s.isEmpty() && f.equals("parent_id")) return model;
        return s.isEmpty() ? null : s;
    }

    static String target(String spec) {
        int c = spec.indexOf(':');
        return c < 0 ? spec : spec.substring(0, c);
    }

    static boolean many(String f, String spec) {
        return spec.contains(":") || f.endsWith("_ids") || f.endsWith("lines");
    }

    /** Ids a relational field points at: stored ids, plus the records whose inverse points back. */
    List<Integer> refs(String model, JSONObject r, String f) {
        String spec = rel(model, f);
        LinkedHashSet<Integer> out = new LinkedHashSet<>();
        if (spec == null) return new ArrayList<>(out);
        if (!many(f, spec)) {
            int id = r.optInt(f, 0);
            if (id > 0) out.add(id);
            return new ArrayList<>(out);
        }
        out.addAll(Lit.ints(r.opt(f)));
        int c = spec.indexOf(':');
        if (c > 0) {
            String inv = spec.substring(c + 1);
            for (JSONObject x : table(target(spec)).values()) {
                // res_id inverses (mail.message, ir.attachment) also name the owner's model
                if (x.optInt(inv, 0) == r.optInt("id") && (!inv.equals("res_id") || model.equals(x.optString("model", x.optString("res_model"))))) out.add(x.optInt("id"));
            }
        }
        out.removeIf(id -> rec(target(spec), id) == null);
        return new ArrayList<>(out);
    }

    String display(String model, int id) {
        JSONObject r = rec(model, id);
        return r == null ? "" : display(model, r);
    }

    String display(String model, JSONObject r) {
        boolean space = r.has("space_name") && r.has("path_name");
        for (String k : space ? new String[]{"display_name", "path_name", "space_name", "name"}
                : new String[]{"display_name", "name", "path_name", "space_name", "login", "subject"}) {
            Object v = r.opt(k);
            if (v instanceof String && !((String) v).isEmpty()) return (String) v;
        }
        return model + "," + r.optInt("id");
    }

    /** Lower-case names a record answers to in string comparisons: display name, name, code. */
    Set<String> labels(String model, int id) {
        Set<String> out = new HashSet<>();
        JSONObject r = rec(model, id);
        if (r == null) return out;
        out.add(display(model, r).toLowerCase());
        for (String k : new String[]{"name", "code", "space_name", "login"}) {
            if (r.opt(k) instanceof String) out.add(r.optString(k).toLowerCase());
        }
        return out;
    }

    // ---------------------------------------------------------------- writing

    int create(String model, JSONObject vals) throws JSONException {
        TreeMap<Integer, JSONObject> t = table(model);
        // New ids are the table's highest id plus one. After the record with the highest id is
        // unlinked, the next create reuses that id in this stub, unlike Odoo, whose database
        // sequence never hands out a deleted id again.
        int id = t.isEmpty() ? 1 : t.lastKey() + 1;
        JSONObject r = new JSONObject().put("id", id).put("create_date", now()).put("write_date", now());
        t.put(id, r);
        if (uid > 0) r.put("create_uid", uid);
        if (company > 0 && !model.equals("res.company") && !vals.has("company_id")) r.put("company_id", company);
        JSONObject d = defaults.optJSONObject(model);
        for (String f : d == null ? new HashSet<String>() : d.keySet()) {
            if (vals.has(f)) continue;
            Object v = d.opt(f);
            if ("{partner}".equals(v)) {
                // the caller's partner (res.users partner_id), as Odoo's author of a message
                JSONObject u = rec("res.users", uid);
                v = u == null ? Boolean.FALSE : u.opt("partner_id");
            }
            set(model, r, f, v instanceof String ? ((String) v).replace("{id}", String.valueOf(id)).replace("{now}", now()) : v);
        }
        for (String f : vals.keySet()) if (!f.equals("id")) set(model, r, f, vals.opt(f));
        if (chatter.has(model)) {
            // The new record is logged on the chatter: a message naming the model and record.
            JSONObject m = new JSONObject(chatter.optJSONObject(model).toString()).put("model", model).put("res_id", id);
            for (String f : r.keySet()) if (!f.equals("id") && !m.has(f)) m.put(f, r.opt(f));
            JSONObject u = rec("res.users", uid);
            if (u != null && !m.has("author_id")) m.put("author_id", u.optInt("partner_id", 0));
            create("mail.message", m);
        }
        if (model.equals("ir.attachment") && !r.optString("res_field").isEmpty() && !falsy(r.opt("res_field"))) {
            // An attachment of a binary field (res_field) holds that field's value, as in Odoo.
            JSONObject target = rec(r.optString("res_model"), r.optInt("res_id", 0));
            if (target != null) target.put(r.optString("res_field"), r.opt("datas"));
        }
        relate(model, r);
        logState(model, r, Boolean.FALSE);
        return id;
    }

    /**
     * Related fields of the seed's "related" ({model: {field: "many2one.field"}}), such as a
     * ticket's state category from its state: kept in step on every create and write.
     */
    void relate(String model, JSONObject r) throws JSONException {
        JSONObject m = related.optJSONObject(model);
        if (m == null) return;
        for (String f : m.keySet()) {
            String[] path = m.optString(f).split("\\.", 2);
            String spec = rel(model, path[0]);
            if (spec == null || path.length < 2) continue;
            List<Integer> ids = refs(model, r, path[0]);
            JSONObject target = ids.isEmpty() ? null : rec(target(spec), ids.get(0));
            if (target != null && target.has(path[1])) r.put(f, target.opt(path[1]));
        }
    }

    /** Records whose related fields go through a many-to-one to this one follow its new values. */
    private void relateReferrers(String model, int id) throws JSONException {
        for (String other : related.keySet()) {
            for (String f : related.optJSONObject(other).keySet()) {
                String via = related.optJSONObject(other).optString(f).split("\\.", 2)[0];
                String spec = rel(other, via);
                if (spec == null || !target(spec).equals(model)) continue;
                for (JSONObject x : table(other).values()) if (x.optInt(via, 0) == id) relate(other, x);
            }
        }
    }

    /** A model whose status_logs is an inverse relation ("log.model:owner") logs each state it enters. */
    private void logState(String model, JSONObject r, Object from) throws JSONException {
        JSONObject m = rels.optJSONObject(model);
        String spec = m == null ? "" : m.optString("status_logs", "");
        if (!spec.contains(":") || falsy(r.opt("state")) || String.valueOf(from).equals(r.optString("state"))) return;
        create(target(spec), new JSONObject().put(spec.substring(spec.indexOf(':') + 1), r.optInt("id")).put("from_state", from)
                .put("to_state", r.opt("state")).put("performed_by_id", uid).put("performed_on", now()));
    }

    int write(String model, List<Integer> ids, JSONObject vals) throws JSONException {
        int n = 0;
        for (int id : ids) {
            JSONObject r = rec(model, id);
            // An id with no record is skipped and not counted in this stub, unlike Odoo, which
            // raises a missing-record error when writing to deleted records.
            if (r == null) continue;
            Object state = r.opt("state");
            for (String f : vals.keySet()) if (!f.equals("id")) set(model, r, f, vals.opt(f));
            relate(model, r);
            relateReferrers(model, id);
            logState(model, r, state == null ? Boolean.FALSE : state);
            // a password the user has set is no longer due for a reset
            if (model.equals("res.users") && vals.has("password") && !vals.has("reset_password")) r.put("reset_password", false);
            r.put("write_date", now());
            n++;
        }
        return n;
    }

    int unlink(String model, List<Integer> ids) throws JSONException {
        int n = 0;
        // Unlinking only drops the row in this stub. Other records keep their stored ids to it,
        // and refs hides those ids on read because no record has them. Odoo instead applies each
        // many2one's ondelete rule: set null by default, or cascade or restrict.
        for (int id : ids) if (table(model).remove(id) != null) n++;
        return n;
    }

    void set(String model, JSONObject r, String f, Object v) throws JSONException {
        String spec = rel(model, f);
        if (spec != null && many(f, spec)) v = applyMany(model, r, f, v, spec);
        else if (spec != null) v = toId(target(spec), v);
        r.put(f, v == null || v == JSONObject.NULL ? Boolean.FALSE : v);
    }

    /** A many-to-one value as an id: 5, "5", [5,"x"], {"id":5} or a name; empty is false. */
    Object toId(String model, Object v) throws JSONException {
        if (v instanceof JSONArray) v = ((JSONArray) v).opt(0);
        if (v instanceof JSONObject) v = ((JSONObject) v).opt("id");
        if (v instanceof Number) return ((Number) v).intValue() > 0 ? ((Number) v).intValue() : Boolean.FALSE;
        if (v instanceof String && ((String) v).trim().matches("\\d+")) return toId(model, Integer.parseInt(((String) v).trim()));
        if (v instanceof String && !((String) v).isEmpty() && !((String) v).equalsIgnoreCase("false")) {
            for (JSONObject x : table(model).values()) {
                if (labels(model, x.optInt("id")).contains(((String) v).toLowerCase())) return x.optInt("id");
            }
        }
        return Boolean.FALSE;
    }

    /** x2many values: id lists, lists of dicts, or Odoo commands [[0,0,{..}],[4,id],[6,0,ids]...]. */
    private JSONArray applyMany(String model, JSONObject r, String f, Object v, String spec) throws JSONException {
        String tg = target(spec);
        int c = spec.indexOf(':');
        String inv = c < 0 ? null : spec.substring(c + 1);
        LinkedHashSet<Integer> cur = new LinkedHashSet<>(Lit.ints(r.opt(f)));
        JSONArray a = Lit.asList(v instanceof String ? Lit.parse((String) v) : v);
        boolean cmds = a.length() > 0 && a.opt(0) instanceof JSONArray
                && ((JSONArray) a.opt(0)).opt(0) instanceof Number && ((JSONArray) a.opt(0)).length() <= 3;
        if (!cmds) cur.clear();
        for (Object o : Lit.items(a)) {
            Object x = Lit.wrap(o);
            if (!cmds) {
                if (x instanceof JSONObject) cur.add(child(tg, inv, r, (JSONObject) x));
                else cur.addAll(Lit.ints(x));
                continue;
            }
            JSONArray cmd = (JSONArray) x;
            int id = cmd.optInt(1);
            switch (cmd.optInt(0)) {
                case 0: cur.add(child(tg, inv, r, asObj(cmd.opt(2)))); break;
                case 1: write(tg, List.of(id), asObj(cmd.opt(2))); break;
                case 2: unlink(tg, List.of(id)); cur.remove(id); break;
                case 3: cur.remove(id); break;
                case 4: cur.add(id); break;
                case 5: cur.clear(); break;
                case 6: cur.clear(); cur.addAll(Lit.ints(cmd.opt(2))); break;
                default:
            }
        }
        return new JSONArray(cur);
    }

    private int child(String tg, String inv, JSONObject parent, JSONObject vals) throws JSONException {
        if (inv != null) vals.put(inv, parent.optInt("id"));
        return create(tg, vals);
    }

    // ---------------------------------------------------------------- reading

    /** Field value as the API answers it: many-to-one [id, name], x2many ids, empty false. */
    Object value(String model, JSONObject r, String f) {
        if (f.equals("id")) return r.optInt("id");
        if (f.equals("password")) return Boolean.FALSE;
        if (f.equals("display_name") && !r.has(f)) return display(model, r);
        if (f.equals("__last_update")) f = "write_date";
        String spec = rel(model, f);
        if (spec != null && many(f, spec)) return new JSONArray(refs(model, r, f));
        if (spec != null) {
            List<Integer> ids = refs(model, r, f);
            return ids.isEmpty() ? Boolean.FALSE : new JSONArray().put(ids.get(0)).put(display(target(spec), ids.get(0)));
        }
        Object v = r.opt(f);
        return v == null || v == JSONObject.NULL ? Boolean.FALSE : v;
    }

    /**
     * A record with the given fields: names give plain values; a pair [name, [sub fields]] gives a
     * many-to-one as an object ({} when empty) and an x2many as a list of objects, recursively.
     * No fields: every stored field.
     */
    JSONObject render(String model, JSONObject r, JSONArray fields) throws JSONException {
        // as Odoo's read and search_read: the id always comes, asked for or not
        JSONObject out = new JSONObject().put("id", r.optInt("id"));
        if (fields == null || fields.length() == 0) {
            fields = new JSONArray().put("id").put("display_name");
            for (String k : r.keySet()) if (!k.equals("password")) fields.put(k);
        }
        for (Object o : Lit.items(fields)) {
            Object spec = Lit.wrap(o);
            if (spec instanceof JSONArray && ((JSONArray) spec).length() > 0) {
                JSONArray p = (JSONArray) spec;
                String f = p.optString(0);
                JSONArray sub = p.opt(1) instanceof JSONArray ? p.optJSONArray(1) : new JSONArray().put("id").put("name");
                String rs = rel(model, f);
                if (rs == null) {
                    out.put(f, value(model, r, f));
                } else if (many(f, rs)) {
                    JSONArray list = new JSONArray();
                    for (int id : refs(model, r, f)) list.put(render(target(rs), rec(target(rs), id), sub));
                    out.put(f, list);
                } else {
                    List<Integer> ids = refs(model, r, f);
                    JSONObject x = ids.isEmpty() ? null : rec(target(rs), ids.get(0));
                    out.put(f, x == null ? new JSONObject() : render(target(rs), x, sub));
                }
            } else if (spec instanceof String) {
                out.put((String) spec, value(model, r, (String) spec));
            }
        }
        return out;
    }

    JSONObject plain(String model, JSONObject r, JSONArray fields) throws JSONException {
        return render(model, r, fields);
    }

    /** Every field, relations as nested objects down to depth (then {id, name}). */
    JSONObject deep(String model, JSONObject r, int depth) throws JSONException {
        JSONObject out = new JSONObject().put("id", r.optInt("id")).put("display_name", display(model, r));
        for (String f : r.keySet()) {
            String rs = rel(model, f);
            if (f.equals("password")) continue;
            if (rs == null) {
                out.put(f, value(model, r, f));
            } else if (many(f, rs)) {
                JSONArray list = new JSONArray();
                for (int id : refs(model, r, f)) {
                    list.put(depth > 0 ? deep(target(rs), rec(target(rs), id), depth - 1) : (Object) id);
                }
                out.put(f, list);
            } else {
                List<Integer> ids = refs(model, r, f);
                JSONObject x = ids.isEmpty() ? null : rec(target(rs), ids.get(0));
                out.put(f, x == null ? new JSONObject() : depth > 0 ? deep(target(rs), x, depth - 1)
                        : new JSONObject().put("id", ids.get(0)).put("name", display(target(rs), x)));
            }
        }
        // x2many fields that only exist through their inverse
        JSONObject m = rels.optJSONObject(model);
        for (String f : m == null ? new HashSet<String>() : m.keySet()) {
            if (!out.has(f) && m.optString(f).contains(":")) {
                JSONArray list = new JSONArray();
                String tg = target(m.optString(f));
                for (int id : refs(model, r, f)) list.put(depth > 0 ? deep(tg, rec(tg, id), depth - 1) : (Object) id);
                out.put(f, list);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- domains

    List<JSONObject> find(String model, JSONArray domain) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : table(model).values()) if (matches(model, r, domain)) out.add(r);
        return out;
    }

    boolean matches(String model, JSONObject r, JSONArray d) {
        if (d == null || d.length() == 0) return true;
        if (d.length() >= 3 && d.opt(0) instanceof String && !isLogic(d.opt(0)) && d.opt(1) instanceof String) {
            d = new JSONArray().put(d);
        }
        int[] pos = {0};
        boolean ok = true;
        while (pos[0] < d.length()) ok &= node(model, r, d, pos);
        return ok;
    }

    private static boolean isLogic(Object o) {
        return "&".equals(o) || "|".equals(o) || "!".equals(o);
    }

    private boolean node(String model, JSONObject r, JSONArray d, int[] pos) {
        Object o = d.opt(pos[0]++);
        if ("&".equals(o)) return node(model, r, d, pos) & node(model, r, d, pos);
        if ("|".equals(o)) return node(model, r, d, pos) | node(model, r, d, pos);
        if ("!".equals(o)) return !node(model, r, d, pos);
        if (o instanceof JSONArray && ((JSONArray) o).length() >= 3) return term(model, r, (JSONArray) o);
        if (o instanceof JSONArray && ((JSONArray) o).length() > 0) return matches(model, r, (JSONArray) o);
        return !Boolean.FALSE.equals(o);
    }

    private boolean term(String model, JSONObject r, JSONArray t) {
        String op = t.optString(1).trim().toLowerCase();
        Object val = subst(t.opt(2));
        if (t.opt(0) instanceof Number || t.opt(0) instanceof Boolean) return test(List.of(t.opt(0)), op, val, null);
        String[] ps = t.optString(0).trim().split("\\.");
        List<JSONObject> cur = List.of(r);
        String m = model;
        for (int k = 0; k < ps.length - 1; k++) {
            String spec = rel(m, ps[k]);
            if (spec == null) {
                cur = List.of();
                break;
            }
            List<JSONObject> next = new ArrayList<>();
            for (JSONObject x : cur) {
                for (int id : refs(m, x, ps[k])) if (rec(target(spec), id) != null) next.add(rec(target(spec), id));
            }
            cur = next;
            m = target(spec);
        }
        String f = ps[ps.length - 1];
        String spec = f.equals("id") ? m : rel(m, f);
        List<Object> vals = new ArrayList<>();
        for (JSONObject x : cur) {
            if (f.equals("id")) vals.add(x.optInt("id"));
            else if (spec != null) vals.addAll(refs(m, x, f));
            // a record's display name filters as the API answers it (computed when not stored)
            else if (f.equals("display_name") && !x.has(f)) vals.add(display(m, x));
            else if (x.opt(f) instanceof JSONArray) vals.addAll(Lit.items((JSONArray) x.opt(f)));
            else if (!falsy(x.opt(f))) vals.add(x.opt(f));
        }
        return test(vals, op, val, spec == null ? null : target(spec));
    }

    /** Domain values naming the caller stand for the caller's ids (settings keys pasted raw). */
    private Object subst(Object v) {
        if (v instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object o : Lit.items(((JSONArray) v))) out.put(subst(Lit.wrap(o)));
            return out;
        }
        if (!(v instanceof String)) return v;
        String k = ((String) v).toLowerCase().replaceAll("[^a-z]", "");
        switch (k) {
            case "currentcompanyid": case "currentcompany": case "companyid": case "usercompanyid": return company;
            case "userid": case "uid": case "currentuserid": return uid;
            case "parentcompanyid": {
                JSONObject c = rec("res.company", company);
                return c == null || c.optInt("parent_id", 0) == 0 ? company : c.optInt("parent_id");
            }
            default: return v;
        }
    }

    static boolean falsy(Object v) {
        return v == null || v == JSONObject.NULL || Boolean.FALSE.equals(v) || "".equals(v);
    }

    private static boolean any(List<Object> vals, Predicate<Object> p) {
        for (Object v : vals) if (p.test(v)) return true;
        return false;
    }

    private boolean test(List<Object> vals, String op, Object val, String tg) {
        switch (op) {
            case "=": case "==":
                return falsy(val) ? vals.isEmpty() : any(vals, v -> eq(v, val, tg));
            case "!=": case "<>":
                return !test(vals, "=", val, tg);
            case "in": {
                List<Object> l = Lit.items(Lit.asList(val));
                // as in Odoo, a False (or 0, equal to False) in the list also matches an empty field
                boolean wantsEmpty = l.stream().anyMatch(x -> falsy(x) || (x instanceof Number && ((Number) x).doubleValue() == 0));
                return (vals.isEmpty() && wantsEmpty) || any(vals, v -> l.stream().anyMatch(x -> eq(v, Lit.wrap(x), tg)));
            }
            case "not in":
                return !test(vals, "in", val, tg);
            case "like": case "ilike": case "=like": case "=ilike":
                return any(vals, v -> like(tg != null && v instanceof Number ? display(tg, ((Number) v).intValue()) : String.valueOf(v), val, op));
            case "not like": case "not ilike":
                return !test(vals, op.substring(4), val, tg);
            case ">": case ">=": case "<": case "<=":
                return !falsy(val) && any(vals, v -> {
                    int c = cmp(v, val);
                    return op.equals(">") ? c > 0 : op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c <= 0;
                });
            case "child_of": case "parent_of": {
                Set<Integer> roots = new HashSet<>();
                for (Object x : Lit.items(Lit.asList(val))) {
                    if (x instanceof Number || String.valueOf(x).matches("\\d+")) roots.add(Integer.parseInt(String.valueOf(x)));
                    else if (tg != null) for (JSONObject y : table(tg).values()) if (labels(tg, y.optInt("id")).contains(String.valueOf(x).toLowerCase())) roots.add(y.optInt("id"));
                }
                if (op.equals("child_of")) return any(vals, v -> v instanceof Number && !disjoint(lineage(tg, ((Number) v).intValue()), roots));
                return any(vals, v -> v instanceof Number && roots.stream().anyMatch(rt -> lineage(tg, rt).contains(((Number) v).intValue())));
            }
            // An operator not listed here matches every record in this stub, unlike Odoo, which
            // rejects an invalid domain operator with an error.
            default:
                return true;
        }
    }

    private static boolean disjoint(Set<Integer> a, Set<Integer> b) {
        for (int x : a) if (b.contains(x)) return false;
        return true;
    }

    /** The id and all its parent_id ancestors in model. */
    Set<Integer> lineage(String model, int id) {
        Set<Integer> out = new LinkedHashSet<>();
        while (id > 0 && out.add(id) && model != null) {
            JSONObject r = rec(model, id);
            id = r == null ? 0 : r.optInt("parent_id", 0);
        }
        return out;
    }

    private static boolean numeric(Object v) {
        return v instanceof Number || (v instanceof String && ((String) v).trim().matches("-?\\d+(\\.\\d+)?"));
    }

    private boolean eq(Object v, Object x, String tg) {
        if (tg != null && v instanceof Number && x instanceof String && !numeric(x)) {
            return labels(tg, ((Number) v).intValue()).contains(((String) x).toLowerCase());
        }
        if (numeric(v) && numeric(x)) return Double.parseDouble(String.valueOf(v).trim()) == Double.parseDouble(String.valueOf(x).trim());
        return String.valueOf(v).equalsIgnoreCase(String.valueOf(x));
    }

    static int cmp(Object a, Object b) {
        if (numeric(a) && numeric(b)) return Double.compare(Double.parseDouble(String.valueOf(a).trim()), Double.parseDouble(String.valueOf(b).trim()));
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static boolean like(String s, Object pat, String op) {
        String p = String.valueOf(pat);
        boolean ci = op.contains("ilike");
        StringBuilder re = new StringBuilder(op.startsWith("=") ? "" : ".*");
        // Only % acts as a wildcard in this stub. Odoo hands =like and =ilike patterns to SQL LIKE
        // as they are, where _ also matches any single character.
        for (String part : p.split("%", -1)) re.append(Pattern.quote(part)).append(".*");
        re.setLength(re.length() - 2);
        if (!op.startsWith("=")) re.append(".*");
        return Pattern.compile(re.toString(), (ci ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0) | Pattern.DOTALL).matcher(s).matches();
    }

    // ---------------------------------------------------------------- order, paging, groups

    List<JSONObject> search(String model, JSONArray domain, String order, int offset, int limit, int[] total) {
        List<JSONObject> rs = find(model, domain);
        sort(model, rs, order);
        if (total != null) total[0] = rs.size();
        int from = Math.min(Math.max(offset, 0), rs.size());
        int to = limit > 0 ? Math.min(rs.size(), from + limit) : rs.size();
        return new ArrayList<>(rs.subList(from, to));
    }

    void sort(String model, List<JSONObject> rs, String order) {
        Comparator<JSONObject> c = null;
        // Without an order this stub always sorts by id, unlike Odoo, which falls back to the
        // model's _order and uses id only when the model sets none.
        for (String part : (order == null || order.isBlank() ? "id" : order).split(",")) {
            String[] w = part.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            boolean desc = w.length > 1 && w[1].equalsIgnoreCase("desc");
            Comparator<JSONObject> k = (a, b) -> {
                Object x = key(model, a, w[0]), y = key(model, b, w[0]);
                if (falsy(x) || falsy(y)) return falsy(x) == falsy(y) ? 0 : falsy(x) ? 1 : -1;
                return cmp(x, y);
            };
            if (desc) k = k.reversed();
            c = c == null ? k : c.thenComparing(k);
        }
        if (c != null) rs.sort(c.thenComparing(r -> r.optInt("id")));
    }

    private Object key(String model, JSONObject r, String f) {
        Object v = value(model, r, f);
        return v instanceof JSONArray ? ((JSONArray) v).opt(1) : v;
    }

    /** read_group: one row per value of the first groupby field, with "<field>_count". */
    JSONArray readGroup(String model, JSONArray domain, JSONArray groupby) throws JSONException {
        // This stub groups only by the first groupby field and cuts off a granularity suffix such
        // as ":month", so dates group by their exact value, and rows carry counts only. Odoo
        // groups date fields by the granularity (month when none is given) and also aggregates the
        // numeric fields that were asked for.
        String g = groupby.length() == 0 ? "id" : groupby.optString(0).split(":")[0];
        Map<String, Object[]> rows = new LinkedHashMap<>();
        for (JSONObject r : find(model, domain)) {
            Object v = value(model, r, g);
            Object[] row = rows.computeIfAbsent(String.valueOf(v), k -> new Object[]{v, 0});
            row[1] = (int) row[1] + 1;
        }
        JSONArray out = new JSONArray();
        for (Object[] row : rows.values()) {
            out.put(new JSONObject().put(g, row[0]).put(g + "_count", row[1]).put("__count", row[1])
                    .put("__domain", new JSONArray().put(new JSONArray().put(g).put("=").put(row[0] instanceof JSONArray ? ((JSONArray) row[0]).opt(0) : row[0]))));
        }
        return out;
    }

    // ---------------------------------------------------------------- methods

    /** Runs model.method on ids with args; answers the method's result. */
    Object call(String model, String method, List<Integer> ids, JSONArray args) throws JSONException {
        JSONObject a0 = args.optJSONObject(0) != null ? args.optJSONObject(0) : new JSONObject();
        // Every action_ method here only writes a state and answers true. The state is the seed's
        // actions entry, else the title-cased rest of the name, so action_in_progress gives "In
        // Progress". Odoo has no such generic handling: each action_ method runs its model's own
        // code.
        if (method.startsWith("action_")) {
            String state = opt(actions, model).optString(method, "");
            if (state.isEmpty()) state = title(method.substring(7));
            write(model, ids.isEmpty() ? Lit.ints(args) : ids, new JSONObject().put("state", state));
            return true;
        }
        switch (method) {
            case "welcome_dashboard": case "welcome_dashboard_work_order": return welcome(a0);
            case "welcome_dashboard_vendor": return vendorDashboard(null);
            case "welcome_dashboard_vendor_status_count": return vendorDashboard(a0.optString("type"));
            case "create_alarm_api": {
                int order = Lit.ints(args).isEmpty() ? (ids.isEmpty() ? 0 : ids.get(0)) : Lit.ints(args).get(0);
                JSONObject o = rec("mro.order", order);
                return create("mro.alarm", new JSONObject().put("order_id", order).put("state", "open")
                        .put("name", "Alarm " + (o == null ? order : display("mro.order", o))));
            }
            case "create_maintenance_req_order": {
                int last = 0;
                for (int id : ids.isEmpty() ? Lit.ints(args) : ids) {
                    JSONObject t = rec("website.support.ticket", id);
                    if (t == null) continue;
                    JSONObject v = new JSONObject().put("help_desk_id", id).put("state", "ready").put("maintenance_type", "bm")
                            .put("name", t.optString("subject", "Ticket " + id));
                    for (String f : new String[]{"equipment_id", "asset_id", "maintenance_team_id", "company_id", "category_id"}) {
                        if (!falsy(t.opt(f))) v.put(f, t.opt(f));
                    }
                    last = create("mro.order", v);
                    // escalating a ticket to level 2 raises its work order
                    write("website.support.ticket", List.of(id), new JSONObject().put("mro_order_id", last).put("mro_state", "ready")
                            .put("current_escalation_level", "level2"));
                }
                return last;
            }
            case "search_count": return find(model, Lit.asList(args.opt(0))).size();
            case "write": return write(model, ids, asObj(args.opt(0))) > 0;
            case "unlink": return unlink(model, ids) > 0;
            case "read": case "name_get": {
                JSONArray out = new JSONArray();
                for (int id : ids) {
                    JSONObject r = rec(model, id);
                    if (r != null) out.put(method.equals("read") ? plain(model, r, args.optJSONArray(0)) : new JSONArray().put(id).put(display(model, r)));
                }
                return out;
            }
            default:
                throw new IllegalArgumentException("Method " + method + " does not exist on " + model);
        }
    }

    static String title(String s) {
        StringBuilder b = new StringBuilder();
        for (String w : s.split("_")) if (!w.isEmpty()) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return b.toString();
    }

    /** Maintenance teams of the caller (employee.team.members), else all teams of the company. */
    List<JSONObject> myTeams() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : find("employee.team.members", new JSONArray("[[\"user_id\",\"=\"," + uid + "]]"))) {
            JSONObject t = rec("mro.maintenance.team", m.optInt("maintenance_team_id"));
            if (t != null && !out.contains(t)) out.add(t);
        }
        out.removeIf(t -> t.optInt("company_id", company) != company);
        if (out.isEmpty()) out.addAll(find("mro.maintenance.team", new JSONArray("[[\"company_id\",\"=\"," + company + "]]")));
        return out;
    }

    /** mro.order welcome_dashboard: per team order counts of the caller's company. */
    private JSONObject welcome(JSONObject a) throws JSONException {
        JSONObject c = rec("res.company", company);
        JSONArray teams = new JSONArray();
        for (JSONObject t : myTeams()) {
            JSONArray d = new JSONArray().put(new JSONArray().put("maintenance_team_id").put("=").put(t.optInt("id")));
            if (!a.optString("maintenance_type").isEmpty()) d.put(new JSONArray().put("maintenance_type").put("=").put(a.optString("maintenance_type")));
            if (!a.optString("start_date").isEmpty()) d.put(new JSONArray().put("date_scheduled").put(">=").put(a.optString("start_date")));
            if (!a.optString("end_date").isEmpty()) d.put(new JSONArray().put("date_scheduled").put("<=").put(a.optString("end_date")));
            JSONObject row = new JSONObject().put("team", display("mro.maintenance.team", t)).put("team_id", t.optInt("id"));
            for (String s : new String[]{"ready", "pause", "in_progress", "assigned", "done", "missed"}) {
                JSONArray ds = new JSONArray(d.toString()).put(new JSONArray().put("state").put("=").put(s));
                row.put(s.equals("ready") ? "all_ready" : s, find("mro.order", ds).size());
            }
            teams.put(row);
        }
        JSONObject parent = c == null ? null : rec("res.company", c.optInt("parent_id", 0));
        return new JSONObject().put("company", new JSONArray().put(new JSONObject()
                .put("id", company).put("name", c == null ? "" : display("res.company", c))
                .put("parent_company", parent != null ? display("res.company", parent) : c == null ? "" : display("res.company", c))
                .put("maintenance_setting", c == null ? new JSONObject() : opt(c, "maintenance_setting"))
                .put("team", teams)));
    }

    /** An approval still to give: the app writes "Approved" over a "draft" (older data says "pending"). */
    private static boolean awaiting(String approval) {
        return approval.equalsIgnoreCase("draft") || approval.equalsIgnoreCase("pending");
    }

    /**
     * Scheduled (vendor) orders: mro.order with a vendor. Without type: counts per bucket; with a
     * type: the orders of each bucket ("Today", "This Week", "Feature", "Pending").
     */
    private JSONObject vendorDashboard(String type) throws JSONException {
        JSONObject u = rec("res.users", uid);
        String role = u == null ? "" : u.optString("user_role");
        int partner = u == null ? 0 : u.optInt("partner_id", 0);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String today = fmt(cal.getTime()).substring(0, 10);
        cal.add(Calendar.DATE, 7);
        String week = fmt(cal.getTime()).substring(0, 10);
        Map<String, List<JSONObject>> b = new LinkedHashMap<>();
        for (String k : new String[]{"draft", "waiting1", "waiting2", "pending", "this_week", "feature", "today"}) b.put(k, new ArrayList<>());
        for (JSONObject o : table("mro.order").values()) {
            if (o.optInt("vendor_id", 0) == 0 || o.optInt("company_id", company) != company) continue;
            if (role.equals("vendor") && o.optInt("vendor_id") != partner) continue;
            if (role.equals("customer") && o.optInt("customer_id", 0) != partner) continue;
            String st = o.optString("state"), day = o.optString("date_scheduled", "");
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (st.equals("draft")) b.get("draft").add(o);
            if (awaiting(role.equals("vendor") ? o.optString("cus_approval_status") : o.optString("ven_approval_status"))) b.get("waiting1").add(o);
            if (awaiting(o.optString("man_approval_status"))) b.get("waiting2").add(o);
            if (st.equals("done") || st.equals("cancel") || day.isEmpty()) continue;
            if (day.compareTo(today) < 0) b.get("pending").add(o);
            else if (day.compareTo(week) <= 0) b.get("this_week").add(o);
            else b.get("feature").add(o);
            if (day.equals(today)) b.get("today").add(o);
        }
        JSONObject co = new JSONObject().put("id", company).put("name", display("res.company", company));
        if (type == null) {
            JSONObject counts = new JSONObject();
            for (Map.Entry<String, List<JSONObject>> e : b.entrySet()) counts.put(e.getKey(), e.getValue().size());
            return new JSONObject().put("company", new JSONArray().put(co.put("status_count", new JSONArray().put(counts))));
        }
        String[][] keys = {{"Today", "today"}, {"This Week", "this_week"}, {"Feature", "feature"}, {"Pending", "pending"}};
        JSONObject sc = new JSONObject();
        for (String[] k : keys) {
            JSONArray list = new JSONArray();
            for (JSONObject o : b.get(k[1])) {
                list.put(new JSONObject().put("id", o.optInt("id")).put("order_name", display("mro.order", o))
                        .put("asset_id", o.optInt("equipment_id", 0)).put("asset_name", display("mro.equipment", o.optInt("equipment_id", 0)))
                        .put("company_id", o.optInt("company_id", 0)).put("create_date", o.optString("create_date"))
                        .put("customer_approval", o.optString("cus_approval_status")).put("vendor_approval", o.optString("ven_approval_status"))
                        .put("manager_approval", o.optString("man_approval_status")).put("location", display("mro.equipment.location", o.optInt("equipment_location_id", 0)))
                        .put("status", o.optString("state")).put("time_period", o.optString("date_scheduled")).put("type", k[0])
                        .put("vendor", display("res.partner", o.optInt("vendor_id", 0))).put("vendor_id", o.optInt("vendor_id", 0))
                        .put("company", display("res.company", o.optInt("company_id", 0)))
                        .put("visitor_pass", !find("mro.visit.request", new JSONArray().put(new JSONArray().put("mro_order_id").put("=").put(o.optInt("id")))).isEmpty()));
            }
            sc.put(k[0], list);
        }
        return new JSONObject().put("company", new JSONArray().put(co.put("status_count", sc)));
    }
}
