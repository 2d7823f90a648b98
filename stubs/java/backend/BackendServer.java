// Stand-in backend replacement for tests, not the real server (start: java -cp <classes>:<org.json> backend.BackendServer [port]).
// Its routes mirror com.telvavan.utils.WebserviceEndpoints: each path is the one that class builds from the base URL.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The small working replacement of the app's backend: an HTTP server on 127.0.0.1 over a record
 * store loaded from a seed file. Its routes mirror com.telvavan.utils.WebserviceEndpoints (the
 * paths that class builds from the base address); the generic record protocols live here, the
 * module routes in Routes.
 *
 * HTTP is read off the socket by hand rather than with com.sun.net.httpserver: the app sends raw
 * JSON in query strings ('[', '"', spaces), which that server rejects before any handler runs.
 */
public final class BackendServer {
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });
    private final Store store;
    private final Routes routes;
    private final Map<String, long[]> access = new ConcurrentHashMap<>();   // token -> {uid, expiry ms}
    private final Map<String, Integer> refresh = new ConcurrentHashMap<>(); // token -> uid
    /** Access token lifetime: -Dbackend.token.seconds (default an hour), to let a session expire by hand. */
    private static final int TOKEN_SECONDS = Integer.getInteger("backend.token.seconds", 3600);

    private BackendServer(int port, JSONObject seed) throws IOException, JSONException {
        store = new Store(seed);
        routes = new Routes(store);
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "backend-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on port (0 = any free port) with stubs/seed.json, or the file named by -Dbackend.seed. */
    public static BackendServer start(int port) {
        return start(port, new File(System.getProperty("backend.seed", "stubs/seed.json")));
    }

    public static BackendServer start(int port, File seed) {
        try {
            return new BackendServer(port, new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend stub: cannot start with seed " + seed + ": " + e, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** The record store, for tests to check what was stored (store().search(model, domain)). */
    public Store store() {
        return store;
    }

    /** Makes every issued access token expired (refresh tokens stay valid). */
    public void expireTokens() {
        for (long[] t : access.values()) t[1] = 0;
    }

    /** Ends every session: access tokens expire and refresh tokens are refused. */
    public void revokeTokens() {
        expireTokens();
        refresh.clear();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8069);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    /** A request: method, decoded path, parameters (query, then form body), headers, body. */
    static final class Req {
        String method;
        String path;
        String rawPath;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, String> h = new HashMap<>();
        byte[] body = new byte[0];

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            String v = p(k);
            return v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
        }
    }

    /** A response: status, content type, body, extra headers. */
    static final class Res {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static Res json(int code, Object o) {
        return new Res(code, "application/json; charset=utf-8", String.valueOf(o).getBytes(StandardCharsets.UTF_8));
    }

    static Res error(int code, String message) {
        String m = JSONObject.quote(message);
        return json(code, "{\"code\":" + code + ",\"error\":{\"code\":" + code + ",\"message\":" + m + "}}");
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", true).put("data", data);
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                return; // pool shut down
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(60000);
            InputStream in = new java.io.BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isBlank()) return;
            Req q = new Req();
            int a = line.indexOf(' ');
            int b = line.lastIndexOf(' ');
            q.method = line.substring(0, a).toUpperCase();
            String uri = (b > a && line.substring(b + 1).startsWith("HTTP/") ? line.substring(a + 1, b) : line.substring(a + 1)).trim();
            for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                int c = l.indexOf(':');
                if (c > 0) q.h.put(l.substring(0, c).trim().toLowerCase(), l.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(q.h.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            if (q.h.containsKey("content-length")) {
                q.body = in.readNBytes(Integer.parseInt(q.h.get("content-length").trim()));
            } else if ("chunked".equalsIgnoreCase(q.h.get("transfer-encoding"))) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) buf.write(in.readNBytes(n));
                q.body = buf.toByteArray();
            }
            int qm = uri.indexOf('?');
            q.rawPath = qm < 0 ? uri : uri.substring(0, qm);
            if (q.rawPath.startsWith("http://") || q.rawPath.startsWith("https://")) q.rawPath = q.rawPath.replaceFirst("^https?://[^/]*", "");
            q.path = decode(q.rawPath, false).replaceAll("/+$", "");
            if (qm >= 0) params(uri.substring(qm + 1), q.p);
            String ct = q.h.getOrDefault("content-type", "");
            if (q.body.length > 0 && !ct.contains("json") && !ct.contains("multipart")) {
                params(new String(q.body, StandardCharsets.UTF_8), q.p);
            } else if (q.body.length > 0 && ct.contains("json")) {
                Object o = Lit.parse(new String(q.body, StandardCharsets.UTF_8));
                if (o instanceof JSONObject) for (String k : ((JSONObject) o).keySet()) q.p.put(k, String.valueOf(((JSONObject) o).opt(k)));
            }
            Res r;
            try {
                r = handle(q);
            } catch (RuntimeException | JSONException e) {
                r = error(400, e.getMessage() == null ? e.toString() : e.getMessage());
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.code).append(' ').append(reason(r.code)).append("\r\n")
                    .append("Content-Type: ").append(r.type).append("\r\n")
                    .append("Content-Length: ").append(r.body.length).append("\r\n")
                    .append("Connection: close\r\n");
            r.headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!q.method.equals("HEAD")) out.write(r.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // connection dropped or malformed request: nothing to answer
        }
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            default: return "Error";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Splits a query string or form body into params: '&' only outside brackets and quotes (raw
     * JSON may hold "&"), '+' and %xx decoded where present, a bad '%' kept as it is.
     */
    static void params(String raw, Map<String, String> out) {
        int depth = 0;
        boolean quote = false;
        int start = 0;
        for (int k = 0; k <= raw.length(); k++) {
            char c = k < raw.length() ? raw.charAt(k) : '&';
            if (c == '"' && k < raw.length()) quote = !quote;
            else if (!quote && (c == '[' || c == '{' || c == '(')) depth++;
            else if (!quote && (c == ']' || c == '}' || c == ')')) depth = Math.max(0, depth - 1);
            else if (c == '&' && (k == raw.length() || (depth == 0 && !quote))) {
                String pair = raw.substring(start, k);
                start = k + 1;
                if (pair.isEmpty()) continue;
                int e = pair.indexOf('=');
                String key = decode(e < 0 ? pair : pair.substring(0, e), true);
                out.put(key, e < 0 ? "" : decode(pair.substring(e + 1), true));
            }
        }
    }

    static String decode(String s, boolean plus) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int k = 0; k < in.length; k++) {
            if (in[k] == '%' && k + 2 < in.length && isHex(in[k + 1]) && isHex(in[k + 2])) {
                b.write(Integer.parseInt(new String(in, k + 1, 2, StandardCharsets.US_ASCII), 16));
                k += 2;
            } else if (plus && in[k] == '+') {
                b.write(' ');
            } else {
                b.write(in[k]);
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(byte c) {
        return Character.digit(c, 16) >= 0;
    }

    // ---------------------------------------------------------------- auth and dispatch

    private static boolean open(String path) {
        return path.equals("/api/account") || path.startsWith("/api/authentication/") || path.equals("/api/app/update")
                || path.equals("/api/v4/forgot_password") || path.startsWith("/api/signup/");
    }

    private Res handle(Req q) throws JSONException {
        if (!open(q.path)) {
            String auth = q.h.getOrDefault("authorization", "");
            long[] t = access.get(auth.replaceFirst("(?i)^bearer\\s+", "").trim());
            if (t == null || t[1] < System.currentTimeMillis()) return error(401, "Access token is invalid or expired");
            synchronized (store) {
                store.uid = (int) t[0];
                JSONObject u = store.rec("res.users", store.uid);
                store.company = u == null ? 0 : u.optInt("company_id", 0);
                return dispatch(q);
            }
        }
        synchronized (store) {
            store.uid = 0;
            store.company = 0;
            return dispatch(q);
        }
    }

    private Res dispatch(Req q) throws JSONException {
        String path = q.path;
        boolean bare = !path.matches("/api/v\\d+/.*");
        switch (path) {
            case "/api/account": return account(q);
            case "/api/authentication/oauth2/token": return token(q);
            case "/api/search_read": case "/api/v1/search_read": case "/api/v2/search_read":
            case "/api/v2/isearch_read": case "/api/v4/search_read":
                return searchRead(q, bare);
            case "/api/read": case "/api/v2/read": {
                JSONArray rows = new JSONArray();
                for (int id : Lit.ints(Lit.parse(q.p("ids")))) {
                    JSONObject r = store.rec(q.p("model"), id);
                    if (r != null) rows.put(store.render(q.p("model"), r, Lit.list(q.p("fields"))));
                }
                return json(200, bare ? rows : ok(rows));
            }
            case "/api/create": case "/api/v2/create": case "/api/v4/create": {
                JSONArray ids = new JSONArray();
                for (Object v : Lit.items(Lit.asList(Lit.parse(q.p("values"))))) {
                    ids.put(store.create(model(q), Store.asObj(Lit.wrap(v))));
                }
                return json(200, bare ? ids : ok(ids));
            }
            case "/api/write": case "/api/v2/write": case "/api/v4/write": {
                List<Integer> ids = Lit.ints(Lit.parse(q.p("ids")));
                if (store.write(model(q), ids, Lit.obj(q.p("values"))) == 0 && !ids.isEmpty()) {
                    return error(404, "Record does not exist or has been deleted: " + q.p("model") + " " + ids);
                }
                // MYORDERS_STATUS_URL's callers take only a literal "true" as success.
                return json(200, bare ? "true" : ok(true).toString());
            }
            case "/api/call": case "/api/v4/call": {
                Object r = store.call(model(q), q.p("method"), Lit.ints(Lit.parse(q.p("ids"))), Lit.list(q.p("args")));
                return json(200, bare ? JSONObject.wrap(r) : ok(r));
            }
            case "/api/read_group": case "/api/v4/read_group": {
                JSONArray rows = store.readGroup(model(q), Lit.list(q.p("domain")), Lit.list(q.p("groupby")));
                return json(200, bare ? rows : ok(rows).put("length", rows.length()));
            }
            default:
        }
        if (path.equals("/api/unlink") || path.matches("/api/v\\d+/unlink(/.*)?")) {
            String model = path.matches(".*/unlink/.+") ? path.substring(path.lastIndexOf("/unlink/") + 8) : q.p("model");
            int n = store.unlink(model, Lit.ints(Lit.parse(q.p("ids"))));
            return n > 0 ? json(200, ok(true)) : error(404, "Record does not exist or has been deleted");
        }
        if (path.startsWith("/web/content/")) return content(path);
        Res r = routes.handle(q);
        return r != null ? r : error(404, "No route " + q.method + " " + path);
    }

    private static String model(Req q) throws JSONException {
        if (q.p("model").isEmpty()) throw new IllegalArgumentException("model is required");
        return q.p("model");
    }

    private Res searchRead(Req q, boolean bare) throws JSONException {
        String model = model(q);
        int[] total = {0};
        JSONArray fields = Lit.list(q.p("fields"));
        JSONArray rows = new JSONArray();
        for (JSONObject r : store.search(model, Lit.list(q.p("domain")), q.p("order"), q.i("offset"), q.i("limit"), total)) {
            rows.put(store.render(model, r, fields));
        }
        return json(200, bare ? rows : ok(rows).put("length", total[0]));
    }

    /** GET /api/account?account_id=ID: the activation data, pointing the app at this server. */
    private Res account(Req q) throws JSONException {
        JSONArray accounts = store.seed.optJSONArray("accounts");
        for (int k = 0; accounts != null && k < accounts.length(); k++) {
            JSONObject a = accounts.optJSONObject(k);
            if (a == null || !a.optString("id").equalsIgnoreCase(q.p("account_id"))) continue;
            JSONObject data = new JSONObject(a.toString());
            data.remove("id");
            data.remove("fixed_otp");
            data.put("endpoint", baseUrl());
            if (!data.has("endpoints")) data.put("endpoints", new JSONArray().put(new JSONObject().put("type", "Traditional")));
            if (!data.has("logo")) data.put("logo", "False");
            return json(200, new JSONObject().put("status_code", 200).put("data", data));
        }
        return json(404, new JSONObject().put("status_code", 404).put("message", "Account not found")
                .put("error", new JSONObject().put("message", "Account not found")));
    }

    /** The OAuth token route: password and refresh_token grants. */
    private Res token(Req q) throws JSONException {
        if (q.p("grant_type").equals("refresh_token")) {
            Integer uid = refresh.remove(q.p("refresh_token"));
            if (uid == null) {
                return json(400, new JSONObject().put("code", 400).put("error", "invalid_grant").put("message", "Invalid refresh token"));
            }
            return issue(uid);
        }
        JSONObject user = null;
        for (JSONObject u : store.table("res.users").values()) {
            if (u.optString("login").equalsIgnoreCase(q.p("username")) && u.optString("password").equals(q.p("password"))
                    && u.optBoolean("active", true)) {
                user = u;
            }
        }
        if (!q.p("grant_type").isEmpty() && !q.p("grant_type").equals("password")) user = null;
        if (user == null) {
            // The login screen reads "code" from the body, so bad credentials answer 200 with code 500.
            String msg = "Invalid username or password";
            return json(200, new JSONObject().put("code", 500).put("error", "invalid_grant").put("message", msg)
                    .put("arguments", new JSONArray().put(msg)));
        }
        return issue(user.optInt("id"));
    }

    private Res issue(int uid) throws JSONException {
        String a = UUID.randomUUID().toString().replace("-", "");
        String r = UUID.randomUUID().toString().replace("-", "");
        access.put(a, new long[]{uid, System.currentTimeMillis() + TOKEN_SECONDS * 1000L});
        refresh.put(r, uid);
        Res res = json(200, new JSONObject().put("access_token", a).put("refresh_token", r)
                .put("expires_in", TOKEN_SECONDS).put("token_type", "Bearer").put("uid", uid));
        res.headers.put("Set-Cookie", "session_id=" + a + "; Path=/; HttpOnly");
        return res;
    }

    /** GET /web/content/<id>/<name>: an attachment's bytes. */
    private Res content(String path) throws JSONException {
        String[] seg = path.split("/");
        int id = seg.length > 3 && seg[3].matches("\\d+") ? Integer.parseInt(seg[3]) : 0;
        JSONObject r = store.rec("ir.attachment", id);
        if (r == null) return error(404, "No attachment " + id);
        String datas = r.optString("datas", "");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(datas);
        } catch (IllegalArgumentException e) {
            bytes = datas.getBytes(StandardCharsets.UTF_8);
        }
        String type = r.optString("mimetype", "");
        return new Res(200, type.isEmpty() || type.equals("false") ? "application/octet-stream" : type, bytes);
    }
}
