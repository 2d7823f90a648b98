/*
 * Runs the backend replacement in-process and checks its rules: domain parsing straight through
 * Store.search, then search_read ordering, paging and counts, then the token lifecycle over HTTP.
 * Each test gets a fresh server from setUp, stopped in tearDown, so data and issued tokens never
 * carry over. post sends a form POST and returns status and body; passwordGrant and names build on
 * it.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend replacement's own rules: domains, order and paging, and the tokens it refuses. */
public class ServerRulesTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Port 0 is passed and the address is read back through baseUrl, so no fixed port is
        // assumed.
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** status and body of a form POST. */
    private Object[] post(String path, String token, String... pairs) throws IOException {
        // Returns {Integer status, String body}; assertEquals(200, r[0]) works because 200
        // autoboxes to an equal Integer.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        StringBuilder form = new StringBuilder();
        // Pairs run name, value, name, value; only values are URL-encoded and an odd last element
        // is dropped, so ("a", "x y", "b") sends a=x+y.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        // Bodies of statuses 400 and up come from the error stream; getInputStream would throw for
        // them.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return new Object[]{code, b.toString(StandardCharsets.UTF_8)};
        }
    }

    private JSONObject passwordGrant(String user, String password) throws Exception {
        // Parses the body whatever the status, so a refused grant still yields JSON whose code
        // field can be checked.
        return new JSONObject((String) post("/api/authentication/oauth2/token", null,
                "username", user, "password", password, "grant_type", "password")[1]);
    }

    private static List<String> names(JSONArray rows, String field) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // optString doesn't throw on a missing field, so every row adds exactly one entry.
            out.add(rows.getJSONObject(i).optString(field));
        }
        return out;
    }

    @Test
    public void domainsCombinePrefixOperatorsDottedPathsAndHierarchy() throws Exception {
        Store store = server.store();
        // Room 101, Lobby and Pantry lie under Floor 1, which lies under Tower A
        assertEquals(List.of("Tower A", "Floor 1", "Room 101", "Lobby", "Pantry"),
                names(store.search("mro.equipment.location", "[[\"id\",\"child_of\",1]]"), "name"));
        // A dotted path compares the related record's field, giving Floor 1's children without
        // Floor 1 itself.
        assertEquals(List.of("Room 101", "Lobby", "Pantry"),
                names(store.search("mro.equipment.location", "[[\"parent_id.name\",\"=\",\"Floor 1\"]]"), "name"));
        // A prefix "|" joins the next two leaves with OR: the buildings plus any name containing
        // "lob" in any case.
        assertEquals(List.of("Tower A", "Lobby", "Park Block"), names(store.search("mro.equipment.location",
                "[\"|\",[\"asset_categ_type\",\"=\",\"building\"],[\"name\",\"ilike\",\"lob\"]]"), "name"));
        // A prefix "&" joins with AND; "in" takes a list, and "!=" 3 drops rooms whose team is 3.
        assertEquals(List.of("Room 101"), names(store.search("mro.equipment.location",
                "[\"&\",[\"asset_categ_type\",\"in\",[\"room\"]],[\"maintenance_team_id\",\"!=\",3]]"), "name"));
        // Python literals as the app sends them
        assertEquals(2, store.search("mro.equipment.location", "[('parent_id', '=', False), ('id', '!=', 0)]").length());
    }

    @Test
    public void searchReadOrdersAndPagesAndCountsTheWhole() throws Exception {
        String token = passwordGrant("tech", "demo123").getString("access_token");
        List<String> pages = new ArrayList<>();
        int length = -1;
        // Offsets 0, 2 and 4 with limit 2 read three pages covering all six locations; length
        // counts the whole match, so it stays 6 rather than 2.
        for (int offset = 0; offset < 6; offset += 2) {
            // Descending sort_sequence first, then ascending name as tie-breaker, so the pages
            // join into one sorted list.
            Object[] r = post("/api/v4/search_read", token, "model", "mro.equipment.location", "domain", "[]",
                    "fields", "[\"name\"]", "order", "sort_sequence DESC, name ASC", "offset", "" + offset, "limit", "2", "length", "True");
            assertEquals(200, r[0]);
            JSONObject body = new JSONObject((String) r[1]);
            pages.addAll(names(body.getJSONArray("data"), "name"));
            length = body.getInt("length");
        }
        assertEquals(6, length);
        assertEquals(List.of("Pantry", "Lobby", "Room 101", "Floor 1", "Park Block", "Tower A"), pages);
        // the un-versioned route answers a bare array, each row with its id
        JSONArray bare = new JSONArray((String) post("/api/search_read", token, "model", "mro.pause.reason", "fields", "[\"name\"]")[1]);
        assertTrue(bare.getJSONObject(0).has("id"));
    }

    @Test
    public void tokensAreRefusedWhenMissingExpiredOrRevoked() throws Exception {
        // A wrong password answers with a body whose code is 500; the HTTP status isn't checked
        // here.
        assertEquals(500, passwordGrant("tech", "wrong").getInt("code"));
        JSONObject grant = passwordGrant("tech", "demo123");
        String[] query = {"model", "res.company", "ids", "[1]", "fields", "[\"name\"]"};
        assertEquals(401, post("/api/read", null, query)[0]);
        assertEquals(200, post("/api/read", grant.getString("access_token"), query)[0]);

        // After expiry the access token is refused, yet its refresh token still yields a new pair.
        server.expireTokens();
        assertEquals(401, post("/api/read", grant.getString("access_token"), query)[0]);
        Object[] refreshed = post("/api/authentication/oauth2/token", null,
                "grant_type", "refresh_token", "refresh_token", grant.getString("refresh_token"));
        assertEquals(200, refreshed[0]);
        JSONObject renewed = new JSONObject((String) refreshed[1]);
        assertEquals(200, post("/api/read", renewed.getString("access_token"), query)[0]);
        // a refresh token serves once
        assertEquals(400, post("/api/authentication/oauth2/token", null,
                "grant_type", "refresh_token", "refresh_token", grant.getString("refresh_token"))[0]);

        // Revoking goes further than expiry: the renewed access token and its refresh token are
        // both refused.
        server.revokeTokens();
        assertEquals(401, post("/api/read", renewed.getString("access_token"), query)[0]);
        assertEquals(400, post("/api/authentication/oauth2/token", null,
                "grant_type", "refresh_token", "refresh_token", renewed.getString("refresh_token"))[0]);
    }
}
