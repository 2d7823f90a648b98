/*
 * Captures the 09:00 inspection on the phone, then pulls to refresh on the dashboard and checks
 * what reached the server. The server should hold one done inspection order carrying the answers
 * and a log marked Completed, and the phone's unsynced list should be empty. The second test
 * expires the server's tokens first, so the upload meets a 401, and checks the inspection still
 * arrives exactly once. Both tests share captureTheNineOClockInspection, which leaves the app on
 * the dashboard before the pull.
 */
package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionListDashboard;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Upload of captured inspections: the dashboard's pull sends them before it downloads again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionUploadTest {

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
    public void pullUploadsTheCapturedInspection() throws Exception {
        captureTheNineOClockInspection();
        assertEquals(FragmentInspectionListDashboard.class, app.fragment().getClass());

        InspectionScreens.pullToRefresh(app, "swipe_to_refresh");
        // Searching by maintenance_type inspection picks out the uploaded order from any other
        // orders the server holds.
        JSONArray orders = server.store().search("mro.order", "[[\"maintenance_type\",\"=\",\"inspection\"]]");
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        assertEquals("done", order.getString("state"));
        // Many-to-one fields come back as an [id, name] pair, so index 0 is the id.
        assertEquals(1, order.getJSONArray("equipment_id").getInt(0));
        String answers = order.get("checklist_json_data").toString();
        // false comes from the No radio; 24.5 and Fair are the other two answers given during
        // capture.
        assertTrue(answers, answers.contains("\"answer_common\":false") && answers.contains("24.5") && answers.contains("Fair"));
        // The order points back to the log it completed through inspection_log_id.
        JSONObject log = server.store().read("hx.inspection_checklist_log", order.getJSONArray("inspection_log_id").getInt(0));
        assertEquals("Completed", log.getString("state"));
        assertEquals(1, log.getInt("hx_inspection_list"));
        assertEquals(1, log.getJSONArray("technician_id").getInt(0));

        // nothing is left to send, and the dashboard counts the inspection as completed
        assertEquals(0, new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList().size());
        String screen = app.screen();
        // One completed inspection out of three scheduled shows as 33% after rounding down.
        assertTrue(screen, screen.contains("Completed | 1 | 33% | Out of 3 Inspections"));
    }

    @Test
    public void pullUploadsTheCapturedInspectionAfterTheTokenExpired() throws Exception {
        captureTheNineOClockInspection();

        // the upload meets a 401; after the token refresh the same inspection is sent again
        server.expireTokens();
        InspectionScreens.pullToRefresh(app, "swipe_to_refresh");
        // A count of one shows that the resend after the token refresh did not create a second
        // order.
        assertEquals(1, server.store().search("mro.order", "[[\"maintenance_type\",\"=\",\"inspection\"]]").length());
        assertEquals(0, new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList().size());
    }

    /** Signs in as tech and answers the 09:00 inspection (no, 24.5, Fair) without sending it. */
    private void captureTheNineOClockInspection() {
        InspectionScreens.openUpcomingInspection(app, "09:00");
        app.click("radio_no");
        app.type("et_input", "24.5");
        InspectionScreens.choose(app, "spinner_select", "Fair");
        app.click("layout_finish");
        app.settle();
        app.click("buttonAOK");
        app.settle();
        // The back image leaves the status list for the dashboard, where the swipe_to_refresh
        // layout lives.
        app.click("img_inspection_back");
        app.settle();
    }
}
