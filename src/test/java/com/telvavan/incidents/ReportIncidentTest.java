/*
 * Reports incidents through the report button of incident management, checking each screen on the
 * way and the website.support.ticket a submit creates. The seed holds six tickets, so the new one
 * is read back as record 7. openReport signs in and opens the report home as every test's first
 * step. id reads many-to-one fields and is also used by HXIncidentsTest. The QR tests set the
 * scanner.code system property, which tearDown clears before stopping the server.
 */
package com.telvavan.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telvavan.incidents.IncidentCategorySubcategoryListView;
import com.telvavan.incidents.IncidentCreateHomeFragment;
import com.telvavan.incidents.IncidentSelectTypeFragment;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting an incident from the incident management screen: the place by location or QR, the
 * incident type and its category and subcategory, then the report itself (IncidentCreateTicketFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ReportIncidentTest {

    /**
     * Assigned by openReport, which every test calls first.
     */
    private SignedIn s;

    @After
    public void tearDown() {
        // Clearing it here, not in each test, means a test that fails after setting a code still
        // leaves the property unset.
        System.clearProperty("scanner.code");
        s.server.stop();
    }

    /** A many-to-one field of a stored record, as its id. */
    static int id(JSONObject record, String field) {
        // A set many-to-one field is an [id, name] array, so element 0 is the id; an unset field
        // is no array, so optJSONArray returns null and this throws NullPointerException.
        return record.optJSONArray(field).optInt(0);
    }

    private void openReport() {
        s = new SignedIn("incident");
        s.tap("Incident Management");
        s.tap("report_incidents_btn");
        assertTrue(s.app.fragment() instanceof IncidentCreateHomeFragment);
    }

    @Test
    public void reportByLocationWithTypeCategoryAndSubcategory() {
        openReport();
        s.tap("Search by Location");
        s.tap("Floor 1");
        s.tap("Lobby");
        s.tap("Next");
        assertTrue(s.app.fragment() instanceof IncidentSelectTypeFragment);
        // The type screen lists the three seeded types in this order.
        assertTrue(s.app.screen(), s.app.screen().contains("Fire | Injury | Property Damage"));
        s.tap("Injury");
        assertTrue(s.app.fragment() instanceof IncidentCategorySubcategoryListView);
        // The picked type is kept in static fields of IncidentSelectTypeFragment, which the later
        // screens of the flow read.
        assertEquals("Injury", IncidentSelectTypeFragment.selectIncdentTYPE);
        assertEquals(2, IncidentSelectTypeFragment.selectIncdentTYPEID);
        assertTrue(s.app.screen(), s.app.screen().contains("Lobby"));
        s.tap("Safety");
        // Checking a subcategory only marks it; Select then carries it to the report screen.
        s.app.click("Slip and Fall");
        s.app.settle();
        s.tap("Select");
        assertTrue(s.app.screen(), s.app.fragment() instanceof IncidentCreateTicketFragment);
        assertTrue(s.app.screen(), s.app.screen().contains("Slip and Fall"));

        // the subject and the description are required
        s.app.type("edt_desc", "Visitor slipped on the wet lobby floor");
        s.tap("btn_submit");
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        s.app.type("edt_subject", "Slip in the lobby");
        s.app.type("edt_desc", "");
        s.tap("btn_submit");
        assertEquals("Please enter the description", ShadowToast.getTextOfLatestToast());
        // Neither refused submit creates a ticket, so the store still holds only the six seeded
        // ones.
        assertEquals(6, s.server.store().search("website.support.ticket", "[]").length());

        s.app.type("edt_desc", "Visitor slipped on the wet lobby floor");
        s.tap("btn_submit");
        JSONObject ticket = s.server.store().read("website.support.ticket", 7);
        assertEquals("Slip in the lobby", ticket.optString("subject"));
        // issue_type "incident" marks the ticket as an incident report, not another kind of
        // support ticket.
        assertEquals("incident", ticket.optString("issue_type"));
        assertEquals(2, id(ticket, "incident_type_id"));
        assertEquals(5, id(ticket, "category_id"));
        assertEquals(6, id(ticket, "sub_category_id"));
        assertEquals(4, id(ticket, "asset_id"));
        assertTrue(s.app.screen(), s.app.screen().contains("REPORT AN INCIDENT"));

        // closing the sheet goes back to incident management, which lists and counts it
        s.tap("Close");
        // The open count is 2: the seeded open ticket plus the new one.
        assertTrue(s.app.screen(), s.app.fragment().getParentFragment() instanceof IncidentsTabFragment);
        assertEquals("2", ((TextView) s.app.find("txt_open")).getText().toString());
        s.tap("txt_open");
        assertTrue(s.app.screen(), s.app.screen().contains("TKT7 - Injury"));
    }

    @Test
    public void reportByQrCodeOfASpace() {
        openReport();
        // the seed's Pantry is labelled with an asset QR code ("<site>-A-<number>")
        System.setProperty("scanner.code", "TA-A-0006");
        s.tap("Scan QR Code");
        assertTrue(s.app.screen(), s.app.fragment() instanceof IncidentSelectTypeFragment);
        // The scanned asset is saved in application settings under REPORT_PROBLEM_ASSETS, which
        // the later screens read.
        assertTrue(ApplicationSettings.read(Utils.REPORT_PROBLEM_ASSETS, "").contains("Pantry"));
        s.tap("Fire");
        // As in the location flow, "Fire" is tapped first as the type and then as its category.
        assertTrue(s.app.screen(), s.app.screen().contains("Tower A/Floor 1/Pantry"));
        s.tap("Fire");
        s.app.click("Smoke Detected");
        s.app.settle();
        s.tap("Select");
        s.app.type("edt_subject", "Smoke in the pantry");
        s.app.type("edt_desc", "Toaster left on");
        s.tap("btn_submit");
        JSONObject ticket = s.server.store().read("website.support.ticket", 7);
        assertEquals("Smoke in the pantry", ticket.optString("subject"));
        assertEquals(6, id(ticket, "asset_id"));
        assertEquals(1, id(ticket, "incident_type_id"));
    }

    @Test
    public void aCodeThatIsNoSpaceOrAssetIsRefused() {
        openReport();
        System.setProperty("scanner.code", "TA-F1-LB");
        s.tap("Scan QR Code");
        // A code matching neither form keeps the report home showing and only toasts.
        assertTrue(s.app.fragment() instanceof IncidentCreateHomeFragment);
        assertEquals("This QR code is not an asset or a space code", ShadowToast.getTextOfLatestToast());
    }
}
