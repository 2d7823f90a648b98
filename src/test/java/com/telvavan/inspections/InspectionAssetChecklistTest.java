/*
 * Scans asset codes from the inspection schedule tile and runs a grouped inspection, checking the
 * screens and what the app saves locally for later sync. Each test starts its own server and
 * points the app at it, then signs in as "tech" through InspectionScreens. The scanned code is fed
 * through the scanner.code system property, which tearDown clears. In the group run, one asset is
 * answered and the run continues to the next. Only after the last asset and the confirm dialog are
 * both answers saved as unsynced captures.
 */
package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionChecklist;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionDetails;

import host.AppDriver;
import host.AppHost;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The checklists of one asset: scanned from the dashboard, with today's statuses from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionAssetChecklistTest {

    private BackendServer server;
    /**
     * JUnit builds a new test instance each time, so every test drives a new AppDriver.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        // This runs before any sign-in so the app talks to this test's server.
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        System.clearProperty("scanner.code");
        server.stop();
    }

    @Test
    public void scannedAssetListsItsInspectionsAndRunsItsGroup() {
        InspectionScreens.signIn(app, "tech");
        app.openTile("Inspection Schedule");

        // a code with no inspection of the user's teams
        System.setProperty("scanner.code", "EQ-0009");
        app.click("layout_scan_qr");
        app.settle();
        // An unmatched code is refused with a toast naming the scanned code, and the screen stays.
        assertEquals("No inspections are scheduled for this Space EQ-0009", ShadowToast.getTextOfLatestToast());

        System.setProperty("scanner.code", "TA-E-0002");
        app.click("layout_scan_qr");
        app.settle();
        // The class is compared exactly, so a subclass of the checklist fragment would fail this
        // check.
        assertEquals(FragmentInspectionChecklist.class, app.fragment().getClass());
        // before its 2 PM start the row also counts the hours left
        assertTrue(app.screen(), app.screen().contains("DG Set 1 (TA-E-0002) | Power Checks | 2 | DG Set 1 | Tower A/Floor 1 | 1 times a day | "));
        // the row starts collapsed: a tap shows its day schedule
        app.click("Show Full Day Schedule");
        app.settle();
        // The expanded schedule shows the single 02:00 slot of this once-a-day checklist.
        assertTrue(app.screen(), app.screen().contains(" | 02:00 | "));

        // the DG set's schedule leads a group: the DG set, then the fan in its room
        app.click("02:00");
        app.settle();
        assertEquals(FragmentInspectionDetails.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("Lobby Inspection | DG Set 1 (TA-E-0002) | 2 | 0% | 1/2"));
        app.type("et_input", "Clean");
        app.click("radio_yes");
        app.settle();
        // After the first asset's answer, the screen offers the group's next asset instead of
        // finishing.
        assertTrue(app.screen(), app.screen().contains("Click Continue to proceed: Old Fan (TA-E-0005)"));
        app.click("btn_next_inspection");
        app.settle();
        // Progress goes from 0% to 50% once one of the group's two assets is answered.
        assertTrue(app.screen(), app.screen().contains("Lobby Inspection | Old Fan (TA-E-0005) | 2 | 50% | 1/2"));
        // nothing is saved before the last asset of the group is done
        assertEquals(0, new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList().size());
        app.type("et_input", "Noisy");
        app.click("radio_no");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Inspection is completed | Old Fan (TA-E-0005) | Submit to complete inspection"));
        app.click("btn_next_inspection");
        app.settle();
        // Confirming the dialog is what saves the captures and returns to the checklist list.
        app.click("buttonAOK");
        app.settle();

        assertEquals(FragmentInspectionChecklist.class, app.fragment().getClass());
        ArrayList<InspectionCheclistCapturedModel> captured = new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList();
        assertEquals(2, captured.size());
        // Captures come back in group order, the DG set's schedule 3 first and then the fan's
        // schedule 4.
        assertEquals(3, captured.get(0).getScheduledId());
        assertEquals(4, captured.get(1).getScheduledId());
        // getStrValues holds the answers as JSON text, so a contains check finds each typed
        // remark.
        assertTrue(captured.get(0).getStrValues(), captured.get(0).getStrValues().contains("\"answer_common\":\"Clean\""));
        assertTrue(captured.get(1).getStrValues(), captured.get(1).getStrValues().contains("\"answer_common\":\"Noisy\""));
    }

    @Test
    public void searchWidenedAfterATypoFindsTheChecklistAgain() {
        InspectionScreens.signIn(app, "tech");
        app.openTile("Inspection Schedule");
        System.setProperty("scanner.code", "TA-E-0002");
        app.click("layout_scan_qr");
        app.settle();
        app.click("filter_inspection_search");
        app.settle();
        // The typo hides the row. Replacing it with a shorter query brings the row back, so the
        // filter runs on the full list each time, not on the last result.
        app.type("search_src_text", "Powerx");
        app.settle();
        assertFalse(app.screen(), app.screen().contains("Power Checks | 2 | DG Set 1"));
        app.type("search_src_text", "Power");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Power Checks | 2 | DG Set 1"));
    }
}
