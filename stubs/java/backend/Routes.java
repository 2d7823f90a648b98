// Stand-in backend replacement for tests, not the real server (start: java -cp <classes>:<org.json> backend.BackendServer [port]).
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Res;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import static backend.BackendServer.error;
import static backend.BackendServer.json;
import static backend.BackendServer.ok;

/** The module routes of WebserviceEndpoints (login data, dashboards, uploads...), computed from the store. */
final class Routes {
    private final Store s;
    private final Random random = new Random();

    Routes(Store store) {
        this.s = store;
    }

    /** A domain from triples: dom("state", "=", "done", "company_id", "=", 1). */
    static JSONArray dom(Object... t) throws JSONException {
        JSONArray d = new JSONArray();
        for (int k = 0; k + 2 < t.length; k += 3) {
            d.put(new JSONArray().put(t[k]).put(t[k + 1]).put(JSONObject.wrap(t[k + 2])));
        }
        return d;
    }

    private List<JSONObject> find(String model, JSONArray d) throws JSONException {
        return s.find(model, d);
    }

    private JSONArray deep(String model, List<JSONObject> rs, int depth) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : rs) out.put(s.deep(model, r, depth));
        return out;
    }

    /** {id, name} of a many-to-one, {} when empty. */
    private JSONObject ref(String model, JSONObject r, String f) throws JSONException {
        String spec = s.rel(model, f);
        int id = r.optInt(f, 0);
        if (spec == null || id <= 0) return new JSONObject();
        return new JSONObject().put("id", id).put("name", s.display(Store.target(spec), id));
    }

    private JSONArray company() throws JSONException {
        return dom("company_id", "=", s.company);
    }

    private static JSONArray and(JSONArray a, JSONArray b) throws JSONException {
        JSONArray d = new JSONArray(a.toString());
        for (Object o : Lit.items(b)) d.put(JSONObject.wrap(o));
        return d;
    }

    /** Date range from start/end params over field; either end may be missing. */
    private static JSONArray range(Req q, String field, String start, String end) throws JSONException {
        JSONArray d = new JSONArray();
        if (!q.p(start).isEmpty()) d.put(new JSONArray().put(field).put(">=").put(q.p(start)));
        if (!q.p(end).isEmpty()) d.put(new JSONArray().put(field).put("<=").put(q.p(end)));
        return d;
    }

    Res handle(Req q) throws JSONException {
        String path = q.path;
        if (path.startsWith("/api/signup/")) {
            // Split the raw path, then decode: Uri.encode turns a "/" inside a value into %2F.
            return signup(q, q.rawPath.substring(q.rawPath.indexOf("/api/signup/") + 12).split("/", -1));
        }
        switch (path) {
            case "/api/v4/userinfo": return json(200, ok(userInfo()));
            case "/api/v4/modules": return modules();
            case "/api/app/update":
                return json(200, ok(new JSONObject().put("endpoints", deep("app.release", find("app.release", null), 1))));
            case "/api/v4/announcements": return announcements();
            case "/api/v4/user/teams": case "/api/v4/inspection/user/teams": {
                JSONArray out = new JSONArray();
                for (JSONObject t : s.myTeams()) out.put(new JSONObject().put("id", t.optInt("id")).put("name", s.display("mro.maintenance.team", t)));
                return json(200, ok(out).put("length", out.length()).put("status_code", 200));
            }
            case "/api/v4/shift/notes": return shiftNotes();
            case "/api/v4/air_quality/_search": return airQualitySearch(q);
            case "/api/v4/pantry/list": return json(200, ok(deep("pantry.pantry", find("pantry.pantry", company()), 0)));
            case "/api/v4/visitor/configuration": {
                List<JSONObject> c = find("mro.visitor_configuration", company());
                return json(200, ok(c.isEmpty() ? new JSONObject() : s.deep("mro.visitor_configuration", c.get(0), 1)));
            }
            case "/api/v4/visitor/dashboard": return visitorDashboard(q);
            case "/api/v4/visitor/request": {
                JSONObject v = Lit.obj(q.p("values"));
                if (v.optString("uuid").isEmpty()) v.put("uuid", UUID.randomUUID().toString());
                if (!v.has("state")) {
                    // A new request waits for the host when the company's visitor settings say so.
                    List<JSONObject> c = find("mro.visitor_configuration", company());
                    v.put("state", !c.isEmpty() && c.get(0).optBoolean("approval_required_from_host") ? "To Approve" : "Approved");
                }
                int id = s.create("mro.visit.request", v);
                return json(200, ok(new JSONObject().put("id", id).put("uuid", v.optString("uuid"))));
            }
            case "/api/v4/visitor/otp": return otp(q);
            case "/api/v4/visitor/otp/verify": return verifyOtp(q);
            case "/api/v4/ppm/dashboard": return ppmDashboard(q);
            case "/api/v4/ppm/orders": return ppmOrders(q);
            case "/api/v4/ppm/schedule": {
                List<JSONObject> rs = s.search("ppm.scheduler_week", Lit.list(q.p("domain")), "starts_on", 0, 0, null);
                JSONArray out = new JSONArray();
                for (JSONObject r : rs) out.put(s.render("ppm.scheduler_week", r, PPM_SCHEDULE_FIELDS));
                return json(200, ok(out).put("length", rs.size()));
            }
            case "/api/v5/inspection/schedule": {
                JSONArray d = dom("maintenance_team_id", "in", Lit.list(q.p("team_ids")));
                if (!q.p("last_update_on").isEmpty()) d.put(new JSONArray().put("write_date").put(">=").put(q.p("last_update_on")));
                List<JSONObject> rs = find("hx.inspection_checklist", d);
                return json(200, ok(deep("hx.inspection_checklist", rs, 2)).put("length", rs.size()));
            }
            case "/api/v5/inspection/checklists": return inspectionChecklists(q);
            case "/api/v5/inspection/log_status": case "/api/v4/inspection/status": return inspectionStatus(q, path.contains("log_status"));
            case "/api/v4/inspection/dashboard": case "/api/v4/inspection/teams": return inspectionTeams(q);
            case "/api/v4/inspection/upload": return inspectionUpload(q);
            case "/api/v4/checklist/operations": case "/api/v4/checklist/permit":
                return checklistLines(Lit.ints(Lit.parse(q.p(path.endsWith("permit") ? "checklist_ids" : "operations_ids"))));
            case "/api/v4/parts/search": {
                JSONArray out = new JSONArray();
                for (JSONObject p : s.search("product.product", Lit.list(q.p("domain")), "name", q.i("offset"), q.i("limit"), null)) out.put(product(p));
                return json(200, ok(out).put("length", out.length()));
            }
            case "/api/v4/inventory/dashboard": return inventoryDashboard(q);
            case "/api/v4/inventory/products": return inventoryProducts(q);
            case "/api/v4/inventory/transfer": return transfer(q);
            case "/api/v4/inventory/transfer/cancel": return cancelTransfer(q);
            case "/api/v4/inventory/audit": return audit(q);
            case "/api/v4/inventory/parts_update": return partsUpdate(q.i("order_id"));
            case "/api/v4/helpdesk/categories": return helpdeskCategories(q);
            case "/api/v4/space/equipment_categories": return spaceCategories(q);
            case "/api/v4/space/equipments": return spaceEquipments(q);
            case "/api/v4/category/teams": return categoryTeams(q);
            case "/api/v2/asset/dashboard": {
                String[][] codes = {{"OA", "op"}, {"UM", "mn", "br"}, {"SA", "sc"}, {"WH", "wh"}};
                JSONArray out = new JSONArray();
                for (String[] c : codes) {
                    JSONArray states = new JSONArray();
                    for (int k = 1; k < c.length; k++) states.put(c[k]);
                    int n = find("mro.equipment", and(company(), dom("state", "in", states))).size();
                    out.put(new JSONObject().put("code", c[0]).put("datasets", new JSONArray().put(n)));
                }
                return json(200, ok(out));
            }
            case "/api/v2/helpdesk/dashboard": {
                String[][] codes = {{"OT", "ope"}, {"IPT", "inp"}, {"CT", "cld"}, {"OHT", "hld"}};
                JSONArray base = and(and(company(), dom("issue_type", "!=", "incident")), range(q, "create_date", "start_time", "end_time"));
                JSONArray out = new JSONArray();
                for (String[] c : codes) {
                    int n = find("website.support.ticket", and(base, dom("state_category_id", "=", c[1]))).size();
                    out.put(new JSONObject().put("code", c[0]).put("datasets", new JSONArray().put(n)));
                }
                return json(200, ok(out));
            }
            case "/api/v4/readings": return q.method.equals("GET") ? readings(q) : readingsSearch(q);
            case "/api/v4/readings/bulk": {
                JSONArray ids = new JSONArray();
                for (Object v : Lit.items(Lit.list(q.p("values")))) ids.put(s.create("maintenance.reading.log", Store.asObj(Lit.wrap(v))));
                return json(200, ok(ids));
            }
            case "/api/v4/orders/bulk": {
                JSONArray ids = new JSONArray();
                for (Object v : Lit.items(Lit.list(q.p("values")))) {
                    JSONObject o = Store.asObj(Lit.wrap(v));
                    ids.put(applyOrder(o, 0));
                    ppmStatusLog(o);
                }
                return json(200, ok(ids));
            }
            case "/api/v4/user/switch_company": {
                int cid = q.i("company_id");
                JSONObject u = s.rec("res.users", s.uid);
                if (u == null || s.rec("res.company", cid) == null || !allowedCompanies(u).contains(cid)) {
                    return error(400, "Company " + q.p("company_id") + " is not allowed for this user");
                }
                s.write("res.users", List.of(s.uid), new JSONObject().put("company_id", cid));
                return json(200, ok(true));
            }
            case "/api/v4/forgot_password": return forgotPassword(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- login data

    private List<Integer> allowedCompanies(JSONObject u) throws JSONException {
        List<Integer> ids = new ArrayList<>(s.refs("res.users", u, "company_ids"));
        if (u.optInt("company_id", 0) > 0 && !ids.contains(u.optInt("company_id"))) ids.add(0, u.optInt("company_id"));
        return ids;
    }

    private JSONObject userInfo() throws JSONException {
        JSONObject u = s.rec("res.users", s.uid);
        JSONObject e = s.rec("hr.employee", u.optInt("employee_id", 0));
        JSONObject c = s.rec("res.company", s.company);
        JSONObject cj = new JSONObject();
        if (c != null) {
            cj.put("id", c.optInt("id")).put("name", s.display("res.company", c)).put("parent_id", ref("res.company", c, "parent_id"));
            for (String f : new String[]{"address", "timezone", "short_format_timezone", "support_mobile", "support_email", "street_address"}) cj.put(f, s.value("res.company", c, f));
        }
        JSONArray allowed = new JSONArray();
        for (int id : allowedCompanies(u)) {
            JSONObject x = s.rec("res.company", id);
            if (x == null) continue;
            List<JSONObject> buildings = find("mro.equipment.location", dom("company_id", "=", id, "asset_categ_type", "=", "building"));
            int area = x.optInt("area_sqft", 0);
            for (JSONObject b : buildings) area += x.has("area_sqft") ? 0 : b.optInt("area_sqft", 0);
            allowed.put(new JSONObject().put("id", id).put("name", s.display("res.company", x)).put("address", s.value("res.company", x, "address"))
                    .put("street_address", s.value("res.company", x, "street_address")).put("buildings", buildings.size()).put("area_sqft", area));
        }
        JSONObject d = new JSONObject().put("id", u.optInt("id")).put("name", s.display("res.users", u))
                .put("username", u.optString("login")).put("partner_id", u.optInt("partner_id", 0))
                .put("user_role", u.optString("user_role", "technician")).put("company", cj)
                .put("employee", e == null ? new JSONObject() : new JSONObject().put("id", e.optInt("id")).put("name", s.display("hr.employee", e)))
                .put("designation", new JSONObject().put("name", e == null ? "" : e.optString("job_title", "")))
                .put("maintenance_setting", c == null ? new JSONObject() : Store.opt(c, "maintenance_setting"))
                .put("allowed_companies", allowed).put("reset_password", u.optBoolean("reset_password", false))
                .put("is_oauth_user", false).put("user_state", u.optString("user_state", "Active"));
        for (String f : new String[]{"visit_groups", "allowed_tenants", "mobile_device_configuration"}) if (u.has(f)) d.put(f, u.opt(f));
        return d;
    }

    /** The seed's module list; a module with "roles" shows only for those user roles. */
    private Res modules() throws JSONException {
        JSONObject u = s.rec("res.users", s.uid);
        String role = u == null ? "" : u.optString("user_role", "technician");
        JSONArray out = new JSONArray();
        JSONArray all = s.seed.optJSONArray("modules");
        for (int k = 0; all != null && k < all.length(); k++) {
            JSONObject m = new JSONObject(all.optJSONObject(k).toString());
            JSONArray roles = m.optJSONArray("roles");
            m.remove("roles");
            if (roles != null && !Lit.items(roles).contains(role)) continue;
            if (!m.has("operations")) m.put("operations", new JSONArray());
            if (!m.has("menu")) m.put("menu", new JSONArray());
            out.put(m);
        }
        return json(200, ok(new JSONObject().put("modules", out)));
    }

    private Res announcements() throws JSONException {
        JSONObject u = s.rec("res.users", s.uid);
        int employee = u == null ? 0 : u.optInt("employee_id", 0);
        JSONArray out = new JSONArray();
        for (JSONObject a : s.search("hr.announcement", company(), "commences_on desc", 0, 0, null)) {
            String expires = a.optString("expires_on", "");
            if (!Store.falsy(a.opt("expires_on")) && expires.compareTo(Store.now()) < 0) continue;
            List<JSONObject> seen = find("hr.announcement.line", dom("hr_announcement_id", "=", a.optInt("id"), "employee_id", "=", employee));
            Object pub = s.value("hr.announcement", a, "publisher");
            out.put(new JSONObject().put("id", a.optInt("id")).put("name", a.optString("name")).put("description", a.optString("description"))
                    .put("commences_on", s.value("hr.announcement", a, "commences_on")).put("expires_on", s.value("hr.announcement", a, "expires_on"))
                    .put("priority", a.optString("priority")).put("publisher", pub instanceof JSONArray ? ((JSONArray) pub).opt(1) : pub)
                    .put("viewed_on", seen.isEmpty() ? "" : seen.get(seen.size() - 1).optString("viewer_on")));
        }
        return json(200, ok(out));
    }

    private Res forgotPassword(Req q) throws JSONException {
        String email = q.p("email_id");
        for (JSONObject u : s.table("res.users").values()) {
            JSONObject e = s.rec("hr.employee", u.optInt("employee_id", 0));
            if (email.isEmpty() || !(u.optString("login").equalsIgnoreCase(email) || (e != null && e.optString("work_email").equalsIgnoreCase(email)))) continue;
            s.create("res.users.reset", new JSONObject().put("user_id", u.optInt("id")).put("email", email)
                    .put("token", UUID.randomUUID().toString()).put("redirect_url", q.p("redirect_url")));
            return json(200, ok(new JSONObject().put("message", "Password reset instructions have been sent to " + email)));
        }
        return error(404, "No user is registered with " + email);
    }

    private String newOtp() throws JSONException {
        JSONObject acc = s.seed.optJSONArray("accounts") == null ? null : s.seed.optJSONArray("accounts").optJSONObject(0);
        String fixed = acc == null ? "" : acc.optString("fixed_otp", "");
        return fixed.isEmpty() ? String.format("%06d", random.nextInt(1_000_000)) : fixed;
    }

    /** Signup: company/<code>/<email>, otp/<token>/<otp>/<code>/<email>, employee/..., departments/<code>. */
    private Res signup(Req q, String[] seg) throws JSONException {
        for (int k = 0; k < seg.length; k++) seg[k] = BackendServer.decode(seg[k], false);
        int codeAt = seg[0].equals("otp") ? 3 : 1;
        List<JSONObject> cs = seg.length > codeAt ? find("res.company", dom("code", "=", seg[codeAt])) : List.of();
        JSONObject c = cs.isEmpty() ? null : cs.get(0);
        JSONObject fail = new JSONObject().put("success", false);
        switch (seg[0]) {
            case "departments": {
                JSONArray out = new JSONArray();
                for (JSONObject d : c == null ? List.<JSONObject>of() : find("hr.department", dom("company_id", "=", c.optInt("id")))) {
                    out.put(new JSONObject().put("id", d.optInt("id")).put("name", s.display("hr.department", d)));
                }
                return json(200, out);
            }
            case "company": {
                if (c == null || seg.length < 3) return json(200, fail.put("message", "Invalid company code"));
                int token = 100000 + random.nextInt(900000);
                s.create("signup.session", new JSONObject().put("token", token).put("otp", newOtp()).put("company_id", c.optInt("id"))
                        .put("email", seg[2]).put("state", "sent"));
                return json(200, new JSONObject().put("success", true).put("session_token", token).put("message", "OTP sent to " + seg[2]));
            }
            case "otp": {
                if (seg.length < 5) return json(200, fail.put("message", "Invalid request"));
                List<JSONObject> ss = find("signup.session", dom("token", "=", seg[1], "otp", "=", seg[2], "email", "=", seg[4]));
                if (ss.isEmpty()) return json(200, fail.put("message", "Invalid OTP"));
                s.write("signup.session", List.of(ss.get(0).optInt("id")), new JSONObject().put("state", "verified"));
                JSONArray out = new JSONArray();
                for (JSONObject e : find("hr.employee", dom("work_email", "=", seg[4], "company_id", "=", ss.get(0).optInt("company_id")))) {
                    out.put(new JSONObject().put("id", e.optInt("id")).put("name", s.display("hr.employee", e))
                            .put("department", ref("hr.employee", e, "department_id").optString("name"))
                            .put("department_id", e.optInt("department_id", 0)).put("work_phone", s.value("hr.employee", e, "work_phone")));
                }
                return json(200, new JSONObject().put("success", true).put("data", out));
            }
            case "employee": {
                if (c == null || seg.length < 8) return json(200, fail.put("message", "Invalid company code"));
                String email = seg[4];
                if (!find("signup.session", dom("email", "=", email, "state", "=", "verified", "company_id", "=", c.optInt("id"))).isEmpty()
                        && find("res.users", dom("login", "=", email)).isEmpty()) {
                    JSONObject ev = new JSONObject().put("name", seg[3]).put("work_email", email).put("work_phone", seg[5])
                            .put("department_id", seg[6]).put("company_id", c.optInt("id"));
                    int eid = seg[2].matches("\\d+") && s.rec("hr.employee", Integer.parseInt(seg[2])) != null ? Integer.parseInt(seg[2]) : 0;
                    if (eid > 0) s.write("hr.employee", List.of(eid), ev);
                    else eid = s.create("hr.employee", ev);
                    s.create("res.users", new JSONObject().put("name", seg[3]).put("login", email).put("password", seg[7]).put("employee_id", eid)
                            .put("company_id", c.optInt("id")).put("company_ids", new JSONArray().put(c.optInt("id"))).put("user_role", "technician"));
                    return json(200, new JSONObject().put("success", true).put("message", "Your account is ready. Sign in as " + email));
                }
                return json(200, fail.put("message", "The email is not verified or already registered"));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- teams, shifts, visitors

    private Res shiftNotes() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : s.myTeams()) {
            List<JSONObject> notes = find("mro.shift", dom("maintenance_team_id", "=", t.optInt("id")));
            int accepted = find("mro.shift", dom("maintenance_team_id", "=", t.optInt("id"), "state", "=", "ACCEPTED")).size();
            JSONObject team = new JSONObject().put("id", t.optInt("id")).put("name", s.display("mro.maintenance.team", t));
            out.put(new JSONObject().put("id", t.optInt("id")).put("name", team.optString("name")).put("team", team)
                    .put("total", notes.size()).put("accepted", accepted));
        }
        return json(200, ok(out));
    }

    private Res visitorDashboard(Req q) throws JSONException {
        JSONArray base = and(company(), dom("state", "not in", new JSONArray().put("Rejected").put("Cancelled")));
        JSONArray dated = and(base, and(q.p("start_date").isEmpty() ? new JSONArray() : dom("planned_in", ">=", q.p("start_date")),
                q.p("end_date").isEmpty() ? new JSONArray() : dom("planned_out", "<=", q.p("end_date"))));
        JSONObject c = new JSONObject()
                .put("time_elapsed", find("mro.visit.request", and(base, dom("entry_status", "=", "time_elapsed"))).size());
        for (String[] k : new String[][]{{"checkin", "Checkin"}, {"checkout", "Checkout"}, {"invited", "Invited"}}) {
            c.put(k[0], find("mro.visit.request", and(dated, dom("entry_status", "=", k[1]))).size());
        }
        return json(200, ok(new JSONArray().put(c)));
    }

    private Res otp(Req q) throws JSONException {
        int id = s.create("mro.visit.otp", new JSONObject().put("name", q.p("name")).put("email", q.p("email")).put("mobile", q.p("mobile"))
                .put("company_id", q.i("company_id") > 0 ? q.i("company_id") : s.company).put("otp", newOtp()).put("state", "sent"));
        return json(200, ok(new JSONArray().put(id)));
    }

    private Res verifyOtp(Req q) throws JSONException {
        JSONArray d = dom("state", "in", new JSONArray().put("sent").put("verified"));
        if (!q.p("email").isEmpty()) d.put(new JSONArray().put("email").put("=").put(q.p("email")));
        if (!q.p("mobile").isEmpty()) d.put(new JSONArray().put("mobile").put("=").put(q.p("mobile")));
        List<JSONObject> logs = s.search("mro.visit.otp", d, "id desc", 0, 1, null);
        if (logs.isEmpty() || !logs.get(0).optString("otp").equals(q.p("otp"))) {
            return json(200, new JSONObject().put("status", false).put("error", new JSONObject().put("message", "Invalid OTP")));
        }
        if (logs.get(0).optString("state").equals("verified")) {
            // A second check of an OTP already verified: the visit request may go ahead.
            return json(200, new JSONObject().put("status", false).put("error", new JSONObject().put("message", "Allready existed")));
        }
        s.write("mro.visit.otp", List.of(logs.get(0).optInt("id")), new JSONObject().put("state", "verified"));
        return json(200, ok(new JSONArray().put(logs.get(0).optInt("id"))));
    }

    // ---------------------------------------------------------------- PPM and inspections

    /**
     * PPM counts over start_date..end_date: type=weekly gives a row per maintenance team (id, name),
     * type=monthly a row per week (week_info). Weeks start on Monday, numbered as the app numbers
     * them (Calendar WEEK_OF_YEAR with Monday first).
     */
    /** The fields of a scheduled PPM as the schedule download answers them: every field, empty ones false or {}. */
    private static final JSONArray PPM_SCHEDULE_FIELDS = Lit.list("[\"id\",\"name\",\"week\",\"state\",\"starts_on\",\"ends_on\",\"category_type\",\"asset_code\","
            + "\"performed_by\",\"order_state\",\"is_service_report_required\",\"is_on_hold_requested\",\"is_on_hold_approval_required\","
            + "\"on_hold_reject_reason\",\"on_hold_end_date\",\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\","
            + "\"qr_scan_at_start\",\"qr_scan_at_done\",\"nfc_scan_at_start\",\"nfc_scan_at_done\",[\"schedule_period_id\",[\"id\",\"name\"]],"
            + "[\"maintenance_team_id\",[\"id\",\"name\"]],[\"task_id\",[\"id\",\"name\"]],"
            + "[\"equipment_id\",[\"id\",\"name\",\"customer_reference\",[\"location_id\",[\"id\",\"path_name\"]]]],"
            + "[\"space_id\",[\"id\",\"space_name\",\"path_name\"]],"
            + "[\"order_id\",[\"id\",\"name\",\"priority\",\"reason\",\"work_permit_reference\",\"checklist_json_data\","
            + "[\"employee_id\",[\"id\",\"name\"]],[\"company_id\",[\"id\",\"name\"]],[\"pause_reason_id\",[\"id\",\"name\"]],[\"parts_lines\",[\"id\"]]]]]");

    private Res ppmDashboard(Req q) throws JSONException {
        boolean monthly = q.p("type").equalsIgnoreCase("monthly");
        Map<String, JSONObject> buckets = new LinkedHashMap<>();
        String[][] states = {{"completed_count", "Completed"}, {"upcoming_count", "Upcoming"}, {"inprogres_count", "In Progress"},
                {"missed_count", "Missed"}, {"pause_count", "Pause"}};
        for (JSONObject w : s.search("ppm.scheduler_week", and(company(), range(q, "starts_on", "start_date", "end_date")), "starts_on", 0, 0, null)) {
            String day = w.optString("starts_on", "");
            if (day.length() < 10) continue;
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, Integer.parseInt(day.substring(8, 10)));
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            int week = cal.get(Calendar.WEEK_OF_YEAR);
            String first = String.format("%tF", cal);
            cal.add(Calendar.DATE, 6);
            String last = String.format("%tF", cal);
            String key = monthly ? first : String.valueOf(w.optInt("maintenance_team_id", 0));
            JSONObject b = buckets.get(key);
            if (b == null) {
                b = new JSONObject().put("week_of_year", week).put("week_start_date", first).put("week_end_date", last);
                if (monthly) {
                    b.put("id", buckets.size() + 1).put("week_info", "Week " + week);
                } else {
                    int team = w.optInt("maintenance_team_id", 0);
                    b.put("id", team).put("name", team > 0 ? s.display("mro.maintenance.team", team) : "");
                }
                for (String[] st : states) b.put(st[0], 0);
                buckets.put(key, b);
            }
            for (String[] st : states) if (st[1].equalsIgnoreCase(w.optString("state"))) b.put(st[0], b.optInt(st[0]) + 1);
        }
        return json(200, ok(new JSONArray(buckets.values())));
    }

    /** The assets of one PPM event (a ppm.scheduler_week) with their orders. */
    private Res ppmOrders(Req q) throws JSONException {
        JSONObject w = s.rec("ppm.scheduler_week", q.i("ppm_event_id"));
        JSONArray assets = new JSONArray();
        if (w != null) {
            JSONObject e = s.rec("mro.equipment", w.optInt("equipment_id", 0));
            JSONObject sp = s.rec("mro.equipment.location", w.optInt("space_id", 0));
            JSONArray orders = new JSONArray();
            for (JSONObject o : find("mro.order", dom("id", "=", w.optInt("order_id", -1)))) orders.put(s.deep("mro.order", o, 0));
            assets.put(new JSONObject().put("equipment_name", e == null ? "" : s.display("mro.equipment", e))
                    .put("equipment_number", e == null ? "" : e.optString("equipment_seq")).put("equipment_state", e == null ? "" : e.optString("state"))
                    .put("space_name", sp == null ? "" : sp.optString("space_name", s.display("mro.equipment.location", sp)))
                    .put("space_number", sp == null ? "" : sp.optString("sequence_asset_hierarchy"))
                    .put("space_category_type", w.optString("category_type")).put("orders", orders));
        }
        return json(200, ok(new JSONObject().put("assets", assets)));
    }

    private Res inspectionChecklists(Req q) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject sc : find("hx.inspection_checklist", dom("maintenance_team_id", "in", Lit.list(q.p("team_ids"))))) {
            int cl = sc.optInt("check_list_id", 0);
            if (cl > 0 && !ids.contains(cl)) ids.add(cl);
        }
        JSONArray out = new JSONArray();
        for (int id : ids) if (s.rec("mro.check.list", id) != null) out.put(s.deep("mro.check.list", s.rec("mro.check.list", id), 3));
        return json(200, ok(new JSONObject().put("check_list_ids", out)));
    }

    /**
     * Log statuses over the date range (a day-only end takes the whole day): log_status by the
     * teams (team_ids), status by groups (group_id) or schedule uuids (uuid). Each entry carries the
     * schedule's uuid, the log's day and the order done for it.
     */
    private Res inspectionStatus(Req q, boolean withOrder) throws JSONException {
        List<Integer> teams = Lit.ints(Lit.list(q.p(withOrder ? "team_ids" : "group_id")));
        List<Object> uuids = Lit.items(Lit.list(q.p("uuid")));
        String from = q.p("start_date");
        String to = q.p("end_date").length() == 10 ? q.p("end_date") + " 23:59:59" : q.p("end_date");
        JSONArray out = new JSONArray();
        for (JSONObject l : find("hx.inspection_checklist_log", company())) {
            String day = l.optString("date", "");
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
            if (!q.p("last_updated_on").isEmpty() && l.optString("write_date").compareTo(q.p("last_updated_on")) < 0) continue;
            JSONObject sch = s.rec("hx.inspection_checklist", l.optInt("hx_inspection_list", 0));
            String uuid = sch == null ? l.optString("uuid") : sch.optString("uuid");
            boolean mine = withOrder ? teams.contains(l.optInt("maintenance_team_id", 0))
                    : teams.contains(l.optInt("group_id", 0)) || uuids.contains(uuid);
            if (!mine) continue;
            JSONObject o = s.rec("mro.order", l.optInt("order_id", 0));
            JSONObject order = o == null ? new JSONObject() : new JSONObject().put("id", o.optInt("id")).put("name", s.display("mro.order", o))
                    .put("technician", ref("hx.inspection_checklist_log", l, "technician_id")).put("last_update", o.optString("write_date"));
            out.put(new JSONObject().put("id", l.optInt("id")).put("order", order).put("status", l.optString("state"))
                    .put("uuid", uuid).put("date", day.length() > 10 ? day.substring(0, 10) : day).put("group_id", l.optInt("group_id", 0)));
        }
        return json(200, ok(out));
    }

    private Res inspectionTeams(Req q) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray d = and(company(), range(q, "date", "start_date", "end_date"));
        for (JSONObject t : s.myTeams()) {
            JSONArray dt = and(d, dom("maintenance_team_id", "=", t.optInt("id")));
            out.put(new JSONObject().put("id", t.optInt("id")).put("name", s.display("mro.maintenance.team", t))
                    .put("total_count", find("hx.inspection_checklist_log", dt).size())
                    .put("completed_count", find("hx.inspection_checklist_log", and(dt, dom("state", "=", "Completed"))).size())
                    .put("upcoming_count", find("hx.inspection_checklist_log", and(dt, dom("state", "=", "Upcoming"))).size())
                    .put("missed_count", find("hx.inspection_checklist_log", and(dt, dom("state", "=", "Missed"))).size()));
        }
        return json(200, ok(out).put("length", out.length()));
    }

    /**
     * Captured inspection of a schedule (ppm_id, hx.inspection_checklist): each record becomes a done
     * order; the schedule's log of that day (hx_checklist_date) is made or found and turns
     * Completed.
     */
    private Res inspectionUpload(Req q) throws JSONException {
        JSONObject sch = s.rec("hx.inspection_checklist", q.i("ppm_id"));
        if (sch == null) return error(404, "Inspection schedule " + q.p("ppm_id") + " does not exist");
        JSONArray ids = new JSONArray();
        String day = "";
        for (Object o : Lit.items(Lit.list(q.p("values")))) {
            JSONObject v = Store.asObj(Lit.wrap(o));
            if (!v.has("state")) v.put("state", "done");
            if (!v.has("maintenance_type")) v.put("maintenance_type", "inspection");
            if (day.isEmpty()) day = v.optString("hx_checklist_date", "");
            ids.put(applyOrder(v, -1));
        }
        if (day.length() > 10) day = day.substring(0, 10);
        if (day.isEmpty()) day = Store.now().substring(0, 10);
        int log = 0;
        for (JSONObject l : find("hx.inspection_checklist_log", dom("hx_inspection_list", "=", sch.optInt("id")))) {
            if (l.optString("date").startsWith(day)) log = l.optInt("id");
        }
        if (log == 0) {
            JSONObject l = new JSONObject().put("name", sch.optString("name")).put("uuid", UUID.randomUUID().toString())
                    .put("hx_inspection_list", sch.optInt("id")).put("date", day);
            for (String f : new String[]{"group_id", "equipment_id", "space_id", "maintenance_team_id", "category_type", "company_id"}) {
                if (sch.has(f)) l.put(f, sch.opt(f));
            }
            log = s.create("hx.inspection_checklist_log", l);
        }
        s.write("hx.inspection_checklist_log", List.of(log), new JSONObject().put("state", "Completed")
                .put("order_id", ids.optInt(0)).put("technician_id", employee()));
        for (int k = 0; k < ids.length(); k++) {
            s.write("mro.order", List.of(ids.optInt(k)), new JSONObject().put("inspection_log_id", log));
        }
        return json(200, ok(ids));
    }

    private int employee() throws JSONException {
        JSONObject u = s.rec("res.users", s.uid);
        return u == null ? 0 : u.optInt("employee_id", 0);
    }

    /**
     * An order payload (bulk upload): written over mro.order mro_id/id, or created when id is -1 or
     * unknown; checklist answers also land on the order's mro.order.check.list lines.
     */
    private int applyOrder(JSONObject v, int id) throws JSONException {
        if (id == 0) id = v.optInt("mro_id", v.optInt("id", 0));
        v.remove("mro_id");
        v.remove("id");
        // checklist answers by question: [{"checklist_id": mro.activity id, "values": {"type"|"value_text"|...: answer}}]
        JSONArray answered = v.optJSONArray("check_list_ids");
        if (answered != null && answered.optJSONObject(0) != null && answered.optJSONObject(0).has("checklist_id")) v.remove("check_list_ids");
        else answered = null;
        if (id > 0 && s.rec("mro.order", id) != null) s.write("mro.order", List.of(id), v);
        else id = s.create("mro.order", v);
        for (int k = 0; answered != null && k < answered.length(); k++) {
            int activity = answered.optJSONObject(k).optInt("checklist_id");
            JSONObject values = Store.opt(answered.optJSONObject(k), "values");
            for (String f : values.keySet()) {
                JSONObject answer = new JSONObject().put("answer_common", values.opt(f));
                List<JSONObject> lines = find("mro.order.check.list", dom("mro_order_id", "=", id, "mro_activity_id", "=", activity));
                if (lines.isEmpty()) s.create("mro.order.check.list", answer.put("mro_order_id", id).put("mro_activity_id", activity));
                for (JSONObject line : lines) s.write("mro.order.check.list", List.of(line.optInt("id")), answer);
            }
        }
        JSONArray answers = v.opt("checklist_json_data") instanceof String ? Lit.list(v.optString("checklist_json_data")) : v.optJSONArray("checklist_json_data");
        for (int k = 0; answers != null && k < answers.length(); k++) {
            JSONObject a = answers.optJSONObject(k);
            if (a == null) continue;
            for (JSONObject line : find("mro.order.check.list", dom("mro_order_id", "=", id, "mro_activity_id", "=", a.optInt("mro_activity_id")))) {
                s.write("mro.order.check.list", List.of(line.optInt("id")), new JSONObject().put("answer_common", a.opt("answer_common")));
            }
        }
        return id;
    }

    /**
     * The 52 week status log of an uploaded PPM order: each entry joins the status_logs of its
     * ppm.scheduler_week (sheduler_week_id), whose state becomes the entry's to_state.
     */
    private void ppmStatusLog(JSONObject v) throws JSONException {
        JSONArray logs = v.optJSONArray("52_week_status_log");
        for (int k = 0; logs != null && k < logs.length(); k++) {
            JSONObject log = logs.optJSONObject(k);
            JSONObject w = log == null ? null : s.rec("ppm.scheduler_week", log.optInt("sheduler_week_id"));
            if (w == null) continue;
            JSONArray all = w.optJSONArray("status_logs") == null ? new JSONArray() : new JSONArray(w.optJSONArray("status_logs").toString());
            JSONObject entry = new JSONObject(log.toString());
            entry.remove("sheduler_week_id");
            all.put(entry);
            s.write("ppm.scheduler_week", List.of(w.optInt("id")), new JSONObject().put("status_logs", all)
                    .put("state", log.optString("to_state")).put("order_state", v.optString("state")));
        }
    }

    /** Checklist questions of template ids (mro.check.list), else the order check list lines themselves. */
    private Res checklistLines(List<Integer> ids) throws JSONException {
        JSONArray idList = new JSONArray(ids);
        List<JSONObject> lines = find("mro.check.list.line", dom("check_list_id", "in", idList));
        String model = "mro.check.list.line";
        if (lines.isEmpty()) {
            model = "mro.order.check.list";
            lines = find(model, dom("id", "in", idList));
        }
        JSONArray out = deep(model, lines, 1);
        // a question without a group or parent answers them as {}, as the API does for empty relations
        for (int k = 0; k < out.length(); k++) {
            for (String f : new String[]{"mro_activity_id", "mro_quest_grp_id", "parent_id"}) {
                if (!out.optJSONObject(k).has(f)) out.optJSONObject(k).put(f, new JSONObject());
            }
        }
        return json(200, ok(out).put("length", lines.size()));
    }

    // ---------------------------------------------------------------- inventory

    private JSONObject product(JSONObject p) throws JSONException {
        String m = "product.product";
        return new JSONObject().put("id", p.optInt("id")).put("name", s.display(m, p))
                .put("qty_on_hand", p.optDouble("qty_available", 0)).put("qty_available", p.optDouble("qty_available", 0))
                .put("parts_uom", ref(m, p, "uom_id")).put("category", ref(m, p, "categ_id")).put("preferred_vendor", ref(m, p, "vendor_id"))
                .put("department_id", ref(m, p, "department_id")).put("specification", Store.falsy(p.opt("specification")) ? "" : p.optString("specification"))
                .put("brand", Store.falsy(p.opt("brand")) ? "" : p.optString("brand")).put("has_expiry_date", p.optBoolean("has_expiry_date")).put("use_time", p.optInt("use_time"));
    }

    /** The four request states of a transfer: count key, request_state, button label. */
    private static final String[][] REQUEST_STATES = {{"requested", "Requested", "Request"}, {"approved", "Approved", "Approve"},
            {"delivered", "Delivered", "Deliver"}, {"rejected", "Rejected", "Reject"}};

    /** Per picking type, the transfers created in [start_date, end_date] counted by request_state. */
    private Res inventoryDashboard(Req q) throws JSONException {
        JSONArray ops = new JSONArray();
        JSONArray dated = and(company(), range(q, "create_date", "start_date", "end_date"));
        for (JSONObject t : find("stock.picking.type", company())) {
            JSONObject o = new JSONObject().put("id", t.optInt("id")).put("name", s.display("stock.picking.type", t))
                    .put("code", t.optString("code")).put("is_confirmed", t.optBoolean("is_confirmed", true));
            for (String[] st : REQUEST_STATES) {
                o.put(st[0] + "_count", find("stock.picking", and(dated, dom("picking_type_id", "=", t.optInt("id"), "request_state", "=", st[1]))).size());
                o.put(st[0] + "_display", st[1]).put("bn_" + st[0], st[2]);
            }
            ops.put(o);
        }
        return json(200, ok(new JSONObject().put("Operations", ops)));
    }

    /** Products of a search; none found answers 404 with status_code 404, as the sheets expect. */
    private Res inventoryProducts(Req q) throws JSONException {
        int[] total = {0};
        JSONArray out = new JSONArray();
        // the product's preferred vendor is stored as vendor_id
        JSONArray domain = Lit.list(q.p("domain").replace("\"preferred_vendor\"", "\"vendor_id\""));
        for (JSONObject p : s.search("product.product", domain, q.p("order").isEmpty() ? "name" : q.p("order"), q.i("offset"), q.i("limit"), total)) {
            out.put(product(p));
        }
        if (out.length() == 0) {
            return json(404, new JSONObject().put("status_code", 404).put("error", new JSONObject().put("message", "No products found")));
        }
        return json(200, ok(out).put("length", total[0]).put("status_code", 200));
    }

    /** Moves of a transfer: the ordered quantity defaults to the quantity sent. */
    private void fillMoves(JSONObject pk) throws JSONException {
        for (int mv : s.refs("stock.picking", pk, "move_lines")) {
            JSONObject m = s.rec("stock.move", mv);
            if (!m.has("product_uom_qty")) m.put("product_uom_qty", m.optDouble("quantity", 0));
            if (!m.has("quantity_done")) m.put("quantity_done", 0);
        }
    }

    /** POST values: new transfers with move_lines; PUT ids + values + stock_type: lines and state. */
    private Res transfer(Req q) throws JSONException {
        if (q.method.equals("POST")) {
            JSONArray ids = new JSONArray();
            for (Object o : Lit.items(Lit.list(q.p("values")))) {
                JSONObject v = Store.asObj(Lit.wrap(o));
                JSONObject type = s.rec("stock.picking.type", v.optInt("picking_type_id", 0));
                if (type == null) return error(400, "Operation type is required");
                if (v.optInt("location_id", 0) <= 0) v.put("location_id", type.optInt("default_location_src_id", 0));
                if (v.optInt("location_dest_id", 0) <= 0) v.put("location_dest_id", type.optInt("default_location_dest_id", 0));
                if (!v.has("requested_by_id")) v.put("requested_by_id", s.uid);
                if (!v.has("requested_on")) v.put("requested_on", Store.now());
                int id = s.create("stock.picking", v);
                fillMoves(s.rec("stock.picking", id));
                ids.put(id);
            }
            return json(200, ok(ids));
        }
        List<Integer> ids = Lit.ints(Lit.parse(q.p("ids")));
        String state = q.p("stock_type").isEmpty() ? "assigned" : q.p("stock_type");
        for (int id : ids) {
            JSONObject pk = s.rec("stock.picking", id);
            if (pk == null) return error(404, "Transfer " + id + " does not exist");
            if (pk.optString("state").equals("done") || pk.optString("state").equals("cancel")) {
                return error(400, "Transfer " + pk.optString("name") + " is already " + pk.optString("request_state"));
            }
            for (Object o : Lit.items(Lit.list(q.p("values")))) {
                JSONObject v = Store.asObj(Lit.wrap(o));
                if (v.optJSONArray("move_lines") != null && v.optJSONArray("move_lines").optJSONObject(0) != null) {
                    s.unlink("stock.move", s.refs("stock.picking", pk, "move_lines"));
                    pk.put("move_lines", new JSONArray());
                }
                s.write("stock.picking", List.of(id), v);
            }
            fillMoves(pk);
            if (state.equals("done")) {
                JSONObject type = s.rec("stock.picking.type", pk.optInt("picking_type_id", 0));
                String code = type == null ? "" : type.optString("code");
                int sign = code.equals("incoming") ? 1 : code.equals("outgoing") || code.equals("internal") ? -1 : 0;
                for (int mv : s.refs("stock.picking", pk, "move_lines")) {
                    JSONObject m = s.rec("stock.move", mv);
                    m.put("quantity_done", m.optDouble("product_uom_qty", m.optDouble("quantity", 0)));
                    JSONObject p = s.rec("product.product", m.optInt("product_id", 0));
                    if (p != null) p.put("qty_available", p.optDouble("qty_available", 0) + sign * m.optDouble("quantity_done", 0));
                }
            }
            s.write("stock.picking", List.of(id), new JSONObject().put("state", state)
                    .put("request_state", state.equals("done") ? "Delivered" : "Approved"));
        }
        return json(200, ok(new JSONArray(ids)));
    }

    /** Rejects transfers with a comment. */
    private Res cancelTransfer(Req q) throws JSONException {
        List<Integer> ids = Lit.ints(Lit.parse(q.p("ids")));
        if (q.p("cancel_comment").trim().isEmpty()) return error(400, "A reason is required to reject a transfer");
        if (s.write("stock.picking", ids, new JSONObject().put("state", "cancel").put("request_state", "Rejected")
                .put("cancel_comment", q.p("cancel_comment"))) == 0) {
            return error(404, "Transfer " + ids + " does not exist");
        }
        return json(200, ok(true));
    }

    /** Stock audit: POST values creates it; PUT ids validates it, setting counted quantities. */
    private Res audit(Req q) throws JSONException {
        if (q.method.equals("POST")) {
            JSONArray ids = new JSONArray();
            for (Object o : Lit.items(Lit.list(q.p("values")))) {
                JSONObject v = Store.asObj(Lit.wrap(o));
                if (v.optJSONArray("line_ids") == null || v.optJSONArray("line_ids").length() == 0) {
                    return error(500, "An audit needs at least one counted product");
                }
                int id = s.create("stock.inventory", v);
                for (int lid : s.refs("stock.inventory", s.rec("stock.inventory", id), "line_ids")) {
                    JSONObject l = s.rec("stock.inventory.line", lid);
                    JSONObject p = s.rec("product.product", l.optInt("product_id", 0));
                    l.put("theoretical_qty", p == null ? 0 : p.optDouble("qty_available", 0));
                }
                ids.put(id);
            }
            return json(200, ok(ids));
        }
        List<Integer> ids = Lit.ints(Lit.parse(q.p("ids")));
        for (int id : ids) {
            JSONObject inv = s.rec("stock.inventory", id);
            if (inv == null) return error(404, "Audit " + id + " does not exist");
            for (int lid : s.refs("stock.inventory", inv, "line_ids")) {
                JSONObject l = s.rec("stock.inventory.line", lid);
                JSONObject p = s.rec("product.product", l.optInt("product_id", 0));
                if (p != null) p.put("qty_available", l.optDouble("product_qty", l.optDouble("quantity", p.optDouble("qty_available", 0))));
            }
            s.write("stock.inventory", List.of(id), new JSONObject().put("state", "done"));
        }
        return json(200, ok(new JSONArray(ids)));
    }

    /** Used parts of an order leave the stock once. */
    private Res partsUpdate(int order) throws JSONException {
        JSONObject o = s.rec("mro.order", order);
        if (o == null) return error(404, "Order " + order + " does not exist");
        for (int lid : s.refs("mro.order", o, "parts_lines")) {
            JSONObject l = s.rec("mro.order.parts.line", lid);
            if (l == null || l.optBoolean("is_inventory_updated")) continue;
            JSONObject p = s.rec("product.product", l.optInt("parts_id", l.optInt("product_id", 0)));
            if (p != null) p.put("qty_available", p.optDouble("qty_available", 0) - l.optDouble("parts_qty", 0));
            l.put("is_inventory_updated", true);
        }
        return json(200, ok(true));
    }

    // ---------------------------------------------------------------- helpdesk and spaces

    private Res helpdeskCategories(Req q) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : s.search("website.support.ticket.category", company(), "name", 0, 0, null)) {
            if (c.optBoolean("is_incident")) continue;
            String type = c.optString("cat_type", "");
            if (!type.isEmpty() && !type.equalsIgnoreCase(q.p("type"))) continue;
            List<Integer> only = s.refs("website.support.ticket.category", c, "equipment_category_ids");
            if (!only.isEmpty() && !only.contains(q.i("category_id"))) continue;
            JSONArray subs = new JSONArray();
            for (JSONObject sc : find("website.support.ticket.subcategory", dom("parent_category_id", "=", c.optInt("id")))) {
                subs.put(new JSONObject().put("id", sc.optInt("id")).put("name", s.display("website.support.ticket.subcategory", sc))
                        .put("sub_cat_display_name", s.value("website.support.ticket.subcategory", sc, "sub_cat_display_name"))
                        .put("sla_timer", s.value("website.support.ticket.subcategory", sc, "sla_timer")));
            }
            out.put(new JSONObject().put("id", c.optInt("id")).put("name", s.display("website.support.ticket.category", c))
                    .put("cat_display_name", s.value("website.support.ticket.category", c, "cat_display_name")).put("sub_category_id", subs));
        }
        return json(200, ok(out));
    }

    private List<JSONObject> equipmentsIn(int space) throws JSONException {
        return find("mro.equipment", dom("location_id", "child_of", space));
    }

    private Res spaceCategories(Req q) throws JSONException {
        Map<Integer, JSONObject> cats = new LinkedHashMap<>();
        for (JSONObject e : equipmentsIn(q.i("space_id"))) {
            int c = e.optInt("category_id", 0);
            if (c <= 0) continue;
            if (!cats.containsKey(c)) cats.put(c, new JSONObject().put("id", c).put("name", s.display("mro.equipment.category", c)).put("count", 0));
            cats.get(c).put("count", cats.get(c).optInt("count") + 1);
        }
        return json(200, ok(new JSONArray(cats.values())));
    }

    private Res spaceEquipments(Req q) throws JSONException {
        JSONArray eqs = new JSONArray();
        for (JSONObject e : equipmentsIn(q.i("space_id"))) {
            if (q.i("category_id") > 0 && e.optInt("category_id", 0) != q.i("category_id")) continue;
            eqs.put(new JSONObject().put("id", e.optInt("id")).put("name", s.display("mro.equipment", e))
                    .put("equipment_location_id", e.optInt("location_id", 0)).put("maintenance_team_id", e.optInt("maintenance_team_id", 0))
                    .put("equipment_location_path", s.display("mro.equipment.location", e.optInt("location_id", 0)))
                    .put("equipment_no", s.value("mro.equipment", e, "equipment_seq")).put("tag_status", s.value("mro.equipment", e, "tag_status"))
                    .put("validation_status", s.value("mro.equipment", e, "validation_status")));
        }
        JSONObject cat = new JSONObject().put("id", q.i("category_id")).put("category_path", s.display("mro.equipment.category", q.i("category_id"))).put("equipments", eqs);
        return json(200, ok(new JSONArray().put(cat)));
    }

    /** Teams for a new ticket: the category's teams, else the space's or equipment's, else the caller's. */
    private Res categoryTeams(Req q) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        JSONObject c = s.rec("website.support.ticket.category", q.i("category_id"));
        if (c != null) {
            ids.addAll(s.refs("website.support.ticket.category", c, "team_ids"));
            if (c.optInt("maintenance_team_id", 0) > 0) ids.add(c.optInt("maintenance_team_id"));
        }
        JSONObject target = q.p("type").equals("equipment") ? s.rec("mro.equipment", q.i("equipment_id")) : s.rec("mro.equipment.location", q.i("space_id"));
        if (ids.isEmpty() && target != null && target.optInt("maintenance_team_id", 0) > 0) ids.add(target.optInt("maintenance_team_id"));
        if (ids.isEmpty()) for (JSONObject t : s.myTeams()) ids.add(t.optInt("id"));
        JSONArray out = new JSONArray();
        for (int id : ids) if (s.rec("mro.maintenance.team", id) != null) out.put(new JSONObject().put("id", id).put("name", s.display("mro.maintenance.team", id)));
        return json(200, ok(out));
    }

    // ---------------------------------------------------------------- air quality sensor search

    /**
     * The air quality sensors' index, searched as the app asks it (a JSON query): documents of
     * air.quality.reading whose location is in the query's terms, bucketed by location, each bucket
     * with its latest document(s) by the top hits' sort field.
     */
    private Res airQualitySearch(Req q) throws JSONException {
        JSONObject query = new JSONObject(q.p("query").isEmpty() ? "{}" : q.p("query"));
        JSONArray ids = new JSONArray();
        JSONArray must = query.optJSONObject("bool") == null ? null : query.optJSONObject("bool").optJSONArray("must");
        for (int i = 0; must != null && i < must.length(); i++) {
            JSONObject terms = must.optJSONObject(i).optJSONObject("terms");
            for (String k : terms == null ? new java.util.HashSet<String>() : terms.keySet()) ids = terms.optJSONArray(k);
        }
        JSONObject aggs = new JSONObject(q.p("aggs").isEmpty() ? "{}" : q.p("aggs"));
        JSONObject out = new JSONObject();
        for (String name : aggs.keySet()) {
            JSONObject agg = aggs.optJSONObject(name);
            int size = agg.optJSONObject("terms").optInt("size", 10);
            JSONObject top = null;
            for (String sub : agg.optJSONObject("aggs") == null ? new java.util.HashSet<String>() : agg.optJSONObject("aggs").keySet()) top = agg.optJSONObject("aggs").optJSONObject(sub).put("_name", sub);
            JSONObject hitsSpec = top == null ? new JSONObject() : top.optJSONObject("top_hits");
            String sort = hitsSpec.optJSONObject("sort") == null ? "id" : hitsSpec.optJSONObject("sort").keys().next();
            JSONArray buckets = new JSONArray();
            for (Object id : Lit.items(ids)) {
                List<JSONObject> docs = s.search("air.quality.reading", dom("location_id", "=", id), sort + " desc", 0, hitsSpec.optInt("size", 1), null);
                if (docs.isEmpty() || buckets.length() >= size) continue;
                JSONArray hits = new JSONArray();
                for (JSONObject d : docs) hits.put(new JSONObject().put("_id", d.optInt("id")).put("_source", d));
                JSONObject bucket = new JSONObject().put("key", id).put("doc_count", find("air.quality.reading", dom("location_id", "=", id)).size());
                if (top != null) bucket.put(top.optString("_name"), new JSONObject().put("hits", new JSONObject().put("hits", hits)));
                buckets.put(bucket);
            }
            out.put(name, new JSONObject().put("buckets", buckets));
        }
        return json(200, new JSONObject().put("aggregations", out));
    }

    // ---------------------------------------------------------------- smart logger readings

    private JSONArray readingsOf(String field, int id) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : s.search("smart.logger.reading", dom(field, "=", id), "sequence", 0, 0, null)) {
            JSONObject o = s.deep("smart.logger.reading", r, 0);
            List<JSONObject> logs = s.search("maintenance.reading.log", dom("reading_id", "=", r.optInt("id"), field, "=", id), "date desc", 0, 1, null);
            o.put("last_reading", logs.isEmpty() ? new JSONObject()
                    : new JSONObject().put("date", logs.get(0).optString("date")).put("last_value", logs.get(0).optString("value")));
            if (!o.has("dataline_lines_ids")) o.put("dataline_lines_ids", new JSONArray());
            out.put(o);
        }
        return out;
    }

    /** GET: assets (type_category e) or spaces (ah) that have readings, paged, with their readings. */
    private Res readings(Req q) throws JSONException {
        boolean eq = q.p("type_category").equals("e");
        String model = eq ? "mro.equipment" : "mro.equipment.location";
        String field = eq ? "equipment_id" : "space_id";
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject a : s.search(model, company(), "id", 0, 0, null)) {
            if (!find("smart.logger.reading", dom(field, "=", a.optInt("id"))).isEmpty()
                    && (q.p("last_update_on").isEmpty() || a.optString("write_date").compareTo(q.p("last_update_on")) >= 0)) {
                all.add(a);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject a : all.subList(Math.min(q.i("offset"), all.size()), Math.min(all.size(), q.i("offset") + (q.i("limit") > 0 ? q.i("limit") : all.size())))) {
            JSONObject o = new JSONObject().put("type_category", eq ? "e" : "ah").put("readings", readingsOf(field, a.optInt("id")));
            if (eq) {
                o.put("id", a.optInt("id")).put("name", s.display(model, a)).put("equipment_seq", a.optString("equipment_seq"))
                        .put("location", ref(model, a, "location_id"));
            } else {
                o.put("space_id", a.optInt("id")).put("space_name", a.optString("space_name", s.display(model, a)))
                        .put("asset_seq", a.optString("sequence_asset_hierarchy")).put("path_name", a.optString("path_name", s.display(model, a)));
            }
            data.put(o);
        }
        JSONObject c = s.rec("res.company", s.company);
        return json(200, ok(data).put("length", all.size()).put("maintenance_setting", c == null ? new JSONObject() : Store.opt(c, "maintenance_setting")));
    }

    /** POST: search_read over mro.equipment with gauge_lines_ids / meter_lines_ids expanded. */
    private Res readingsSearch(Req q) throws JSONException {
        int[] total = {0};
        JSONArray rows = new JSONArray();
        for (JSONObject e : s.search("mro.equipment", Lit.list(q.p("domain")), q.p("order"), q.i("offset"), q.i("limit"), total)) {
            JSONObject o = s.render("mro.equipment", e, Lit.list(q.p("fields")));
            JSONArray gauges = new JSONArray();
            JSONArray meters = new JSONArray();
            for (Object x : Lit.items(readingsOf("equipment_id", e.optInt("id")))) {
                JSONObject r = Store.asObj(Lit.wrap(x));
                JSONObject last = r.optJSONObject("last_reading");
                boolean meter = r.optString("type").equalsIgnoreCase("meter");
                (meter ? meters : gauges).put(new JSONObject().put(meter ? "meter_id" : "gauge_id", r.optInt("id")).put("name", r.optString("name"))
                        .put("last_update_date", last == null ? "" : last.optString("date")).put("value", last == null ? "" : last.optString("last_value")));
            }
            rows.put(o.put("gauge_lines_ids", gauges).put("meter_lines_ids", meters).put("__last_update", e.optString("write_date")));
        }
        return json(200, ok(rows).put("length", total[0]));
    }
}
