/*
 * Robolectric tests of the 52 Week PPM dashboard against the fake server: ppm(...) seeds a week
 * record per PPM, openPPMDashboard opens the tile, and each test reads the phone's database, the
 * screen text or toasts. Several tests call signInHoldingLastWeeksSchedule so that the stored week
 * no longer matches the current one, then seed this week's PPMs and open the tile to drive a new
 * download, with checklistOf replacing the server's checklist replies. The timeout tests hold the
 * monitor of server.store() while the app's clock runs 35 s, past its 30 s wait. Others cover list
 * filters, QR scanning, earlier weeks and event assets.
 */
package com.telvavan.ppm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardModel_v2;
import com.telvavan.ppm.model.PPMModel;
import com.telvavan.database.DatabaseHelper;

import androidx.navigation.Navigation;

import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 52 Week PPM: schedule download, dashboard counts, list and filters, event assets. */
public class PPMTest extends PPMTestBase {

    @Test
    public void downloadAfterLoginFillsTheWeekDashboard() {
        // Three PPMs in three states; the dashboard must count all three and show both teams.
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        ppm("DG load test PPM", 2, 2, "In Progress", 3);
        ppm("AC coil PPM", 1, 4, "Completed", 6);
        openPPMDashboard();

        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The stored week key is "WK" followed by the current week number.
        assertTrue(helper.isWeekAvailable("WK" + week));
        assertEquals(2, helper.getPPMTeamsCount());
        String screen = app.screen();
        assertTrue(screen, screen.contains("HVAC Team") && screen.contains("Electrical Team"));
        assertTrue(screen, screen.contains("Total PPM: 3"));
        assertTrue(screen, screen.contains("Last sync with the server occurred"));
    }

    @Test
    public void aChecklistReplyThatCannotBeReadEndsTheNewWeeksDownloadWithAnError() {
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        signInHoldingLastWeeksSchedule();
        // this week's PPM has a suggestion question whose reply carries no options
        int list = server.store().create("mro.check.list", "{\"name\":\"Chiller Checklist\"}");
        server.store().create("mro.check.list.line", "{\"check_list_id\":" + list + ",\"mro_activity_id\":3,\"answer_type\":\"suggestion\",\"mro_quest_grp_id\":1,\"parent_id\":false}");
        // This week's Chiller PPM uses the checklist just made, so the download fetches the
        // suggestion question.
        ppm("Chiller PPM", 1, 2, "Upcoming", 3, list);

        // The stored schedule is last week's, so opening the tile starts the new week's download,
        // which must end on the error text.
        assertTrue(app.screen(), app.openTile("52 Week PPM"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("Something went wrong.Please retry after some time."));
    }

    /** Signs in as tech after a new week has begun since the download: the phone holds last week's schedule. */
    private void signInHoldingLastWeeksSchedule() {
        app.signIn("tech");
        // The first day of the week is set to Monday before the day, so Monday resolves inside the
        // current week; under a Sunday-first default, setting Monday on a Sunday would jump
        // forward a day. One week back then gives last week's number; in week 20, every stored row
        // gets ppm_week "WK19".
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.WEEK_OF_YEAR, -1);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE tbl_scheduled_week_ppm SET ppm_week = ?", new Object[]{"WK" + c.get(Calendar.WEEK_OF_YEAR)});
    }

    @Test
    public void aChecklistQuestionInNoGroupIsStoredUnderOthers() throws IOException {
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        signInHoldingLastWeeksSchedule();
        // this week's PPM has the Lobby Inspection checklist, whose question in no group the
        // server sends with its group as false
        ppm("Lobby PPM", 1, 2, "Upcoming", 3, 2);
        // The reply for checklist 2: one text question whose group is false.
        checklistOf(2, 200, "{\"status\":true,\"data\":[{\"id\":4,\"mro_activity_id\":{\"id\":4,\"name\":\"Remarks\"},"
                + "\"answer_type\":\"text\",\"mro_quest_grp_id\":false,\"parent_id\":false,\"based_on_ids\":[]}],\"length\":1}");

        assertTrue(app.screen(), app.openTile("52 Week PPM"));
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Waits until checklist "2" holds its single question, then checks that its header group
        // is Others.
        waitFor(() -> helper.getPPMCheckList("2").size() == 1);
        assertEquals("Others", helper.getPPMCheckList("2").get(0).getStrHeaderGroup());
    }

    @Test
    public void aTaskWhoseChecklistIsNotFoundLeavesTheNextTasksChecklistToBeFetched() throws IOException {
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        signInHoldingLastWeeksSchedule();
        // this week's PPM has the Lobby Inspection checklist; the AC checklist, fetched first, is
        // not found
        ppm("Lobby PPM", 1, 2, "Upcoming", 3, 2);
        // Checklist 1 is answered with a 404 and an error body.
        checklistOf(1, 404, "{\"error\":{\"message\":\"Record does not exist or has been deleted\"}}");

        assertTrue(app.screen(), app.openTile("52 Week PPM"));
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Two stored rows under "2" show that the download went on to the next task after the 404.
        waitFor(() -> helper.getPPMCheckList("2").size() == 2);
    }

    @Test
    public void aChecklistDownloadThatTimesOutEndsTheNewWeeksDownloadWithAnError() throws InterruptedException {
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        signInHoldingLastWeeksSchedule();

        // the tile starts the new week's download; once its dialog shows (the teams request is
        // out), the teams and then the schedule reply come in, then the server holds its answers
        // past the app's 30 s wait, so the checklist request times out without a reply
        AdapterView<?> grid = app.top().findViewById(R.id.gridview);
        // Finds the 52 Week PPM item in the grid by name and clicks it through performItemClick,
        // so the test sets the pace from here on.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((DashboardModel_v2) grid.getItemAtPosition(i)).getStrName().equalsIgnoreCase("52 Week PPM")) {
                grid.performItemClick(grid, i, grid.getItemIdAtPosition(i));
            }
        }
        // Runs the main looper, with real 20 ms sleeps, until the progress dialog appears.
        while (app.dialog() == null) {
            app.run(0);
            Thread.sleep(20);
        }
        Thread.sleep(3000);
        app.run(0);
        Thread.sleep(3000);
        synchronized (server.store()) {
            // 35000 ms of app time is past the 30 s wait, so the request gets no reply in time.
            app.run(35000);
        }
        app.settle();
        String screen = app.screen();
        // the schedule is stored; its checklist step ends with an error
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).isWeekAvailable("WK" + week));
        assertTrue(screen, screen.contains("Something went wrong.Please retry after some time."));
    }

    @Test
    public void aScheduleDownloadThatTimesOutEndsTheSyncWithAnError() throws InterruptedException {
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        openPPMDashboard();

        // a sync (as a pull down starts it): the teams reply comes in, then the server holds its
        // answers past the app's 30 s wait, so the schedule download times out without a reply
        ((PPMDashboardCountFragment) app.fragment()).showInspectionSyncDialog(app.top());
        Thread.sleep(3000);
        synchronized (server.store()) {
            app.run(35000);
        }
        app.settle();
        String screen = app.screen();
        // A schedule timeout ends with the network message, not the generic error a checklist
        // failure gives.
        assertTrue(screen, screen.contains("Network connection lost. Please check your connection and try again."));
    }

    @Test
    public void listATeamsPPMsAndFilterByStateAndPerformedBy() {
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        ppm("AC coil PPM", 1, 4, "Completed", 6);
        ppm("DG load test PPM", 2, 2, "In Progress", 3);
        // write sets performed_by to External on the AC duct PPM's week record, using the id
        // ppm(...) returns.
        server.store().write("ppm.scheduler_week", ppm("AC duct PPM", 1, 1, "Upcoming", 7), "{\"performed_by\":\"External\"}");
        openPPMDashboard();

        // the first team row (HVAC Team): its "All" count opens its PPMs of the week
        assertTrue(app.click("txt_sch_count"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof PPMListActivity);
        String screen = app.screen();
        assertTrue(screen, screen.contains("AC filter PPM") && screen.contains("AC coil PPM"));
        // The DG load test PPM is not listed under this team row.
        assertTrue(screen, !screen.contains("DG load test PPM"));

        assertTrue(app.click("txt_by_state"));
        app.settle();
        assertTrue(app.screen(), app.click("Completed"));
        app.settle();
        // Back closes the state sheet and returns to the filtered list.
        app.back();
        app.settle();
        screen = app.screen();
        assertTrue(screen, screen.contains("State : Completed"));
        // Only the completed PPM is left under the Completed filter.
        assertTrue(screen, screen.contains("AC coil PPM") && !screen.contains("AC filter PPM") && !screen.contains("AC duct PPM"));

        // cleared, then by who performs them: the vendor's PPM only
        assertTrue(app.click("txt_clear_all_filter"));
        app.settle();
        assertTrue(app.click("txt_performed_by"));
        app.settle();
        assertTrue(app.screen(), app.click("External"));
        app.settle();
        screen = app.screen();
        assertTrue(screen, screen.contains("Performed By : External"));
        // Only the External PPM is left; the cleared state filter no longer applies.
        assertTrue(screen, screen.contains("AC duct PPM") && !screen.contains("AC coil PPM") && !screen.contains("AC filter PPM"));
    }

    @Test
    public void scanningAnAssetListsItsPPMsAndAPlainCodeIsRefused() {
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        ppm("DG load test PPM", 2, 2, "In Progress", 3);
        openPPMDashboard();

        // A code that the dashboard refuses with an Invalid QR Code toast, staying on the count
        // screen.
        System.setProperty("scanner.code", "NOCODE");
        assertTrue(app.click("layout_scan_qr"));
        app.settle();
        assertEquals("Invalid QR Code.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.fragment() instanceof PPMDashboardCountFragment);

        // An asset's code opens the list with only that asset's PPMs.
        System.setProperty("scanner.code", "TA-E-0002");
        assertTrue(app.click("layout_scan_qr"));
        app.settle();
        String screen = app.screen();
        assertTrue(screen, app.fragment() instanceof PPMListActivity);
        assertTrue(screen, screen.contains("DG load test PPM") && !screen.contains("AC filter PPM"));
        System.clearProperty("scanner.code");
    }

    @Test
    public void anEarlierWeekIsCountedAndListedByTheServer() {
        // Each row is {name, team id, state}: p[1] fills maintenance_team_id and p[2] the state,
        // all dated lastMonday to lastSunday.
        for (String[] p : new String[][]{{"Chiller PPM", "1", "Missed"}, {"Pump PPM", "1", "Completed"}, {"Panel PPM", "2", "Missed"}}) {
            server.store().create("ppm.scheduler_week", "{\"name\":\"" + p[0] + "\",\"state\":\"" + p[2] + "\",\"starts_on\":\"" + lastMonday
                    + "\",\"ends_on\":\"" + lastSunday + "\",\"category_type\":\"e\",\"equipment_id\":1,\"maintenance_team_id\":" + p[1]
                    + ",\"schedule_period_id\":1,\"order_id\":1,\"performed_by\":\"Internal\",\"company_id\":1}");
        }
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        openPPMDashboard();

        assertTrue(app.click("imag_dec"));
        app.settle();
        String screen = app.screen();
        assertTrue(screen, screen.contains("Week " + (week - 1)));
        // All three of last week's PPMs are counted, including the two Missed ones.
        assertTrue(screen, screen.contains("Missed") && screen.contains("Total PPM: 3"));
        assertTrue(screen, screen.contains("HVAC Team") && screen.contains("Electrical Team"));

        // the first tile reads Missed for a past week and lists the missed PPMs of the user's teams
        assertTrue(app.click("layout_overall_upcoming"));
        app.settle();
        screen = app.screen();
        assertTrue(screen, app.fragment() instanceof PPMListActivity);
        // Only the Missed ones are listed: Chiller and Panel, not the Completed Pump PPM.
        assertTrue(screen, screen.contains("Chiller PPM") && screen.contains("Panel PPM") && !screen.contains("Pump PPM"));
    }

    @Test
    public void anEarlierWeekWithItsStateFilterClearedListsOnlyTheCompanysPPMs() {
        // Here p[1] fills company_id; both rows are Missed on team 1.
        for (String[] p : new String[][]{{"Chiller PPM", "1"}, {"Other company PPM", "2"}}) {
            server.store().create("ppm.scheduler_week", "{\"name\":\"" + p[0] + "\",\"state\":\"Missed\",\"starts_on\":\"" + lastMonday
                    + "\",\"ends_on\":\"" + lastSunday + "\",\"category_type\":\"e\",\"equipment_id\":1,\"maintenance_team_id\":1"
                    + ",\"schedule_period_id\":1,\"order_id\":1,\"performed_by\":\"Internal\",\"company_id\":" + p[1] + "}");
        }
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        openPPMDashboard();
        assertTrue(app.click("imag_dec"));
        app.settle();
        assertTrue(app.click("layout_overall_upcoming"));
        app.settle();

        // a state picked, then cleared in its sheet: no filter is left, the company still holds
        assertTrue(app.click("txt_by_state"));
        app.settle();
        assertTrue(app.screen(), app.click("Missed"));
        app.settle();
        app.back();
        app.settle();
        assertTrue(app.click("txt_by_state"));
        app.settle();
        // chip_button in the state sheet clears the picked state.
        assertTrue(app.screen(), app.click("chip_button"));
        app.settle();
        String screen = app.screen();
        assertTrue(screen, app.fragment() instanceof PPMListActivity);
        // The list keeps the company limit: the other company's PPM stays hidden.
        assertTrue(screen, screen.contains("Chiller PPM") && !screen.contains("Other company PPM"));
    }

    @Test
    public void theAssetsOfAPPMEventShowWithTheirOrders() {
        int withOrder = ppm("AC filter PPM", 1, 1, "In Progress", 1);
        // The Lobby PPM covers a space (category_type ah, space_id 4) and has no order_id.
        int noOrder = server.store().create("ppm.scheduler_week", "{\"name\":\"Lobby PPM\",\"state\":\"Upcoming\",\"starts_on\":\"" + monday
                + "\",\"ends_on\":\"" + sunday + "\",\"category_type\":\"ah\",\"space_id\":4,\"maintenance_team_id\":2,\"company_id\":1}");
        openPPMDashboard();

        // the PPM calendar (not in this tree) opens an event with its name, times and order counts
        Bundle args = new Bundle();
        // model_data carries the event; navigating to ppm_lists_details with it opens
        // DailyPPMDetailsActivity.
        args.putSerializable("model_data", new PPMModel(withOrder, "AC filter PPM", monday + " 04:00:00", sunday + " 12:00:00", 1, 0, 1));
        Navigation.findNavController(app.top(), R.id.nav_host_fragment).navigate(R.id.ppm_lists_details, args);
        app.settle();
        String screen = app.screen();
        assertTrue(screen, app.fragment() instanceof DailyPPMDetailsActivity);
        // The event with an order shows its state, the order count 0/1, and its asset's name and
        // code.
        assertTrue(screen, screen.contains("AC filter PPM") && screen.contains("In Progress 0/1 WO"));
        assertTrue(screen, screen.contains("AC Unit 101") && screen.contains("TA-E-0001"));

        app.back();
        app.settle();
        // The same Bundle is reused, and putSerializable replaces model_data with the Lobby event.
        args.putSerializable("model_data", new PPMModel(noOrder, "Lobby PPM", monday + " 04:00:00", sunday + " 12:00:00", 0, 0, 0));
        Navigation.findNavController(app.top(), R.id.nav_host_fragment).navigate(R.id.ppm_lists_details, args);
        app.settle();
        screen = app.screen();
        assertTrue(screen, screen.contains("Lobby") && screen.contains("TA-F1-LB"));
        assertTrue(app.click("View Work Order"));
        // With no order_id, View Work Order only shows a toast.
        assertEquals("Work order is not yet generated", ShadowToast.getTextOfLatestToast());
    }

}
