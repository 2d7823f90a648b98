/*
 * Robolectric tests of the 52 Week PPM detail flow against the fake server. A PPM is seeded as an
 * mro.order plus a week record through ppm(...), opened from the dashboard count, accepted,
 * started and finished on the phone, then checked in DatabaseHelper and, once a sync runs, on the
 * server. Other tests cover a checklist question sent with no group, the QR scan and photo
 * required at the start, and the reason dialog for a PPM missed in an earlier week.
 * listLastWeeksMissedChillerPPM seeds and lists last week's missed PPM for the last two tests.
 */
package com.telvavan.ppm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvavan.R;
import com.telvavan.ppm.model.PPMStatusLogModel;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.workorders.models.CheckListBean;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 52 Week PPM: carry out a PPM on the phone; a missed PPM of an earlier week gets a reason. */
public class PPMDetailsTest extends PPMTestBase {

    @Test
    public void carryOutAPPMOnThePhone() {
        // The order starts as ready, and the server keeps it ready until a sync uploads the
        // phone's work.
        int order = server.store().create("mro.order", "{\"name\":\"WO/PPM AC filter\",\"state\":\"ready\",\"maintenance_type\":\"pm\",\"equipment_id\":1,"
                + "\"equipment_location_id\":3,\"maintenance_team_id\":1,\"type_category\":\"equipment\",\"task_id\":2,\"company_id\":1}");
        // ppm(...) returns the week record's id, which getPPMStatus reads below.
        int ppm = ppm("AC filter PPM", 1, 1, "Upcoming", order, 2);
        openPPMDashboard();
        assertTrue(app.click("txt_sch_count"));
        waitFor(() -> app.fragment() instanceof PPMListActivity && app.find("AC filter PPM") != null);

        // the PPM's order and its checklist come from the server, then its screen opens
        assertTrue(app.click("AC filter PPM"));
        waitFor(() -> app.fragment() instanceof PPMWorkOrdersDetailsFragment && app.find("btn_accept_work_orders") != null);
        assertTrue(app.click("btn_accept_work_orders"));
        waitFor(() -> app.find("layout_start") != null);
        assertTrue(app.click("layout_start"));
        waitFor(() -> app.find("layout_start_finish") != null && app.find("et_input") != null);

        // finishing needs every question answered
        assertTrue(app.click("layout_start_finish"));
        app.settle();
        // The first finish, with nothing answered, is refused with a toast; the text answer and
        // yes are given only after it.
        assertEquals("Please answer all the checklist questions", ShadowToast.getTextOfLatestToast());
        app.type("et_input", "Filter cleaned");
        app.click("radio_yes");
        assertTrue(app.click("layout_start_finish"));
        waitFor(() -> app.screen().contains("This Work Order has been completed."));
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The phone marks the PPM Completed before anything is uploaded.
        assertEquals("Completed", helper.getPPMStatus(ppm));
        assertTrue(app.click("buttonAOK"));
        waitFor(() -> app.fragment() instanceof PPMListActivity);
        assertTrue(app.click("img_ppm_list_back"));
        waitFor(() -> app.fragment() instanceof PPMDashboardCountFragment);

        // on the phone: the status log, the timesheet with the location, the checklist answer
        assertTrue(app.screen().contains("Completed | 100% | 1"));
        List<PPMStatusLogModel> log = helper.getListofStatusLog(order);
        // The newest status log entry records the move from In Progress to Done.
        assertEquals("Order Status: In Progress -> Done", log.get(log.size() - 1).getStrDescription());
        // The timesheet saved for the order carries a latitude, read back as the string 13.0827.
        assertEquals("13.0827", helper.getOfflineDataForTimeSheets(order).get(0).getStrLatitude());
        // Joins the stored answers with '|' so that both can be checked by substring: the typed
        // text and the radio's yes.
        StringBuilder answers = new StringBuilder();
        for (CheckListBean answer : helper.getOfflineCheckListData("WO/PPM AC filter")) {
            answers.append(answer.getStrAnswer()).append('|');
        }
        assertTrue(answers.toString(), answers.toString().contains("Filter cleaned|") && answers.toString().contains("yes|"));
        // it waits for the background upload: the dashboard does not download over it
        pullDown(app.top().findViewById(R.id.swipe_to_refresh));
        assertEquals("Background sync is in progress. Pull to refresh is disabled", ShadowToast.getTextOfLatestToast());
        // The pull uploaded nothing: the server still has the order as ready.
        assertEquals("ready", server.store().read("mro.order", order).optString("state"));
    }

    @Test
    public void aPPMWhoseChecklistQuestionIsInNoGroupOpensWithItUnderOthers() throws IOException {
        int order = server.store().create("mro.order", "{\"name\":\"WO/PPM AC filter\",\"state\":\"ready\",\"maintenance_type\":\"pm\",\"equipment_id\":1,"
                + "\"equipment_location_id\":3,\"maintenance_team_id\":1,\"type_category\":\"equipment\",\"task_id\":2,\"company_id\":1}");
        ppm("AC filter PPM", 1, 1, "Upcoming", order, 2);
        openPPMDashboard();
        assertTrue(app.click("txt_sch_count"));
        waitFor(() -> app.fragment() instanceof PPMListActivity && app.find("AC filter PPM") != null);

        // opening the PPM fetches its checklist again; the server sends the question's group as false
        checklistOf(2, 200, "{\"status\":true,\"data\":[{\"id\":4,\"mro_activity_id\":{\"id\":4,\"name\":\"Remarks\"},"
                + "\"answer_type\":\"text\",\"mro_quest_grp_id\":false,\"parent_id\":false,\"based_on_ids\":[]}],\"length\":1}");
        assertTrue(app.click("AC filter PPM"));
        waitFor(() -> app.fragment() instanceof PPMWorkOrdersDetailsFragment);
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Looking up the group "Others" returns that question, so a false group is stored under
        // Others.
        assertEquals("Remarks", helper.getAllGroupChecklist("WO/PPM AC filter", "Others", true, 0).get(0).getStrQuestion());
    }

    @Test
    public void theAssetIsScannedAndPhotographedAtTheStartAndAllGoesUpWithTheSync() {
        // is_qr_scan_at_start and at_start_mro set on the order are the flags behind the scan and
        // the start photo below.
        int order = server.store().create("mro.order", "{\"name\":\"WO/PPM AC filter\",\"state\":\"ready\",\"maintenance_type\":\"pm\",\"equipment_id\":1,"
                + "\"equipment_location_id\":3,\"maintenance_team_id\":1,\"type_category\":\"equipment\",\"task_id\":2,\"company_id\":1,"
                + "\"is_qr_scan_at_start\":true,\"at_start_mro\":true}");
        int ppm = ppm("AC filter PPM", 1, 1, "Upcoming", order, 2);
        openPPMDashboard();
        assertTrue(app.click("txt_sch_count"));
        waitFor(() -> app.fragment() instanceof PPMListActivity && app.find("AC filter PPM") != null);
        assertTrue(app.click("AC filter PPM"));
        waitFor(() -> app.fragment() instanceof PPMWorkOrdersDetailsFragment && app.find("btn_accept_work_orders") != null);
        assertTrue(app.click("btn_accept_work_orders"));
        waitFor(() -> app.find("layout_start") != null);

        // the start needs the asset's code: another asset's is refused, then its own opens the camera
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // scanner.code sets the code the scanner returns; finally clears it even when a wait
        // fails, so no later test reads it.
        try {
            System.setProperty("scanner.code", "TA-E-0002");
            assertTrue(app.click("layout_start"));
            waitFor(() -> app.screen().contains("does not belong to this work order"));
            // After the refusal no finish layout exists: the work has not started.
            assertTrue(app.find("layout_start_finish") == null);
            System.setProperty("scanner.code", "TA-E-0001");
            assertTrue(app.click("Rescan"));
            waitFor(() -> app.screen().contains("Take a photo of the asset before you start"));
        } finally {
            System.clearProperty("scanner.code");
        }
        assertTrue(app.click("buttonAOK"));
        waitFor(() -> app.top() instanceof MCameraActivity);
        assertTrue(app.click("imgCapture"));
        waitFor(() -> app.find("Use Photo") != null);
        assertTrue(app.click("Use Photo"));
        waitFor(() -> app.find("layout_start_finish") != null && app.find("et_input") != null);
        // Once the start photo is used, the phone records the PPM as In Progress.
        assertEquals("In Progress", helper.getPPMStatus(ppm));

        app.type("et_input", "Filter cleaned");
        app.click("radio_yes");
        assertTrue(app.click("layout_start_finish"));
        waitFor(() -> app.screen().contains("This Work Order has been completed."));
        assertTrue(app.click("buttonAOK"));
        waitFor(() -> app.fragment() instanceof PPMListActivity);
        assertTrue(app.click("img_ppm_list_back"));
        waitFor(() -> app.fragment() instanceof PPMDashboardCountFragment);
        // Finishing on the phone leaves the server's order as ready until the sync below.
        assertEquals("ready", server.store().read("mro.order", order).optString("state"));

        // the dashboard's sync, as a pull opens it once the background sync is not holding the data:
        // the order, its answers, its start photo and the PPM's status log go up
        ((PPMDashboardCountFragment) app.fragment()).showInspectionSyncDialog(app.top());
        // After the order turns done, the week record must read Completed with at least two status
        // logs, this order must have exactly one attachment, the start photo, and its
        // checklist_json_data must hold the typed answer.
        waitFor(() -> "done".equals(server.store().read("mro.order", order).optString("state")));
        JSONObject week = server.store().read("ppm.scheduler_week", ppm);
        assertEquals("Completed", week.optString("state"));
        assertTrue(week.toString(), week.optJSONArray("status_logs").length() >= 2);
        assertEquals(1, server.store().search("ir.attachment", "[[\"res_model\",\"=\",\"mro.order\"],[\"res_id\",\"=\"," + order + "]]").length());
        assertTrue(server.store().read("mro.order", order).optString("checklist_json_data").contains("Filter cleaned"));
    }

    @Test
    public void aMissedPPMOfAnEarlierWeekGetsAReason() {
        // Returns the id of the missed week record, read back from the server below.
        int missed = listLastWeeksMissedChillerPPM();

        // the company allows no performing of missed PPMs, only a reason for them
        assertTrue(app.click("Chiller PPM"));
        waitFor(() -> app.fragment() instanceof PPMWorkOrdersDetailsFragment && app.find("Provide Reason") != null);
        assertTrue(app.screen().contains("This PPM has been missed. However, you can provide a reason for missing it."));
        assertTrue(app.click("Provide Reason"));
        waitFor(() -> app.find("spn_reason_type") != null);
        app.type("edt_reason", "Chiller room locked");
        assertTrue(app.click("buttonAOK"));
        // A typed remark alone is not enough: OK without a reason type only shows a toast.
        assertEquals("Please select the missed reason", ShadowToast.getTextOfLatestToast());

        assertTrue(app.click("spn_reason_type"));
        app.settle();
        assertTrue(app.screen(), app.click("Asset not accessible"));
        assertTrue(app.click("buttonAOK"));
        // Waits until the server's missed_remark equals the typed text; missed_reason_id is then
        // read at index 1, where the test expects the reason's name.
        waitFor(() -> server.store().read("ppm.scheduler_week", missed).optString("missed_remark").equals("Chiller room locked"));
        assertEquals("Asset not accessible", server.store().read("ppm.scheduler_week", missed).optJSONArray("missed_reason_id").optString(1));
        // The screen now shows the reason and no longer offers Provide Reason.
        assertTrue(app.screen(), app.screen().contains("Asset not accessible") && app.find("Provide Reason") == null);
    }

    @Test
    public void aPPMOfAnEarlierWeekOpensWhenTheCompanyHasNoPPMSettings() {
        // Moves the only settings record to company 2, which leaves company 1 without one.
        server.store().write("ppm.scheduler_week_configuration", 1, "{\"company_id\":2}");
        listLastWeeksMissedChillerPPM();

        // no settings record for the company: every setting is off and the PPM's order still opens
        assertTrue(app.click("Chiller PPM"));
        waitFor(() -> app.fragment() instanceof PPMWorkOrdersDetailsFragment && app.screen().contains("Chiller PPM"));
    }

    /** A missed chiller PPM of last week, with its order, listed from the dashboard's previous week. */
    private int listLastWeeksMissedChillerPPM() {
        // Seeds last week's Chiller order and its Missed week record, running from lastMonday to
        // lastSunday.
        int order = server.store().create("mro.order", "{\"name\":\"WO/PPM Chiller\",\"state\":\"ready\",\"maintenance_type\":\"pm\",\"equipment_id\":1,"
                + "\"equipment_location_id\":3,\"maintenance_team_id\":1,\"type_category\":\"equipment\",\"task_id\":2,\"company_id\":1}");
        int missed = server.store().create("ppm.scheduler_week", "{\"name\":\"Chiller PPM\",\"state\":\"Missed\",\"starts_on\":\"" + lastMonday
                + "\",\"ends_on\":\"" + lastSunday + "\",\"category_type\":\"e\",\"equipment_id\":1,\"maintenance_team_id\":1,\"schedule_period_id\":1,"
                + "\"order_id\":" + order + ",\"task_id\":2,\"performed_by\":\"Internal\",\"company_id\":1}");
        // This week's AC filter PPM is seeded as well, before the dashboard opens.
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        openPPMDashboard();
        // imag_dec steps back one week; the label Week (week - 1) confirms the earlier week is
        // shown before its first tile opens the list.
        assertTrue(app.click("imag_dec"));
        waitFor(() -> app.screen().contains("Week " + (week - 1)));
        assertTrue(app.click("layout_overall_upcoming"));
        waitFor(() -> app.find("Chiller PPM") != null);
        return missed;
    }
}
