/*
 * Walks from the dashboard's Upcoming card to the status list and applies its filter sheet. It
 * tries single inspections only, group inspections only, and enforced time, then clears that last
 * filter with its chip. The private filter helper always resets the sheet before picking a choice.
 * Each filter is therefore checked on its own, not combined with the one before.
 */
package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.inspectionchecklists_version_two.FragmentInspectionChecklistDashboardStatus;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Inspections by status (dashboard card → status list) and the list's filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionStatusListTest {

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
    }

    @Test
    public void upcomingListFiltersBySingleGroupAndEnforcedTime() {
        InspectionScreens.signIn(app, "tech");
        app.openTile("Inspection Schedule");
        app.click("layout_overall_upcoming");
        app.settle();
        assertEquals(FragmentInspectionChecklistDashboardStatus.class, app.fragment().getClass());
        String screen = app.screen();
        // the DG set heads a group of two assets (its child schedule), the AC unit stands alone
        assertTrue(screen, screen.contains("Upcoming Inspections | Power Checks | 2 | DG Set 1"));
        assertTrue(screen, screen.contains("Daily Rounds | AC Unit 101"));

        filter("Single_inspection_radio");
        screen = app.screen();
        assertTrue(screen, screen.contains("Single Inspection | Daily Rounds | AC Unit 101"));
        // Filtering works on whole groups: the single filter drops the DG set's group entirely,
        // not just its child asset.
        assertFalse(screen, screen.contains("DG Set 1"));

        filter("Group_inspection_radio");
        screen = app.screen();
        assertTrue(screen, screen.contains("Group Inspection | Power Checks | 2 | DG Set 1"));
        assertFalse(screen, screen.contains("AC Unit 101"));

        // no schedule enforces its time: the list is empty, and the chip takes the filter off again
        app.click("txt_reset_filter");
        filter("enforce_time_radio");
        screen = app.screen();
        assertTrue(screen, screen.contains("No inspections are scheduled."));
        app.click("chip_button_inpsection");
        app.settle();
        screen = app.screen();
        // With the chip tapped no filter is left, so both the group and the single entry return.
        assertTrue(screen, screen.contains("DG Set 1") && screen.contains("AC Unit 101"));
    }

    /**
     * Opens the sheet, clears any earlier choice, picks one radio and applies. Only the opening
     * and the apply are followed by settle, so the reset and the radio tap act within the open
     * sheet.
     */
    private void filter(String choice) {
        app.click("filter_image_inspection");
        app.settle();
        app.click("txt_reset_filter");
        app.click(choice);
        app.click("btn_apply_inspection_filter");
        app.settle();
    }
}
