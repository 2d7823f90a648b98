/*
 * Drives the EHS hazards screens through a SignedIn session, which carries the driver as app and
 * the backend as server. Tests report a hazard at the Lobby picked by location and check the
 * stored hx.ehs_hazards record and its attachment. Other tests check the form's required fields
 * and open a listed hazard with its status log. tearDown stops the session's server, so every test
 * must assign s first. The last test stops the server in the middle of a submit and checks that
 * one failure toast shows per photo.
 */
package com.telvavan.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvavan.ehs.EHSHazardsCreateFragment;
import com.telvavan.ehs.EHSViewDetailsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** EHS hazards from the dashboard tile: report one by location, list and view them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class EHSHazardsTest {

    private SignedIn s;

    @After
    public void tearDown() {
        s.server.stop();
    }

    /** Hazards tile, then a space picked by location, up to the report form. */
    private void openReportForm() {
        // A new session for the user "incident". The form is reached through labels and ids alone.
        s = new SignedIn("incident");
        s.tap("Hazards");
        s.tap("Search by Location");
        s.tap("Floor 1");
        s.tap("Lobby");
        s.tap("Next");
        assertTrue(s.app.fragment() instanceof EHSHazardsCreateFragment);
    }

    /** On the report form: a cleaning slip hazard, titled and described. */
    private void describeASlipHazard() {
        s.tap("layout_issue_type");
        s.tap("Cleaning");
        s.tap("sub_category_layout");
        s.tap("Slip hazard");
        // The subject goes into the field with id txt_severity, and the stored record's name takes
        // this text.
        s.app.type("txt_severity", "Spilled oil at the entrance");
        s.app.type("edt_desc", "Oil leaked from a trolley");
    }

    @Test
    public void reportAHazardByLocationWithTypeCategoryAndPhoto() {
        openReportForm();
        describeASlipHazard();
        s.tap("attach_imageview");
        s.tap("ll_select_from_cemera");
        s.tap("imgCapture");
        s.tap("Use Photo");
        s.tap("Submit");
        assertTrue(s.app.screen(), s.app.screen().contains("The EHS Hazard has been created successfully"));
        s.tap("OK");

        JSONArray stored = s.server.store().search("hx.ehs_hazards", "[[\"name\",\"=\",\"Spilled oil at the entrance\"]]");
        assertEquals(1, stored.length());
        JSONObject hazard = stored.optJSONObject(0);
        assertEquals("Oil leaked from a trolley", hazard.optString("description"));
        // category_id and incident_type_id arrive as arrays whose second item is the linked
        // record's name.
        assertEquals("Cleaning", hazard.optJSONArray("category_id").optString(1));
        assertEquals("Slip hazard", hazard.optJSONArray("incident_type_id").optString(1));
        assertEquals(4, hazard.optJSONArray("asset_id").optInt(0));
        assertEquals("Reported", hazard.optString("state"));
        // One attachment, for the one camera photo.
        assertEquals(1, s.server.store().search("ir.attachment",
                "[[\"res_model\",\"=\",\"hx.ehs_hazards\"],[\"res_id\",\"=\"," + hazard.optInt("id") + "]]").length());
        // back on the hazards home, counted with the others of this month
        assertTrue(s.app.screen(), s.app.screen().contains("This month total Hazards:3"));
    }

    @Test
    public void aHazardNeedsItsCategoryAndSubject() {
        openReportForm();
        s.tap("Submit");
        // Category is checked before subject: the second submit, made with a category, is refused
        // for the missing subject.
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        s.tap("layout_issue_type");
        s.tap("Electrical");
        s.tap("sub_category_layout");
        s.tap("Electrical hazard");
        s.tap("Submit");
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        // The store still holds 3 hazards, so neither refused submit created one.
        assertEquals(3, s.server.store().search("hx.ehs_hazards", "[]").length());
    }

    @Test
    public void listHazardsOfAStateAndViewOneWithItsStatusLog() {
        s = new SignedIn("incident");
        s.tap("Hazards");
        s.tap("Acknowledged");
        assertTrue(s.app.screen(), s.app.screen().contains("HZ/3"));
        s.tap("Exposed wiring in DG room");
        assertTrue(s.app.fragment() instanceof EHSViewDetailsFragment);
        assertTrue(s.app.screen(), s.app.screen().contains("Ira Incident"));
        s.tap("Status Logs");
        s.tap("Reported");
        assertTrue(s.app.screen(), s.app.screen().contains("Reported from the floor walk"));
        assertTrue(s.app.screen(), s.app.screen().contains("Tara Tech"));
    }

    @Test
    public void tellsOfEachPhotoOfAHazardThatCouldNotBeUploaded() throws InterruptedException {
        openReportForm();
        describeASlipHazard();
        for (int k = 0; k < 2; k++) {
            s.tap("attach_imageview");
            s.tap("ll_select_from_galary");
        }
        int toasts = ShadowToast.shownToastCount();
        // A plain click, not a tap, so the server can be stopped while the submit is still under
        // way.
        s.app.click("Submit");
        // the network drops once the hazard is stored, before its photos go up
        for (int k = 0; k < 200 && s.server.store().search("hx.ehs_hazards", "[[\"name\",\"=\",\"Spilled oil at the entrance\"]]").length() == 0; k++) {
            // Waits up to 200 rounds of 50 ms, about 10 s, for the hazard record to appear.
            Thread.sleep(50);
        }
        Thread.sleep(1000);
        s.server.stop();
        s.app.settle();
        assertTrue(s.app.screen(), s.app.screen().contains("The EHS Hazard has been created successfully"));
        // each of the two photos is tried and told
        s.waitFor(() -> ShadowToast.shownToastCount() >= toasts + 2);
        // Exactly two more toasts, one per photo, with the failure message last.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("A photo could not be uploaded.", ShadowToast.getTextOfLatestToast());
    }
}
