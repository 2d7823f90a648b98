/*
 * Drives the universal search, opened from the dashboard's floating button, against a local
 * backend under Robolectric. A scanned code is fed through the "scanner.code" system property
 * before the scan button is clicked, and RFID tags through "uhf.tags". Both are cleared in
 * tearDown, because system properties live for the whole JVM and would carry into the next test.
 * The tests cover raising a ticket for a scanned space, a space's details, inspections for a space
 * and for an asset, a space without an asset category, and RFID reading that goes on after the
 * trigger is let go.
 */
package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendServer;

import com.telvavan.helpdesktickets.CreateNewTicketActvity;
import com.telvavan.helpdesktickets.HelpdeskEquipmentCategoryDetailsActivity;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionChecklist;
import com.telvavan.universalsearch.UniversalSearchFragment;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Universal search, from the dashboard's search button, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class UniversalSearchTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
        // Without these two lines, a code or tag from one test would still be read in the next.
        System.clearProperty("scanner.code");
        System.clearProperty("uhf.tags");
    }

    private void signInAndScan(String code) {
        app.signIn("tech");
        app.click("float_universal_search");
        app.settle();
        assertEquals(UniversalSearchFragment.class, app.fragment().getClass());
        // Set before the click so the scan picks up this code.
        System.setProperty("scanner.code", code);
        app.click("layout_scan_qr");
        app.settle();
    }

    @Test
    public void raisesATicketForAScannedSpace() {
        signInAndScan("TA-F1-101");
        assertTrue(app.screen(), app.screen().contains("Room 101"));
        app.click("Raise a Ticket");
        app.settle();
        // Picks the Floor Cleaning sub-category, then confirms the choice with btn_select.
        app.click("Floor Cleaning");
        app.click("btn_select");
        app.settle();
        assertEquals(app.screen(), CreateNewTicketActvity.class, app.fragment().getClass());
        app.type("edt_desc", "Stain on the carpet of Room 101");
        app.click("btn_submit");
        app.settle();
        JSONArray raised = server.store().search("website.support.ticket", "[[\"subject\",\"=\",\"Stain on the carpet of Room 101\"]]");
        assertEquals(1, raised.length());
        JSONObject t = raised.optJSONObject(0);
        // Both fields are pairs, and the ticket must carry asset id 3 and sub-category id 4 as
        // their first items.
        assertEquals(3, t.optJSONArray("asset_id").optInt(0));
        assertEquals(4, t.optJSONArray("sub_category_id").optInt(0));
    }

    @Test
    public void opensTheDetailsOfASpaceAndTheInspectionsOfAnAsset() {
        signInAndScan("TA-F1-101");
        app.click("View Details");
        app.settle();
        assertEquals(HelpdeskEquipmentCategoryDetailsActivity.class, app.fragment().getClass());
        // The details show the space's code and its category with a count of 1.
        assertTrue(app.screen(), app.screen().contains("#TA-F1-101") && app.screen().contains("HVAC / Air Conditioner (1)"));
        app.back();
        app.settle();

        // no inspection is scheduled for the room
        app.click("layout_scan_qr");
        app.settle();
        app.click("Perform Inspection Checklist");
        app.settle();
        assertEquals("No inspections are scheduled for this Space TA-F1-101", ShadowToast.getTextOfLatestToast());

        // the customer reference of AC Unit 101 leads to its inspections
        System.setProperty("scanner.code", "QR-0001");
        // Scanned as a customer reference rather than a code, so the search must also match on
        // that field.
        app.click("layout_scan_qr");
        app.settle();
        app.click("Perform Inspection Checklist");
        app.settle();
        assertEquals(app.screen(), FragmentInspectionChecklist.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("AC Unit 101 (TA-E-0001)") && app.screen().contains("Daily Rounds"));
    }

    @Test
    public void offersTheActionsOfAScannedSpaceWithoutACategory() {
        // the lobby has a team but no asset category
        signInAndScan("TA-F1-LB");
        // The Raise a Ticket action is offered even though the lobby has no asset category.
        assertTrue(app.screen(), app.screen().contains("Lobby") && app.screen().contains("Raise a Ticket"));
    }

    /** The handheld's trigger key, pressed or let go, as the broadcast the device sends. */
    private void trigger(boolean down) {
        // Builds the same broadcast the handheld sends. keydown tells a press from a release, and
        // run(300) gives the receiver time to act.
        Intent key = new Intent("android.rfid.FUN_KEY");
        key.putExtra("keyCode", 134);
        key.putExtra("keydown", down);
        RuntimeEnvironment.getApplication().sendBroadcast(key);
        app.run(300);
    }

    @Test
    public void keepsReadingRfidOnceTheTriggerIsLetGo() {
        app.signIn("tech");
        app.click("float_universal_search");
        app.settle();
        app.click("layout_asset_filter");
        // Waits 500 ms of app time for the RFID option to come up.
        app.run(500);
        assertTrue(app.screen(), app.screen().contains("Read from RFID Tag"));
        // a press starts reading, letting go leaves it reading; Old Fan's tag comes in range after
        trigger(true);
        trigger(false);
        // The tag shows up only after the trigger is let go, so it is found only if reading is
        // still going on.
        System.setProperty("uhf.tags", "E2000005");
        app.run(1000);
        app.settle();
        // Reaching the inspection checklist shows the late tag was read and led to that asset's
        // inspections.
        assertEquals(app.screen(), FragmentInspectionChecklist.class, app.fragment().getClass());
    }
}
