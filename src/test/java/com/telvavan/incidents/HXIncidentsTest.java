/*
 * Drives the HX incidents screens through a SignedIn session as the user "incident", and checks
 * both the screens and the hx.incident records the store holds. Incidents are counted and listed
 * by state, opened with their injuries and remediation, and reported either at a location or at a
 * scanned asset. One test holds the app's Volley request queue while the session is expired and
 * the screen is rebuilt under an open sheet, then checks that the form still shows. tearDown stops
 * the session's server, so each test must assign s.
 */
package com.telvavan.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.telvavan.incidents.hxincident.HXIncidentCreateHomeFragment;
import com.telvavan.incidents.hxincident.HXIncidentCreateTicketFragment;
import com.telvavan.incidents.hxincident.HXIncidentSearchByLocaionFragment;
import com.telvavan.utils.AppController;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * HX incidents from the "Incidents" tile: counted by state, listed and viewed, and reported
 * (HXIncidentCreateTicketFragment) at a place picked by location or by a scanned code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HXIncidentsTest {

    private SignedIn s;

    @After
    public void tearDown() {
        s.server.stop();
    }

    @Test
    public void listIncidentsOfAStateAndViewOneWithItsInjuriesAndAnalysis() {
        s = new SignedIn("incident");
        s.tap("Incidents");
        assertTrue(s.app.screen(), s.app.screen().contains("This month total incidents:3"));
        s.tap("Analyzed");
        assertTrue(s.app.screen(), s.app.screen().contains("INC/2"));
        s.tap("Staff slipped near the pantry");
        assertTrue(s.app.screen(), s.app.screen().contains("Slip and fall"));
        s.tap("Injuries");
        assertTrue(s.app.screen(), s.app.screen().contains("Anita Rao"));
        s.tap("Remediation");
        assertTrue(s.app.screen(), s.app.screen().contains("Root cause analysis"));
    }

    @Test
    public void reportAnIncidentByLocationWithItsTypeCategoryAndSubcategory() {
        s = new SignedIn("incident");
        s.tap("Incidents");
        s.tap("Search by Location");
        assertTrue(s.app.fragment() instanceof HXIncidentSearchByLocaionFragment);
        s.tap("Floor 1");
        s.tap("Lobby");
        assertTrue(s.app.screen(), s.app.screen().contains("Tower A/Floor 1/Lobby"));
        s.tap("Next");
        assertTrue(s.app.screen(), s.app.fragment() instanceof HXIncidentCreateTicketFragment);

        // the configuration asks for a type: the type sheet, then the type's category and its subcategory
        s.app.type("edt_subject", "Sparks from the lobby panel");
        s.app.type("edt_desc", "Smell of burning near the reception");
        s.tap("btn_submit");
        // Subject and description alone are refused until an issue type is picked.
        assertEquals("Please select the issue type", ShadowToast.getTextOfLatestToast());
        s.tap("layout_issue_type");
        s.tap("Fire");
        s.tap("category_layout");
        // This second "Fire" is the category, picked on the sheet that category_layout opens.
        s.tap("Fire");
        s.tap("layout_subcategory");
        s.tap("Electrical fire");
        s.tap("btn_submit");

        // The new incident is read back as record 4, which matches INC/4 in the list below.
        JSONObject incident = s.server.store().read("hx.incident", 4);
        assertEquals("Sparks from the lobby panel", incident.optString("name"));
        // ReportIncidentTest.id gives the id of the record a relational field links to.
        assertEquals(1, ReportIncidentTest.id(incident, "incident_type_id"));
        assertEquals(4, ReportIncidentTest.id(incident, "category_id"));
        assertEquals(1, ReportIncidentTest.id(incident, "sub_category_id"));
        assertEquals(4, ReportIncidentTest.id(incident, "asset_id"));
        // Close returns to the incidents home, whose monthly count now includes the new incident.
        s.tap("Close");
        assertTrue(s.app.fragment() instanceof HXIncidentCreateHomeFragment);
        assertTrue(s.app.screen(), s.app.screen().contains("This month total incidents:4"));
        s.tap("Reported");
        assertTrue(s.app.screen(), s.app.screen().contains("INC/4 | Reported | Sparks from the lobby panel"));
    }

    @Test
    public void reportAnIncidentOnAScannedAsset() {
        openTheTicketOfAScannedAsset();
        assertTrue(s.app.screen(), s.app.screen().contains("Fire Panel"));
        s.tap("layout_issue_type");
        s.tap("Injury");
        s.app.type("edt_subject", "Burn at the fire panel");
        s.app.type("edt_desc", "Hand burnt on the panel door");
        s.tap("btn_submit");
        JSONObject incident = s.server.store().read("hx.incident", 4);
        // A scanned asset gives an incident of type equipment, linked through equipment_id.
        assertEquals("equipment", incident.optString("type_category"));
        assertEquals(7, ReportIncidentTest.id(incident, "equipment_id"));
        assertEquals(2, ReportIncidentTest.id(incident, "incident_type_id"));
    }

    @Test
    public void issueTypeSheetOfATurnedScreenWhoseRequestFailsIsLeftAlone() throws Exception {
        openTheTicketOfAScannedAsset();
        // the session has run out, and the phone's network holds the type request while the
        // screen turns under the open type sheet
        s.server.expireTokens();
        // getRequestQueue is called through reflection with setAccessible on the AppController
        // instance.
        java.lang.reflect.Method queueOf = AppController.class.getDeclaredMethod("getRequestQueue");
        queueOf.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueOf.invoke(AppController.getInstance());
        // Stopping the Volley queue holds the requests queued on it, including the type request
        // the click below starts, until start is called.
        queue.stop();
        try {
            assertTrue(s.app.click("layout_issue_type"));
            s.app.run(500);
            // Rebuilds the activity with the type sheet open, as a screen turn does.
            s.app.top().recreate();
            s.app.run(500);
        } finally {
            // Restarted in finally, so the held request is released even when an assertion above
            // fails. Once released, it meets the expired token.
            queue.start();
        }
        // Gives the released request 2 s of app time to fail and be handled.
        s.app.run(2000);
        assertTrue(s.app.screen(), s.app.fragment() instanceof HXIncidentCreateTicketFragment);
    }

    /** Signs in as incident and scans the fire panel TA-E-0007, which opens a new ticket on it. */
    private void openTheTicketOfAScannedAsset() {
        s = new SignedIn("incident");
        s.tap("Incidents");
        // The scan reads this property. The finally clears it at once, because this class's
        // tearDown does not.
        System.setProperty("scanner.code", "TA-E-0007");
        try {
            s.tap("Scan QR");
        } finally {
            System.clearProperty("scanner.code");
        }
        assertTrue(s.app.screen(), s.app.fragment() instanceof HXIncidentCreateTicketFragment);
    }
}
