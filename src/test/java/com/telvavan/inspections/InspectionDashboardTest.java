/*
 * Drives the inspection dashboard end to end against a local backend. It signs in, opens the
 * Inspection Schedule tile and checks today's per-team counts. It then adds a schedule on the
 * server and pulls to refresh to see the counts grow. Finally it stops the server and pulls again,
 * so the sync fails and offers Retry. Each test gets a fresh server in setUp that tearDown stops,
 * so no records carry over between tests.
 */
package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.inspectionchecklists_version_two.FragmentInspectionListDashboard;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionDashboardTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port. pointAt then aims the app at whichever port
        // it got, so it has to run after start.
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tileShowsTodaysCountsPerTeam() {
        InspectionScreens.signIn(app, "tech");
        app.openTile("Inspection Schedule");
        assertEquals(FragmentInspectionListDashboard.class, app.fragment().getClass());
        String screen = app.screen();
        assertTrue(screen, screen.contains("Scheduled Inspections: 3"));
        // HVAC has one schedule and Electrical two, and together they make the total of 3 checked
        // just above.
        assertTrue(screen, screen.contains("HVAC Team | 1 | 0 | 1 | 0 | Electrical Team | 2 | 0 | 2 | 0"));

        // a schedule added on the server comes down with the next pull
        server.store().create("hx.inspection_checklist", "{\"name\": \"Panel inspection\", \"display_name\": \"sch-0100\", \"uuid\": \"sch-0100\","
                + " \"group_id\": 2, \"category_type\": \"Equipment\", \"asset_number\": \"TA-E-0003\", \"equipment_id\": 3, \"space_id\": 4,"
                + " \"maintenance_team_id\": 2, \"check_list_id\": 2, \"commences_on\": \"2024-01-01\", \"ends_on\": false, \"starts_at\": 16.0, \"duration\": 1.0}");
        InspectionScreens.pullToRefresh(app, "swipe_to_refresh");
        screen = app.screen();
        assertTrue(screen, screen.contains("Scheduled Inspections: 4"));
        // The new record carries maintenance_team_id 2, which lands on Electrical: its 2 becomes
        // 3, and the total goes from 3 to 4.
        assertTrue(screen, screen.contains("Electrical Team | 3 | 0 | 3 | 0"));

        // without the server the sync stops at a failed step and offers Retry; Close keeps what the phone has
        server.stop();
        InspectionScreens.pullToRefresh(app, "swipe_to_refresh");
        assertTrue(app.screen(), app.screen().contains("View report details | Close | Retry"));
        app.click("btn_logout");
        app.settle();
        // A null dialog shows the report dialog was closed. A count still at 4 shows the schedule
        // pulled earlier stayed in the local store through the failed sync.
        assertTrue(app.screen(), app.dialog() == null && app.screen().contains("Scheduled Inspections: 4"));
    }
}
