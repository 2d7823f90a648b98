/*
 * Runs an asset audit of Floor 1 from the registry home, with the UHF reader's tags supplied by
 * the uhf.tags system property, then checks the summary counts on screen and the audit lines filed
 * in the backend. Each test sets its tags, opens the audit with openAuditOfFloor1, reads with
 * readTags and then completes the audit. The tag list must be in place before readTags runs, and a
 * fresh server per test means audit lines never carry over between tests.
 */
package com.telvavan.assetAudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.asset.AssetRegistryHomeActivity;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Asset audit: the registry home's audit button, a location, the UHF reader's tags, the audit lines. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AssetAuditTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        // Cleared because system properties outlive the test; otherwise the next test would read
        // these tags too.
        System.clearProperty("uhf.tags");
        server.stop();
    }

    /** Signs in as tech, opens the Asset Registry tile and the audit of Floor 1. */
    private void openAuditOfFloor1() {
        app.signIn("tech");
        assertTrue(app.openTile("Asset Registry"));
        assertTrue(app.screen(), app.fragment() instanceof AssetRegistryHomeActivity);
        // The floating audit button opens a choice, where Perform Asset Audit leads to the
        // location search.
        assertTrue(app.click("float_perform_asset_audit"));
        app.settle();
        assertTrue(app.click("Perform Asset Audit"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof AssetSearchByLocaionFragment);
        assertTrue(app.click("Floor 1"));
        app.settle();
        assertTrue(app.click("Next"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof AssetInventoryReadFragment);
    }

    /** Starts the inventory, lets the app's read loop run (it reposts itself until stopped), stops it. */
    private void readTags() {
        assertTrue(app.click("Start Inventory"));
        app.settle();
        assertTrue(app.screen(), app.click("Stop Inventory"));
        app.settle();
    }

    @Test
    public void auditFiledAvailableMissedAndMisplacedAssets() throws Exception {
        // DG Set 1 stands on Floor 1 with tag E2000017; AC Unit 101 (tag E2000018) belongs in Room 101
        server.store().write("mro.equipment", 2, "{\"customer_reference\":\"E2000017\"}");
        // Both customer references are set before the audit opens, so the tag list below names one
        // asset standing on the floor and one that belongs elsewhere.
        server.store().write("mro.equipment", 1, "{\"customer_reference\":\"E2000018\"}");
        System.setProperty("uhf.tags", "E2000017,E2000018");
        openAuditOfFloor1();
        // Floor 1 holds two assets: DG Set 1 and Old Fan.
        assertTrue(app.screen(), app.screen().contains("Total Assets to be Audited : 2"));
        readTags();
        // Worked through: E2000017 is DG Set 1, which is on the floor, so Available is 1; Old
        // Fan's tag is not in the list, so Not Scanned is 1; E2000018 is AC Unit 101 from another
        // room, so Other Tags is 1.
        assertTrue(app.screen(), app.screen().contains("Available Assets | 1 | Not Scanned Assets | 1 | Other Tags | 1"));
        assertTrue(app.click("btn_complete_audit"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Asset audit completed successfully"));
        JSONArray lines = server.store().search("hx.asset.audit_lines", "[]");
        // Three lines: one for each floor asset, plus one for the asset read away from its place.
        assertEquals(lines.toString(), 3, lines.length());
        assertEquals(1, server.store().search("hx.asset.audit_lines", "[[\"equipment_id\",\"=\",2],[\"state\",\"=\",\"Available\"]]").length());
        assertEquals(1, server.store().search("hx.asset.audit_lines", "[[\"state\",\"=\",\"Missed\"]]").length());
        // current_location_id 2 is Floor 1, where the misplaced asset was read.
        assertEquals(1, server.store().search("hx.asset.audit_lines", "[[\"equipment_id\",\"=\",1],[\"state\",\"=\",\"Misplaced\"],[\"current_location_id\",\"=\",2]]").length());
    }

    @Test
    public void aStrayTagStillFilesTheAuditOfTheFloorsAssets() {
        // Old Fan stands on Floor 1 with the seed's tag E2000005; E2000017 is the tag of no asset
        System.setProperty("uhf.tags", "E2000005,E2000017");
        openAuditOfFloor1();
        readTags();
        // E2000005 makes Old Fan available, DG Set 1 goes unscanned, and E2000017 counts as an
        // other tag because no asset carries it in this test.
        assertTrue(app.screen(), app.screen().contains("Available Assets | 1 | Not Scanned Assets | 1 | Other Tags | 1"));
        assertTrue(app.click("btn_complete_audit"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Asset audit completed successfully"));
        JSONArray lines = server.store().search("hx.asset.audit_lines", "[]");
        // Only two lines: the stray tag adds to the Other Tags count but files no line of its own.
        assertEquals(lines.toString(), 2, lines.length());
        assertEquals(1, server.store().search("hx.asset.audit_lines", "[[\"equipment_id\",\"=\",5],[\"state\",\"=\",\"Available\"]]").length());
        assertEquals(1, server.store().search("hx.asset.audit_lines", "[[\"equipment_id\",\"=\",2],[\"state\",\"=\",\"Missed\"]]").length());
    }

    @Test
    public void anAuditWithNoTagReadFilesEveryAssetOfTheFloorAsMissed() {
        // no tag answers the reader: Old Fan and DG Set 1 of Floor 1 are both not scanned
        openAuditOfFloor1();
        readTags();
        assertTrue(app.click("btn_complete_audit"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Asset audit completed successfully"));
        // Both floor assets are filed as Missed even though nothing was read.
        assertEquals(2, server.store().search("hx.asset.audit_lines", "[[\"state\",\"=\",\"Missed\"]]").length());
    }
}
