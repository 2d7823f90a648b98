/*
 * Opens the Air Quality tile as the tech user against a BackendServer created per test, and checks
 * the readings screen reached either by text search or by a scanned code. The scan path takes its
 * code from the scanner.code system property, which tearDown clears so that it cannot leak into a
 * later test. One test also raises a ticket from the space's operations and reads it back from the
 * store.
 */
package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.airquality.FragmentAirQualityDetails;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Air quality, from the dashboard tile, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AirQualityTest {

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
        // Cleared even for tests that never set it, so every test starts without a scanned code.
        System.clearProperty("scanner.code");
    }

    private void signInAndOpenAirQuality() {
        app.signIn("tech");
        app.openTile("Air Quality");
    }

    @Test
    public void findsASpaceByTextAndOpensItsReadings() {
        signInAndOpenAirQuality();
        // The filter text must keep spaces whose path has Floor in it and drop those that don't,
        // such as Lobby.
        app.type("et_serch_equ", "Floor");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Tower A/Floor 1"));
        assertTrue(app.screen(), !app.screen().contains("Lobby"));

        // a space opens its readings through its child spaces
        app.click("Floor 1");
        app.settle();
        assertEquals(app.screen(), FragmentAirQualityDetails.class, app.fragment().getClass());
    }

    @Test
    public void showsTheGaugesOfAScannedSpaceAndRaisesATicket() {
        signInAndOpenAirQuality();
        // Set before the scan icon is clicked, so that the click finds TA-F1 as the scanned code.
        System.setProperty("scanner.code", "TA-F1");
        app.click("layout_scan_qr");
        app.settle();
        assertEquals(app.screen(), FragmentAirQualityDetails.class, app.fragment().getClass());
        // the latest reading of its sensor (Room 101), against the space's thresholds
        String screen = app.screen();
        // The reading time is expected with its (IST) zone suffix, and the gauges as formatted
        // values with their band labels, for example 62.0 with Good and 74.00 with Comfortable.
        assertTrue(screen, screen.contains("2024-01-16 10:30 (IST)"));
        assertTrue(screen, screen.contains("62.0") && screen.contains("Good") && screen.contains("Impact : Fresh air"));
        assertTrue(screen, screen.contains("Temperature") && screen.contains("74.00") && screen.contains("Comfortable"));

        // a ticket for the space, from its operations
        app.click("img_show_operation");
        app.settle();
        app.click("Raise a Ticket");
        app.settle();
        app.click("Floor Cleaning");
        // The category and its confirm are clicked back to back, with no settle between, as a
        // single choice.
        app.click("btn_select");
        app.settle();
        app.type("edt_desc", "Stuffy air on floor 1");
        app.click("btn_submit");
        app.settle();
        // The description typed into edt_desc is searched as the ticket's subject; exactly one
        // ticket must exist, with 2 as the first element of its asset_id.
        JSONArray raised = server.store().search("website.support.ticket", "[[\"subject\",\"=\",\"Stuffy air on floor 1\"]]");
        assertEquals(1, raised.length());
        assertEquals(2, raised.optJSONObject(0).optJSONArray("asset_id").optInt(0));
    }
}
