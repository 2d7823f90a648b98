/*
 * Drives a work order's details screen through accept, start, pause with a reason, resume and
 * finish. It also covers the rules that block a pause or a finish, spare parts planned and then
 * used, the asset QR check before the start, a parts search after the connection is lost, and
 * multiple-choice checklist answers kept across reopening. Each test signs in as "tech", opens a
 * tile's list and an order, then clicks and waits on conditions that read both the screen and the
 * stored order records. Where a test changes the server's data, it does so before signing in.
 */
package com.telvavan.workorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.json.JSONArray;
import org.junit.Test;

/** Job 3: carry out a work order on its details screen. */
public class WorkOrderExecutionTest extends WorkOrdersTestBase {

    /**
     * The reason type is always "Waiting for spares"; only the free text changes. The settle after
     * opening the spinner lets its entries be drawn before one of them is clicked.
     */
    private void pickReasonAndConfirm(String reason) {
        app.click("spn_reason_type");
        app.settle();
        app.click("Waiting for spares");
        app.type("edt_reason", reason);
        app.click("buttonAOK");
    }

    @Test
    public void acceptStartPauseResumeAndFinish() {
        signIn("tech");
        openList("new_work_order_layout");
        openOrder("WO/1 AC not cooling");
        assertEquals("assigned", order(1).optString("state"));
        // employee_id is an array whose first element is the assigned user's id, expected to be 1
        // here.
        assertEquals(1, order(1).optJSONArray("employee_id").optInt(0));

        clickAndWait("layout_start", () -> "in_progress".equals(order(1).optString("state")) && app.find("Finish") != null);

        // Pausing first asks for confirmation in a dialog; its OK then brings up the reason form
        // with the reason type spinner.
        clickAndWait("layout_second_start_pause", () -> app.dialog() != null);
        clickAndWait("buttonAOK", () -> app.find("spn_reason_type") != null);
        pickReasonAndConfirm("Compressor on order");
        waitFor(() -> "pause".equals(order(1).optString("state")) && app.find("Resume") != null);
        assertEquals("Compressor on order", order(1).optString("reason"));
        // pause_reason_id is an array whose second element holds the reason type's name.
        assertEquals("Waiting for spares", order(1).optJSONArray("pause_reason_id").optString(1));
        assertTrue(app.screen(), app.screen().contains("Compressor on order"));

        clickAndWait("layout_resume", () -> "in_progress".equals(order(1).optString("state")) && app.find("Finish") != null);

        // finishing is recorded in the app's database; the upload screen sends it (job 6)
        clickAndWait("layout_start_finish", () -> app.dialog() != null);
        assertTrue(app.screen(), app.screen().contains("Finish Order"));
        clickAndWait("Yes", () -> app.fragment() instanceof WorkOrdersActivity_v2);
    }

    @Test
    public void pauseNeedsAReasonTypeAndFinishNeedsTheChecklist() {
        signIn("tech");
        openList("txt_started_orders");
        openOrder("WO/2 AC monthly PPM");
        clickAndWait("layout_second_start_pause", () -> app.dialog() != null);
        clickAndWait("buttonAOK", () -> app.find("spn_reason_type") != null);
        // Text is typed but no reason type is chosen, so confirming only shows a toast and the
        // order stays in progress.
        app.type("edt_reason", "No access");
        app.click("buttonAOK");
        app.settle();
        assertEquals("Please select the reason type", toast());
        assertEquals("in_progress", order(2).optString("state"));
        // Back closes the reason form before the finish is tried.
        app.back();
        app.settle();

        // the suggestion question is still open
        app.click("layout_start_finish");
        app.settle();
        assertEquals("Please answer all the checklist questions", toast());
        assertTrue(app.screen(), app.screen().contains("Overall condition") && app.find("Pause") != null);
    }

    @Test
    public void partsAreSearchedAddedAndUsedOnFinish() {
        signIn("tech");
        openList("new_work_order_layout");
        openOrder("WO/1 AC not cooling");
        clickAndWait("layout_start", () -> app.find("img_add_part") != null);

        // Stock is read before the part is added, so the planned quantity and the stock left
        // afterwards can both be derived from it.
        double stock = server.store().read("product.product", 1).optDouble("qty_available");
        clickAndWait("img_add_part", () -> app.find("et_serch_equ") != null);
        app.type("et_serch_equ", "filt");
        waitFor(() -> app.find("AC Filter") != null);
        app.click("AC Filter");
        app.settle();
        app.click("img_spare_dec");   // one less than the stock on hand, then one less again
        app.settle(300, 5000);
        app.click("img_spare_dec");
        app.settle(300, 5000);
        // Waits until exactly one parts line exists for order 1, which is then read back below.
        clickAndWait("bt_add_part", () -> server.store().search("mro.order.parts.line", "[[\"maintenance_id\",\"=\",1]]").length() == 1);
        JSONArray lines = server.store().search("mro.order.parts.line", "[[\"maintenance_id\",\"=\",1]]");
        assertEquals(1, lines.optJSONObject(0).optJSONArray("parts_id").optInt(0));
        int planned = lines.optJSONObject(0).optInt("parts_qty");
        // With 10 on hand, for example, the two decrements give 8 planned, and the wait below
        // expects 10 − 8 = 2 left in stock.
        assertEquals((int) stock - 2, planned);
        waitFor(() -> server.store().read("product.product", 1).optDouble("qty_available") == stock - planned);

        app.click("Parts");
        waitFor(() -> app.find("AC Filter") != null);

        // a part not yet used stops the finish: the parts dialog asks for the used quantities
        clickAndWait("layout_start_finish", () -> app.find("chk_set_value") != null);
        app.click("chk_set_value");
        // Ticking the box and finishing the part must store the planned quantity as used_qty on
        // that same line.
        clickAndWait("bt_finish_part", () -> server.store().read("mro.order.parts.line", lines.optJSONObject(0).optInt("id")).optInt("used_qty") == planned);
    }

    @Test
    public void assetQrCodeIsCheckedBeforeTheStart() {
        // The QR check is switched on for order 1 before the sign-in, so the order is loaded with
        // it.
        server.store().write("mro.order", 1, "{\"is_qr_scan_at_start\": true}");
        signIn("tech");
        openList("new_work_order_layout");
        openOrder("WO/1 AC not cooling");
        // The first code read is another asset's, so the start is refused and the order stays
        // assigned. Rescan then reads the order's own code.
        System.setProperty("scanner.code", "TA-E-0002");
        try {
            clickAndWait("layout_start", () -> app.screen().contains("does not belong to this work order"));
            assertEquals("assigned", order(1).optString("state"));
            System.setProperty("scanner.code", "TA-E-0001");
            clickAndWait("Rescan", () -> "in_progress".equals(order(1).optString("state")));
        } finally {
            // Cleared in finally so a failed assertion does not leave the code set for later
            // tests.
            System.clearProperty("scanner.code");
        }
    }

    @Test
    public void partSearchWithoutAConnectionKeepsTheScreen() {
        signIn("tech");
        openList("new_work_order_layout");
        openOrder("WO/1 AC not cooling");
        clickAndWait("layout_start", () -> app.find("img_add_part") != null);
        clickAndWait("img_add_part", () -> app.find("et_serch_equ") != null);
        // The server is stopped before the query is typed, so the part search cannot reach it. The
        // three seconds run below give that failed search time to finish.
        server.stop();   // the connection is lost
        app.type("et_serch_equ", "filt");
        app.run(3000);
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof DetailsActivity_v2 && app.find("et_serch_equ") != null);
    }

    /** Order 2's checklist gets a multiple-choice question "Tools returned" (Torch, Ladder). */
    private void addToolsQuestion() {
        // create returns the new activity's id, which links the checklist line on check list 3 to
        // it. The line offers two suggested values, Torch (id 1) and Ladder (id 2).
        int activity = server.store().create("mro.activity", "{\"name\": \"Tools returned\", \"answer_type\": \"multiple_choice\"}");
        server.store().create("mro.check.list.line", "{\"check_list_id\": 3, \"mro_activity_id\": " + activity + ", \"answer_type\": \"multiple_choice\", "
                + "\"mro_quest_grp_id\": 1, \"parent_id\": false, \"value_suggested_ids\": [{\"id\": 1, \"name\": \"Torch\"}, {\"id\": 2, \"name\": \"Ladder\"}], \"based_on_ids\": []}");
    }

    /**
     * Leaving and reopening the order binds the checklist rows again from what was stored. Waiting
     * for Torch makes sure the rows are drawn before any check.
     */
    private void reopenOrder2() {
        app.back();
        waitForFragment(WorkOrdersActivity_v2.class);
        openOrder("WO/2 AC monthly PPM");
        waitFor(() -> app.find("Torch") != null);
    }

    @Test
    public void untickingTheLastChoiceClearsTheStoredAnswer() {
        addToolsQuestion();
        signIn("tech");
        openList("txt_started_orders");
        openOrder("WO/2 AC monthly PPM");
        app.click("Torch");   // ticked, then unticked again
        app.settle();
        app.click("Torch");
        app.settle();
        reopenOrder2();
        // After a tick and an untick of the only chosen value, the reloaded box must be clear.
        assertFalse(app.screen(), ((CheckBox) app.find("Torch")).isChecked());
    }

    @Test
    public void anAnsweredChoiceRowKeepsItsBoxesAndSavesChanges() {
        addToolsQuestion();
        signIn("tech");
        openList("txt_started_orders");
        openOrder("WO/2 AC monthly PPM");
        app.click("Torch");
        app.settle();
        reopenOrder2();   // the row is bound again, now answered
        app.click("Torch");
        app.settle();
        app.click("Ladder");
        app.settle();
        reopenOrder2();
        assertFalse(app.screen(), ((CheckBox) app.find("Torch")).isChecked());
        assertTrue(app.screen(), ((CheckBox) app.find("Ladder")).isChecked());
        // The row holding Torch must still have exactly two children, the two choice boxes, after
        // being bound again as an answered row.
        assertEquals(app.screen(), 2, ((android.view.ViewGroup) app.find("Torch").getParent()).getChildCount());
    }
}
