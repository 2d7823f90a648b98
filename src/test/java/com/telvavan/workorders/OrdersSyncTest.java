/*
 * Checks the upload of work done on the phone. The order is finished on the details screen, which
 * leaves its backend state unchanged, and then the sync screen is opened through the navigation
 * graph. Once the backend shows the order done, the test inspects what the upload wrote: checklist
 * answers, the photo attachment and timesheets.
 */
package com.telvavan.workorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.navigation.Navigation;

import com.telvavan.R;
import com.telvavan.utils.MCameraActivity;

import org.json.JSONArray;
import org.junit.Test;

/**
 * Job 6 (and the checklist and photos of job 3): an order finished on the phone, with its
 * checklist answered and a photo taken, is uploaded by the sync screen.
 */
public class OrdersSyncTest extends WorkOrdersTestBase {

    @Test
    public void finishedOrderWithChecklistAndPhotoIsUploaded() {
        signIn("tech");
        openList("txt_started_orders");
        openOrder("WO/2 AC monthly PPM");
        waitFor(() -> app.find("Overall condition") != null);
        // Answers WO/2's checklist: the yes/no question, and through the spinner the question
        // whose choice is Good. Both must be answered before Finish is accepted.
        app.click("radio_yes");
        app.click("spinner_select");
        app.settle();
        app.click("Good");

        app.click("Photos");
        clickAndWait("add_image_workorder", () -> app.find("ll_select_from_cemera") != null);
        // The camera is a separate activity, so the wait checks the top activity instead of the
        // fragment.
        clickAndWait("ll_select_from_cemera", () -> app.top() instanceof MCameraActivity);
        clickAndWait("imgCapture", () -> app.find("Use Photo") != null);
        clickAndWait("Use Photo", () -> app.find("worko_order_rsv") != null);   // the "before" gallery

        clickAndWait("layout_start_finish", () -> app.screen().contains("Finish Order"));
        clickAndWait("Yes", () -> app.fragment() instanceof WorkOrdersActivity_v2);
        // A server state still at in_progress proves that finishing only wrote to the app's
        // database; the upload below is what moves it to done.
        assertEquals("in_progress", order(2).optString("state"));   // so far only on the phone

        // the upload screen, opened as the app opens it after a finish
        Navigation.findNavController(app.top(), R.id.nav_host_fragment).navigate(R.id.action_work_order_details_to_ordersSyncActivity);
        // Waits for both the server state and the return to the list, so the upload has finished
        // before its records are read.
        waitFor(() -> "done".equals(order(2).optString("state")) && app.fragment() instanceof WorkOrdersActivity_v2);
        JSONArray answers = server.store().search("mro.order.check.list", "[[\"mro_order_id\",\"=\",2]]");
        for (int i = 0; i < answers.length(); i++) {
            int activity = answers.optJSONObject(i).optJSONArray("mro_activity_id").optInt(0);
            // Activity 1 is the yes/no question, stored as the text true; every other answer must
            // be the spinner choice Good.
            assertEquals(activity == 1 ? "true" : "Good", answers.optJSONObject(i).optString("answer_common"));
        }
        JSONArray photos = server.store().search("ir.attachment", "[[\"res_model\",\"=\",\"mro.order\"],[\"res_id\",\"=\",2]]");
        assertEquals(1, photos.length());
        // The attachment name begins with WorkOrder_ and the order name, which ties the photo to
        // WO/2.
        assertTrue(photos.optJSONObject(0).optString("name").startsWith("WorkOrder_WO/2"));
        assertEquals(1, server.store().search("mro.timesheet", "[[\"mro_order_id\",\"=\",2]]").length());
    }

    @Test
    public void pausedTimeIsNotUploadedAsWorkedTime() {
        signIn("tech");
        openList("new_work_order_layout");
        openOrder("WO/1 AC not cooling");
        clickAndWait("layout_start", () -> "in_progress".equals(order(1).optString("state")) && app.find("Finish") != null);
        clickAndWait("layout_second_start_pause", () -> app.dialog() != null);
        clickAndWait("buttonAOK", () -> app.find("spn_reason_type") != null);
        app.click("spn_reason_type");
        app.settle();
        app.click("Waiting for spares");
        app.type("edt_reason", "Compressor on order");
        app.click("buttonAOK");
        // The pause is confirmed on the server before resuming, so the resume opens a separate
        // work session.
        waitFor(() -> "pause".equals(order(1).optString("state")) && app.find("Resume") != null);
        clickAndWait("layout_resume", () -> "in_progress".equals(order(1).optString("state")) && app.find("Finish") != null);
        clickAndWait("layout_start_finish", () -> app.screen().contains("Finish Order"));
        clickAndWait("Yes", () -> app.fragment() instanceof WorkOrdersActivity_v2);

        Navigation.findNavController(app.top(), R.id.nav_host_fragment).navigate(R.id.action_work_order_details_to_ordersSyncActivity);
        waitFor(() -> "done".equals(order(1).optString("state")) && app.fragment() instanceof WorkOrdersActivity_v2);
        // two sessions, start to pause and resume to finish, not one span over the pause
        assertEquals(2, server.store().search("mro.timesheet", "[[\"mro_order_id\",\"=\",1]]").length());
    }
}
