/*
 * Exercises the asset registry reached from the dashboard tile, with each test against a freshly
 * started backend. Tests sign in as tech, open the registry, and through openAsset and operation
 * reach an asset's details and one of its operations. They then check both the screen text and the
 * record held in the backend store, read through asset. Scanner and RFID reader input comes from
 * the system properties scanner.code and uhf.tags, which a test sets before opening screens and
 * tearDown clears.
 */
package com.telvavan.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;

import host.AppDriver;
import host.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Asset registry from the dashboard tile: home counts and search, details, state operations, move, tag, comments, work orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AssetOperationsTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        // Clearing both properties keeps a code set by one test from being returned by the next
        // test's scans.
        System.clearProperty("uhf.tags");
        System.clearProperty("scanner.code");
        server.stop();
    }

    /** Signs in as tech and opens the Asset Registry tile. */
    private void openRegistry() {
        app.signIn("tech");
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        assertTrue(app.openTile("Asset Registry"));
        // The registry home lives inside the dashboard activity, so the check looks at the current
        // fragment rather than the top activity.
        assertTrue(app.screen(), app.fragment() instanceof AssetRegistryHomeActivity);
    }

    /** Searches the registry home for the asset and opens its details. */
    private void openAsset(String search, String name) {
        openRegistry();
        // Typing filters the home's list; settling lets the filtered rows appear before the
        // asset's name is clicked.
        app.type("et_serch_equ", search);
        app.settle();
        assertTrue(app.screen(), app.click(name));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof AssetDetailsActivity);
    }

    /**
     * Opens the details' operation menu and picks the named entry, settling after each click so
     * the following dialog or screen is present.
     */
    private void operation(String name) {
        assertTrue(app.click("img_show_operation"));
        app.settle();
        assertTrue(app.screen(), app.click(name));
        app.settle();
    }

    /**
     * Reads the record straight from the backend store, so assertions see what the app wrote
     * rather than what it displays.
     */
    private JSONObject asset(int id) {
        return server.store().read("mro.equipment", id);
    }

    @Test
    public void homeShowsTheCountsByStateAndSearchFindsAssets() {
        openRegistry();
        String screen = app.screen();
        // the seed: one in the warehouse, three operative, one in breakdown, one scrapped
        assertTrue(screen, screen.contains("Warehouse | 16.67 % | 1 | Operative Assets | 50 % | 3 | Under Maintenance | 16.67 % | 1 | Scrapped Assets | 16.67 % | 1"));
        app.type("et_serch_equ", "AC");
        app.settle();
        screen = app.screen();
        // The search for AC keeps both assets whose names hold AC and drops DG Set 1.
        assertTrue(screen, screen.contains("AC Unit 101") && screen.contains("Spare AC Unit") && !screen.contains("DG Set 1"));
    }

    @Test
    public void breakdownOperationWritesTheAssetState() {
        openAsset("AC", "AC Unit 101");
        operation("Breakdown");
        // The confirmation dialog must come first; nothing should be written before Continue.
        assertTrue(app.screen(), app.dialog() != null && app.screen().contains("Do you want to mark this asset as in breakdown?"));
        assertTrue(app.click("Continue"));
        app.settle();
        // The store keeps the breakdown state as the code br.
        assertEquals("br", asset(1).optString("state"));
        assertTrue(app.screen(), app.screen().contains("Asset marked as in breakdown"));
        assertTrue(app.click("OK"));
        app.settle();
        // After the success message closes, the details show the new state.
        assertTrue(app.screen(), app.screen().contains("Breakdown"));
    }

    @Test
    public void moveToALocationPickedByLocation() {
        openAsset("AC", "AC Unit 101");
        operation("Move");
        // Move opens its own activity, not a fragment of the dashboard, so the top activity is
        // checked.
        assertEquals(AssetRegistryMoveAssetHomeActivity.class, app.top().getClass());
        assertTrue(app.click("Search by Location"));
        app.settle();
        assertTrue(app.click("Floor 1"));
        app.settle();
        assertTrue(app.click("Next"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Do you want to move this asset to the new location?"));
        assertTrue(app.click("Continue"));
        app.settle();
        // location_id is stored as an array whose first entry is the location id; picking Floor 1
        // gives 2.
        assertEquals(2, asset(1).optJSONArray("location_id").optInt(0));
        assertTrue(app.click("OK"));
        app.settle();
        // The location is shown as its parent and child joined by a slash.
        assertTrue(app.screen(), app.screen().contains("Location | Tower A/Floor 1 |"));
    }

    @Test
    public void moveToALocationScannedByItsCode() {
        // Set before any screen opens, so the scan triggered by Scan QR Code returns this location
        // code.
        System.setProperty("scanner.code", "TA-F1");
        openAsset("Lobby", "Lobby Lights");
        operation("Move");
        assertTrue(app.click("Scan QR Code"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Move Asset"));
        assertTrue(app.click("Continue"));
        app.settle();
        // Asset 3 ends at location 2, the same id Floor 1 gave when picked by hand, so the scanned
        // code resolved to that location.
        assertEquals(2, asset(3).optJSONArray("location_id").optInt(0));
    }

    @Test
    public void tagRfidWritesTheTagTheReaderSees() {
        // The reader reports the single tag named in this property.
        System.setProperty("uhf.tags", "E2000099");
        openAsset("AC", "AC Unit 101");
        operation("Tag RFID");
        assertTrue(app.click("Scan RFID Tag"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("E2000099"));
        assertTrue(app.click("Confirm"));
        app.settle();
        // The RFID tag goes into customer_reference, and tag_status turns to tagged.
        assertEquals("E2000099", asset(1).optString("customer_reference"));
        assertEquals("tagged", asset(1).optString("tag_status"));
        assertTrue(app.screen(), app.screen().contains("Asset Tag Id Updated Successfully"));
    }

    @Test
    public void validateMarksTheAssetValidByTheUser() {
        openAsset("Lobby", "Lobby Lights");
        operation("Validate");
        // The operation button validates without any scan.
        assertTrue(app.click("btn_asset_operation"));
        app.settle();
        assertEquals("Valid", asset(3).optString("validation_status"));
        // validated_by must hold a positive user id; the whole record is the failure message.
        assertTrue(asset(3).toString(), asset(3).optInt("validated_by") > 0);
        assertTrue(asset(3).optString("validated_on").length() > 0);
        // The details header shows the asset's name and its sequence number.
        assertTrue(app.screen(), app.screen().contains("Lobby Lights | TA-E-0003") && app.screen().contains("Validation Status | Valid"));
    }

    @Test
    public void commentIsPostedAndListed() {
        openAsset("AC", "AC Unit 101");
        assertTrue(app.click("Comments"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof AssetCommentsActivity);
        app.type("edit_comment", "Filter cleaned");
        assertTrue(app.click("img_send"));
        app.settle();
        // The domain is a JSON array of field, operator and value triples; exactly one message on
        // asset 1 with this body must exist.
        assertEquals(1, server.store().search("mail.message", "[[\"model\",\"=\",\"mro.equipment\"],[\"res_id\",\"=\",1],[\"body\",\"=\",\"Filter cleaned\"]]").length());
        // The new row pairs the signed-in user's name with the posted text.
        assertTrue(app.screen(), app.screen().contains("Tara Tech | Filter cleaned"));
    }

    @Test
    public void maintenanceOrdersOfTheAssetOpenTheirDetails() {
        // Created before the asset opens, so the order list fetched from the server includes it.
        server.store().create("mro.order", "{\"name\":\"WO/90 AC quarterly PPM\",\"state\":\"ready\",\"maintenance_type\":\"pm\",\"scheduler_type\":\"PPM\",\"type_category\":\"equipment\",\"equipment_id\":1,\"equipment_location_id\":3,\"maintenance_team_id\":1,\"date_scheduled\":\"2024-02-01 04:00:00\",\"company_id\":1}");
        openAsset("AC", "AC Unit 101");
        assertTrue(app.click("View Maintenance Orders"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof AssetWorkOrdersActivity);
        // the asset's PPM orders only
        assertTrue(app.screen(), app.screen().contains("WO/90 AC quarterly PPM") && !app.screen().contains("WO/1 AC not cooling"));
        // Opening the order from the list leads to the shared work order details screen.
        assertTrue(app.click("WO/90 AC quarterly PPM"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof ViewWorkOrderDetailsFragment);
        // The details title carries a leading hash before the order name.
        assertTrue(app.screen(), app.screen().contains("#WO/90 AC quarterly PPM") && app.screen().contains("Asset Number | TA-E-0001"));
    }

    @Test
    public void eachMaintenanceOrderKeepsItsStoredChecklist() {
        // The two orders differ in task_id, 1 and 2, so each has its own checklist to fetch.
        server.store().create("mro.order", "{\"name\":\"WO/90 AC quarterly PPM\",\"state\":\"ready\",\"maintenance_type\":\"pm\",\"scheduler_type\":\"PPM\",\"type_category\":\"equipment\",\"equipment_id\":1,\"equipment_location_id\":3,\"task_id\":1,\"maintenance_team_id\":1,\"date_scheduled\":\"2024-02-01 04:00:00\",\"company_id\":1}");
        server.store().create("mro.order", "{\"name\":\"WO/91 AC filter check\",\"state\":\"ready\",\"maintenance_type\":\"pm\",\"scheduler_type\":\"PPM\",\"type_category\":\"equipment\",\"equipment_id\":1,\"equipment_location_id\":3,\"task_id\":2,\"maintenance_team_id\":1,\"date_scheduled\":\"2024-02-02 04:00:00\",\"company_id\":1}");
        openAsset("AC", "AC Unit 101");
        assertTrue(app.click("View Maintenance Orders"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("WO/90 AC quarterly PPM") && app.screen().contains("WO/91 AC filter check"));
        // Opens the app's local database directly to read what the order list stored.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Each order name keys its own checklist rows; both being non-empty shows the second
        // order's rows did not take the place of the first's.
        assertFalse(helper.getAllChecklist("WO/90 AC quarterly PPM").isEmpty());
        assertFalse(helper.getAllChecklist("WO/91 AC filter check").isEmpty());
    }

    @Test
    public void assetWithoutMaintenanceOrdersSaysSo() {
        openAsset("AC", "AC Unit 101");
        assertTrue(app.click("View Maintenance Orders"));
        app.settle();
        // With no orders for the asset, a message shows and the app stays on the details screen.
        assertTrue(app.screen(), app.screen().contains("No work orders available"));
        assertTrue(app.fragment() instanceof AssetDetailsActivity);
    }

    @Test
    public void replaceWithACodeOfNoAssetSaysSoAndWritesNothing() {
        // A code that matches no asset.
        System.setProperty("scanner.code", "TA-ZZ");
        openAsset("AC", "AC Unit 101");
        operation("Replace");
        assertTrue(app.screen(), app.screen().contains("Scanned QR code is not available for Asset"));
        assertTrue(app.click("Cancel"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof AssetDetailsActivity);
        // The unchanged name shows the failed replace wrote nothing.
        assertEquals("AC Unit 101", asset(1).optString("name"));
    }

    @Test
    public void validateWithANewScannedTagRetagsTheAsset() {
        // The code the scanner returns when a new tag is scanned.
        System.setProperty("scanner.code", "EQ-0103");
        openAsset("Lobby", "Lobby Lights");
        operation("Validate");
        // a long press on the tag badge offers scanning a new tag
        assertTrue(app.find("img_asset_validation_tag").performLongClick());
        app.settle();
        assertTrue(app.screen(), app.click("txt_scan_new_tag"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("EQ-0103"));
        assertTrue(app.click("btn_asset_operation"));
        app.settle();
        // A tag scanned during validation goes into equipment_seq, unlike the RFID tag, which went
        // into customer_reference.
        assertEquals("EQ-0103", asset(3).optString("equipment_seq"));
        assertEquals("tagged", asset(3).optString("tag_status"));
        assertEquals("Valid", asset(3).optString("validation_status"));
        assertTrue(app.screen(), app.screen().contains("Lobby Lights | EQ-0103") && app.screen().contains("Validation Status | Valid"));
    }

    @Test
    public void scannedAssetCodeOpensItsDetailsAndTheStateTileItsList() {
        System.setProperty("scanner.code", "QR-0002");
        openRegistry();
        assertTrue(app.click("Scan QR Code"));
        app.settle();
        // the code is the asset's customer reference
        assertTrue(app.screen(), app.fragment() instanceof AssetDetailsActivity && app.screen().contains("DG Set 1 | TA-E-0002"));
        // Back returns to the registry home, whose state tiles open filtered lists.
        app.back();
        app.settle();
        assertTrue(app.click("Scrapped Assets"));
        app.settle();
        // The scrapped list holds only scrapped assets, so the generator scanned above is absent.
        assertTrue(app.screen(), app.fragment() instanceof AssetsListActivity && app.screen().contains("Old Fan") && !app.screen().contains("DG Set 1"));
    }
}
