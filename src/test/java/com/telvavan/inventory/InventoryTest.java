/*
 * Exercises the inventory module end to end. Each test signs in as tech, opens the Inventory tile,
 * drives dashboard counts, material requests, inwards, stock audits and approvals, and then checks
 * the records in the backend replacement's store. The helpers find views by id or visible text,
 * and each helper settles the app after a tap, so assertions see finished network replies. For
 * replies the replacement never gives, answering starts a second local HTTP server, and a test
 * points one static WebserviceEndpoints URL at it. tearDown stops both servers and clears the
 * scanner property.
 */
package com.telvavan.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;
import com.telvavan.R;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.model.VendorDetailsModel;

import host.AppDriver;
import host.AppHost;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The inventory module from the dashboard tile, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class InventoryTest {

    /**
     * Started fresh before each test, then handed to the app through AppHost so every request of
     * the app reaches it.
     */
    private BackendServer server;
    private final AppDriver app = new AppDriver();
    /**
     * Created on the first call to answering and null in the other tests, which is why tearDown
     * checks it.
     */
    private HttpServer other;
    /**
     * Queued replies per HTTP method. Each entry is {status, body} as strings and is read by the
     * handler built in answering.
     */
    private final Map<String, List<String[]>> answers = new HashMap<>();

    @Before
    public void setUp() {
        // the app's day windows end at 18:30 UTC, midnight where the seed company works
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Port 0 lets the system pick a free port, so the server never clashes with one already
        // listening.
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        // Cleared so a scanner code set by one test cannot be read by the next.
        System.clearProperty("scanner.code");
        server.stop();
        // Only tests that called answering have a second server; stop(0) closes it without waiting
        // for open exchanges.
        if (other != null) {
            other.stop(0);
        }
    }

    /**
     * The address of a second server that answers each request of the given method with the given
     * status and body, for replies the backend replacement never gives. Answers given again for the
     * same method queue up: each answers one request, the last one every request after.
     */
    private String answering(String method, int status, String body) throws IOException {
        // The answer is queued before the server exists, so the very first request already finds
        // one.
        answers.computeIfAbsent(method, m -> new ArrayList<>()).add(new String[] {String.valueOf(status), body});
        if (other == null) {
            // Bound to loopback on a free port, this server is created once per test; later calls
            // only add answers to the shared map.
            other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            other.createContext("/", exchange -> {
                List<String[]> queue = answers.get(exchange.getRequestMethod());
                // Keeping the last answer in place means a queue of PUT 401, 401, 200 answers the
                // first two PUTs with 401 and every later PUT with 200.
                String[] answer = queue.size() > 1 ? queue.remove(0) : queue.get(0);
                byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The length is the byte count of the UTF-8 body, not its character count, so the
                // declared length matches what is written.
                exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            other.start();
        }
        // Every call in a test returns the same address, because the server is created only once.
        return "http://127.0.0.1:" + other.getAddress().getPort() + "/";
    }

    /** Signs in as tech and taps the Inventory tile of the dashboard. */
    private void openInventory() {
        app.signIn("tech");
        app.openTile("Inventory");
    }

    /** Opens the operations sheet of the dashboard and picks one. */
    private void operation(String name) {
        app.click("float_inventory_operation");
        settle();
        app.click(name);
        settle();
    }

    /** Request Material for the employee Tara Tech, up to the product sheet. */
    private void requestMaterialForTara() {
        openInventory();
        operation("Request Material");
        app.click("Employee");
        app.type("et_serch_emp", "Tara");
        // Advancing 1500 ms before settling lets the search for Tara finish, so Tara Tech is on
        // screen when it is tapped.
        app.run(1500);
        settle();
        tap("Tara Tech");
        tap("Next");
    }

    /** An Accept Inward from CoolAir Services whose product search for Grease finds none, up to its creation form. */
    private void createGreaseOnAnInward() {
        openInventory();
        operation("Accept Inward");
        tap("CoolAir Services");
        tap("txt_bottom_search");
        app.type("search_src_text", "Grease");
        app.run(1500);
        settle();
        tap("Create Grease as new Product");
    }

    /** The requested transfer TR/1, up to its operations. */
    private void openTheRequestedTransfer() {
        openInventory();
        openCount("Material Request", R.id.layout_requested_count);
        tap("TR/1");
        tap("img_show_operation");
    }

    private void settle() {
        // Every helper settles through this one call, so the wait limits are the same across the
        // file.
        app.settle(800, 15000);
    }

    /** A stock audit of one product counted as 20, titled and with its reason, ready to send. */
    private void auditReadyToSend() {
        openInventory();
        operation("Stock Audit");
        tap("Mismatch");
        app.type("txt_physical_qty", "20");
        tap("buttonAOK");
        tap("Next");
        app.type("edt_title", "Monthly count");
        tap("layout_stock_reason");
        tap("Damaged");
    }

    private void tap(String idOrText) {
        // Fails with the current screen text when no view matches the id or text, instead of going
        // on after a missed tap.
        assertTrue(idOrText + " on\n" + app.screen(), app.click(idOrText));
        settle();
    }

    private static boolean holds(View v, String text) {
        // The match ignores case, so a title shown in upper case still matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) {
            return true;
        }
        // Recurses depth-first into every child, so a title nested in any layout of the row is
        // found.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The count shown in the given column of a dashboard row. */
    private String count(String rowTitle, int countId) {
        ViewGroup list = app.top().findViewById(R.id.rcy_inventory_dashboard_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), rowTitle)) {
                // Reads the count from the first row that holds the title. When no row holds it,
                // the result is null and the assertEquals against a string fails.
                return ((TextView) list.getChildAt(i).findViewById(countId)).getText().toString();
            }
        }
        return null;
    }

    private JSONArray find(String model, String domain) {
        return server.store().search(model, domain);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a count of a dashboard row: the transfers of that type and state. */
    private void openCount(String rowTitle, int countLayoutId) {
        ViewGroup list = app.top().findViewById(R.id.rcy_inventory_dashboard_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), rowTitle)) {
                // Unlike count, this clicks every row that holds the title, not only the first.
                list.getChildAt(i).findViewById(countLayoutId).performClick();
            }
        }
        settle();
    }

    @Test
    public void dashboardCountsOpenTheListAndARequest() throws Exception {
        openInventory();
        // The seed holds one requested material transfer, TR/1, and no requested inward stock.
        assertEquals("1", count("Material Request", R.id.txt_requested_count));
        assertEquals("0", count("Inward Stock", R.id.txt_requested_count));

        openCount("Material Request", R.id.layout_requested_count);
        assertTrue(app.screen(), app.screen().contains("Requested Material"));
        assertTrue(app.screen(), app.screen().contains("TR/1"));

        tap("TR/1");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Material Request Detail-TR/1"));
        assertTrue(screen, screen.contains("AC Filter"));
        assertTrue(screen, screen.contains("Main Store"));
    }

    @Test
    public void materialRequestForAnEmployeeIsStored() throws Exception {
        requestMaterialForTara();
        // the only internal location is picked for the user; the product sheet opens
        tap("AC Filter");
        tap("LED Tube");
        tap("Done");
        // a request that needs approval offers no "Submit & deliver"
        assertEquals(View.GONE, app.top().findViewById(R.id.bt_inventory_subimt_deliver).getVisibility());
        tap("bt_inventory_request_submit");
        assertTrue(app.screen(), app.screen().contains("Material Request created successfully."));

        // Excluding id 1, the seeded request, leaves only the request this test made.
        JSONArray created = find("stock.picking", "[[\"use_in\",\"=\",\"Employee\"],[\"id\",\"!=\",1]]");
        assertEquals(1, created.length());
        JSONObject pk = created.getJSONObject(0);
        assertEquals("Requested", pk.getString("request_state"));
        assertEquals(1, pk.getJSONArray("employee_id").getInt(0));
        // Two moves, one for each product tapped before Done.
        assertEquals(2, find("stock.move", "[[\"picking_id\",\"=\"," + pk.getInt("id") + "]]").length());
    }

    @Test
    public void productWithLessThanOneOnHandIsRequested() throws Exception {
        // Product 3 is left with half a unit on hand, and the request still gets its one move.
        server.store().write("product.product", 3, "{\"qty_available\": 0.5}");
        requestMaterialForTara();
        tap("LED Tube");
        tap("Done");
        tap("bt_inventory_request_submit");
        assertTrue(app.screen(), app.screen().contains("Material Request created successfully."));
        JSONObject pk = find("stock.picking", "[[\"use_in\",\"=\",\"Employee\"],[\"id\",\"!=\",1]]").getJSONObject(0);
        assertEquals(1, find("stock.move", "[[\"picking_id\",\"=\"," + pk.getInt("id") + "]]").length());
    }

    @Test
    public void inwardNeedsItsPoNumberAndIsDeliveredIntoStock() throws Exception {
        openInventory();
        operation("Accept Inward");
        tap("CoolAir Services");
        tap("AC Filter");
        tap("Done");
        tap("bt_inventory_subimt_deliver");
        // The first submit has no PO number, so no picking of type 1 is stored.
        assertEquals("Enter PO details", toast());
        assertEquals(0, find("stock.picking", "[[\"picking_type_id\",\"=\",1]]").length());

        app.type("edt_po_no", "PO-77");
        tap("bt_inventory_subimt_deliver");
        assertTrue(app.screen(), app.screen().contains("Inward stock created & delivered successfully."));
        JSONObject pk = find("stock.picking", "[[\"picking_type_id\",\"=\",1]]").getJSONObject(0);
        assertEquals("Delivered", pk.getString("request_state"));
        assertEquals("PO-77", pk.getString("po_no"));
        assertEquals(4, pk.getJSONArray("partner_id").getInt(0));
        assertEquals(26, find("product.product", "[[\"id\",\"=\",1]]").getJSONObject(0).getInt("qty_available"));
    }

    @Test
    public void requestIsRejectedOnlyWithAReason() throws Exception {
        openTheRequestedTransfer();
        tap("Reject");
        tap("buttonAOK");
        assertEquals("Please enter the reason", toast());
        // The state stays Requested while no reason has been typed.
        assertEquals("Requested", find("stock.picking", "[[\"id\",\"=\",1]]").getJSONObject(0).getString("request_state"));

        app.type("et_inventory_reason", "Not in budget");
        tap("buttonAOK");
        assertTrue(app.screen(), app.screen().contains("Order Rejected Successfully.."));
        JSONObject pk = find("stock.picking", "[[\"id\",\"=\",1]]").getJSONObject(0);
        assertEquals("Rejected", pk.getString("request_state"));
        assertEquals("Not in budget", pk.getString("cancel_comment"));
        tap("OK");
        // After OK, the dashboard's cancelled column for Material Request counts the rejection.
        assertEquals("1", count("Material Request", R.id.txt_cancelled_count));
    }

    @Test
    public void productNotFoundOnAnInwardIsCreated() throws Exception {
        createGreaseOnAnInward();
        assertEquals(InventoryProductCreationFragment.class, app.top().getClass());
        // The text searched for is carried into the creation form's first field.
        assertEquals("Grease", ((TextView) app.top().findViewById(R.id.edt_category_name)).getText().toString());
        tap("Spares");
        app.back();
        settle();
        tap("btn_submit");
        assertEquals("Select a UOM", toast());
        // Without a UOM the form sends nothing, so no Grease product exists yet.
        assertEquals(0, find("product.product", "[[\"name\",\"=\",\"Grease\"]]").length());

        tap("layout_uom");
        tap("Kg");
        app.type("edt_brand", "Shell");
        tap("btn_submit");
        JSONObject product = find("product.product", "[[\"name\",\"=\",\"Grease\"]]").getJSONObject(0);
        assertEquals(1, product.getJSONArray("categ_id").getInt(0));
        assertEquals(3, product.getJSONArray("uom_id").getInt(0));
        assertEquals("Shell", product.getString("brand"));
        // back on the inward, the product sheet opens again and offers the new product
        assertEquals(InventoryDetailsFragment.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("Grease"));
    }

    @Test
    public void stockAuditCountsAProductAndValidatesIt() throws Exception {
        openInventory();
        operation("Stock Audit");
        tap("Mismatch");
        app.type("txt_physical_qty", "20");
        tap("buttonAOK");
        // txt_count counts the products counted so far: 1 after Mismatch with 20.
        assertEquals("1", ((TextView) app.top().findViewById(R.id.txt_count)).getText().toString());
        tap("Next");
        assertEquals(InventoryAuditListSubmitFragment.class, app.fragment().getClass());

        tap("bt_inventory_subimt_deliver");
        assertEquals("Enter title", toast());
        app.type("edt_title", "Monthly count");
        tap("layout_stock_reason");
        tap("Damaged");
        tap("bt_inventory_subimt_deliver");
        assertEquals("Inventory Audit Created & Validated Successfully", toast());

        JSONObject audit = find("stock.inventory", "[]").getJSONObject(0);
        assertEquals("done", audit.getString("state"));
        assertEquals("Monthly count", audit.getString("name"));
        assertEquals(1, audit.getJSONArray("reason_id").getInt(0));
        // Validation sets product 1's stock on hand to the counted 20.
        assertEquals(20, find("product.product", "[[\"id\",\"=\",1]]").getJSONObject(0).getInt("qty_available"));
    }

    @Test
    public void assetQrCodeSetsWhatTheRequestIsFor() throws Exception {
        openInventory();
        operation("Request Material");
        app.click("Asset");
        // Set before Scan QR Code is tapped, so the scan yields this asset number; tearDown clears
        // it.
        System.setProperty("scanner.code", "TA-E-0001");
        tap("Scan QR Code");
        // Advances 1000 ms so the scan's result is on screen before settling.
        app.run(1000);
        settle();
        String screen = app.screen();
        assertTrue(screen, screen.contains("AC Unit 101"));
        assertTrue(screen, screen.contains("#TA-E-0001"));
        tap("Next");
        screen = app.screen();
        assertEquals(InventoryDetailsFragment.class, app.fragment().getClass());
        assertTrue(screen, screen.contains("Asset | AC Unit 101"));
    }

    @Test
    public void requestIsApprovedThenDeliveredOutOfStock() throws Exception {
        openTheRequestedTransfer();
        tap("Approve");
        assertTrue(app.screen(), app.screen().contains("Material Request Approved successfully."));
        assertEquals("Approved", find("stock.picking", "[[\"id\",\"=\",1]]").getJSONObject(0).getString("request_state"));
        tap("OK");

        // After approval TR/1 moves from the requested column to the approved column.
        assertEquals("1", count("Material Request", R.id.txt_approved_count));
        openCount("Material Request", R.id.layout_approved_count);
        tap("TR/1");
        tap("img_show_operation");
        // an approved request can only be delivered or rejected
        assertTrue(app.screen(), !app.screen().contains("Approve |"));
        tap("Deliver");
        assertEquals("Delivered", find("stock.picking", "[[\"id\",\"=\",1]]").getJSONObject(0).getString("request_state"));
        // Delivering an approved request takes its quantity out of product 1's stock, unlike the
        // inward, which adds to it.
        assertEquals(23, find("product.product", "[[\"id\",\"=\",1]]").getJSONObject(0).getInt("qty_available"));
    }

    @Test
    public void materialRequestForASpacePickedByLocation() throws Exception {
        openInventory();
        operation("Request Material");
        app.click("Location");
        tap("Search by Location");
        assertEquals(InventorySearchByLocaionFragment.class, app.fragment().getClass());
        // Tower A is the only building, so its floors are listed at once
        tap("Floor 1");
        tap("btn_next");
        // The picked floor becomes what the request is for, and is stored below as the picking's
        // space.
        assertTrue(app.screen(), app.screen().contains("Space | Floor 1"));
        tap("LED Tube");
        tap("Done");
        tap("bt_inventory_request_submit");
        JSONObject pk = find("stock.picking", "[[\"use_in\",\"=\",\"Location\"]]").getJSONObject(0);
        assertEquals(2, pk.getJSONArray("space_id").getInt(0));
    }

    @Test
    public void newVendorIsCreatedAfterTheTokenExpired() throws Exception {
        openInventory();
        operation("Accept Inward");
        // the vendor sheet's "Create ... as new Vendor" (offered on a 404 search, which the backend
        // replacement answers with an empty list) hands the name over; the creation meets a 401
        server.expireTokens();
        ((InventoryDetailsFragment) app.fragment()).onCreateNewVendor(new VendorDetailsModel(0, "Fresh Supplies", "", ""));
        settle();
        // Exactly one partner named Fresh Supplies exists, so the creation went through after the
        // 401 and was not stored twice.
        assertEquals(1, find("res.partner", "[[\"name\",\"=\",\"Fresh Supplies\"]]").length());
    }

    @Test
    public void locationSheetClosedBeforeItsAnswerPicksNothing() throws Exception {
        openInventory();
        operation("Accept Inward");
        // the server holds its answers while the user closes the location sheet
        synchronized (server.store()) {
            // While this test holds the store's monitor the server cannot answer, so the sheet
            // opens and is closed with its request still pending.
            assertTrue(app.click("CoolAir Services"));
            app.run(500);
            assertTrue(app.screen(), app.screen().contains("Select Location"));
            app.back();
            app.run(500);
        }
        // Leaving the block releases the store, and the late answer must not fill in a location,
        // so Main Store never shows.
        settle();
        assertEquals(InventoryDetailsFragment.class, app.fragment().getClass());
        assertTrue(app.screen(), !app.screen().contains("Main Store"));
    }

    @Test
    public void locationSheetWhoseRequestFailsStopsItsSpinner() throws Exception {
        openInventory();
        operation("Accept Inward");
        // the session has run out when the location sheet asks for its locations
        server.expireTokens();
        tap("CoolAir Services");
        assertTrue(app.screen(), app.screen().contains("Select Location"));
        // After the failed request, the sheet stays open with its progress view hidden, and a
        // toast says why.
        assertEquals(View.GONE, app.dialog().findViewById(R.id.progress_load).getVisibility());
        assertEquals("Unable to load locations", toast());
    }

    @Test
    public void productCreationRefusedWithoutAnErrorObjectSaysSo() throws Exception {
        createGreaseOnAnInward();
        tap("Spares");
        app.back();
        settle();
        tap("layout_uom");
        tap("Kg");
        // The 500 body has a message but no error object; the fragment still shows its generic
        // toast and stays on the creation form.
        WebserviceEndpoints.CREATE_URL_V4 = answering("POST", 500, "{\"message\": \"Internal Server Error\"}");
        tap("btn_submit");
        assertEquals("Something went wrong.Please try again later", toast());
        assertEquals(InventoryProductCreationFragment.class, app.top().getClass());
    }

    @Test
    public void approvalRefusedWithoutAnErrorObjectSaysSo() throws Exception {
        openTheRequestedTransfer();
        // Approval goes out as a PUT to this URL, and the 500 leaves TR/1 Requested in the real
        // store.
        WebserviceEndpoints.CREATE_INVENTORY_PRODUCT_URL_V4 = answering("PUT", 500, "{\"message\": \"Internal Server Error\"}");
        tap("Approve");
        assertEquals("Something went wrong. Please try again later.", toast());
        // The store is unchanged because the request never reached it.
        assertEquals("Requested", find("stock.picking", "[[\"id\",\"=\",1]]").getJSONObject(0).getString("request_state"));
    }

    @Test
    public void stockAuditRefusedWithoutAnErrorObjectSaysSo() throws Exception {
        auditReadyToSend();
        WebserviceEndpoints.INVENTORY_AUDIT_URL_V4 = answering("POST", 500, "{\"message\": \"Internal Server Error\"}");
        tap("bt_next_to_submit");
        assertEquals("Something went wrong.Please try again later", toast());
        assertEquals(InventoryAuditListSubmitFragment.class, app.fragment().getClass());
    }

    @Test
    public void stockAuditWhoseValidationIsRefusedWithoutAnErrorObjectSaysSo() throws Exception {
        auditReadyToSend();
        // Creation answers with the new id 7, so the flow goes on to its validation PUT, which
        // also reaches this second server and fails.
        WebserviceEndpoints.INVENTORY_AUDIT_URL_V4 = answering("POST", 200, "{\"status\": true, \"data\": [7]}");
        answering("PUT", 500, "{\"message\": \"Internal Server Error\"}");
        tap("bt_inventory_subimt_deliver");
        assertEquals("Something went wrong while validate the inventory aujustment.Please try again later", toast());
    }

    @Test
    public void stockAuditAnsweredWithoutDataSaysSo() throws Exception {
        auditReadyToSend();
        // A status of true without a data field counts as a failure, and the screen stays on the
        // submit form.
        WebserviceEndpoints.INVENTORY_AUDIT_URL_V4 = answering("POST", 200, "{\"status\": true}");
        tap("bt_inventory_subimt_deliver");
        assertEquals("Something went wrong.Please try again later", toast());
        assertEquals(InventoryAuditListSubmitFragment.class, app.fragment().getClass());
    }

    @Test
    public void stockAuditWhoseValidationMeetsAnExpiredTokenIsValidatedAfterTheRefresh() throws Exception {
        auditReadyToSend();
        WebserviceEndpoints.INVENTORY_AUDIT_URL_V4 = answering("POST", 200, "{\"status\": true, \"data\": [7]}");
        // the token runs out before the validation: Volley's two tries meet a 401, the one after the refresh passes
        answering("PUT", 401, "{\"error\": {\"message\": \"Access token is invalid or expired\"}}");
        answering("PUT", 401, "{\"error\": {\"message\": \"Access token is invalid or expired\"}}");
        // The third and every later PUT gets 200, following the queue rule in answering.
        answering("PUT", 200, "{\"status\": true, \"data\": true}");
        tap("bt_inventory_subimt_deliver");
        assertEquals("Inventory Audit Created & Validated Successfully", toast());
    }

    @Test
    public void usedProductWhoseUpdateFailsIsToldAsFailed() throws Exception {
        openTheRequestedTransfer();
        // Every write then meets a 500 with an error object, so the chain's first update fails.
        WebserviceEndpoints.WRITE_URL_V4 = answering("PUT", 500, "{\"error\": {\"message\": \"Internal Server Error\"}}");
        // no button of this screen starts the chain of used products today: its first update is sent as the chain sends it
        ((InventoryDetailsFragment) app.fragment()).apiCall.callUpadateUsedProductAPI(new WorkOrdersSearchPartModel(1, "AC Filter", 2, 2, 0, 0), 1);
        settle();
        assertEquals("Something went wrong. Please try again later.", toast());
        // The delivered message never shows, because the chain stops at its first failure.
        assertTrue(app.screen(), !app.screen().contains("The Inventory Request is Delivered."));
    }

    @Test
    public void requestLineWhoseCreationFailsIsToldAsFailed() throws Exception {
        openTheRequestedTransfer();
        // Every creation then meets a 500 with an error object, so the chain's first line fails.
        WebserviceEndpoints.CREATE_URL_V4 = answering("POST", 500, "{\"error\": {\"message\": \"Internal Server Error\"}}");
        // no button of this screen starts the chain of request lines today: its first line is sent as the chain sends it
        ((InventoryDetailsFragment) app.fragment()).apiCall.callCratePartsAPI(new WorkOrdersSearchPartModel(1, "AC Filter", 2, 2, 0, 0), 1);
        settle();
        assertEquals("Something went wrong. Please try again later.", toast());
        // The success message never shows, because the chain stops at its failed first line.
        assertTrue(app.screen(), !app.screen().contains("Request created successfully."));
    }
}
