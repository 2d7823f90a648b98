package com.telvavan.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvavan.incidents.IncidentCategorySubcategoryListView;
import com.telvavan.incidents.IncidentCreateHomeFragment;
import com.telvavan.incidents.IncidentSelectTypeFragment;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting an incident from the incident management screen: the place by location or QR, the
 * incident type and its category and subcategory. The create screen the category list goes on to
 * (IncidentCreateTicketFragment) is missing from the app, so the report ends at the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ReportIncidentTest {

    private SignedIn s;

    @After
    public void tearDown() {
        System.clearProperty("scanner.code");
        s.server.stop();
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
        assertTrue(s.app.screen(), s.app.screen().contains("Fire | Injury | Property Damage"));
        s.tap("Injury");
        assertTrue(s.app.fragment() instanceof IncidentCategorySubcategoryListView);
        assertEquals("Injury", IncidentSelectTypeFragment.selectIncdentTYPE);
        assertEquals(2, IncidentSelectTypeFragment.selectIncdentTYPEID);
        assertTrue(s.app.screen(), s.app.screen().contains("Lobby"));
        s.tap("Safety");
        s.app.click("Slip and Fall");
        s.app.settle();
        assertTrue(s.app.screen(), s.app.screen().contains("Select"));
    }

    @Test
    public void reportByQrCodeOfASpace() {
        openReport();
        // a space labelled with an asset QR code ("<site>-A-<number>")
        s.server.store().create("mro.equipment.location", "{\"name\": \"Pantry\", \"space_name\": \"Pantry\", \"path_name\": \"Tower A/Floor 1/Pantry\","
                + " \"sequence_asset_hierarchy\": \"TA-A-0006\", \"parent_id\": 2, \"maintenance_team_id\": 3, \"company_id\": 1}");
        System.setProperty("scanner.code", "TA-A-0006");
        s.tap("Scan QR Code");
        assertTrue(s.app.screen(), s.app.fragment() instanceof IncidentSelectTypeFragment);
        assertTrue(ApplicationSettings.read(Utils.REPORT_PROBLEM_ASSETS, "").contains("Pantry"));
        s.tap("Fire");
        assertTrue(s.app.screen(), s.app.screen().contains("Tower A/Floor 1/Pantry"));
    }

    @Test
    public void aCodeThatIsNoSpaceOrAssetIsRefused() {
        openReport();
        System.setProperty("scanner.code", "EQ-0002");
        s.tap("Scan QR Code");
        assertTrue(s.app.fragment() instanceof IncidentCreateHomeFragment);
        assertEquals("This QR code is not an asset or a space code", ShadowToast.getTextOfLatestToast());
    }
}
