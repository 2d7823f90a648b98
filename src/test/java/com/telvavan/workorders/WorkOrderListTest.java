package com.telvavan.workorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** Job 2: list the work orders of a tile and filter them. */
public class WorkOrderListTest extends WorkOrdersTestBase {

    @Test
    public void newOrdersAreListedAndFilteredByMaintenanceType() {
        signIn("tech");
        openList("new_work_order_layout");
        waitFor(() -> app.find("WO/1 AC not cooling") != null);
        assertTrue(app.screen(), app.find("WO/7 Temperature alarm") != null);

        clickAndWait("img_work_order_filter", () -> app.top() instanceof WorkOrdersNewFilterActivity);
        app.click("Corrective");
        clickAndWait("Apply", () -> app.fragment() instanceof WorkOrdersActivity_v2);
        // the seed's incident remediation order is corrective too, and the newest
        waitFor(() -> app.find("WO/43 Remediate: water leak in the pantry") != null);
        assertFalse(app.screen(), app.screen().contains("WO/7 Temperature alarm"));
    }

    @Test
    public void anOrderTappedButNotAcceptedIsLeftOutOfALaterMultiSelect() {
        signIn("tech");
        openList("new_work_order_layout");
        waitFor(() -> app.find("WO/1 AC not cooling") != null);
        // a tap asks to accept WO/1; the phone has lost its network when the user says OK
        clickAndWait("WO/1 AC not cooling", () -> app.dialog() != null);
        online(false);
        clickAndWait("buttonAOK", () -> app.dialog() != null && app.find("Confirmation") == null);
        clickAndWait("buttonAOK", () -> app.dialog() == null);
        online(true);

        // later the user long-presses WO/7 alone and accepts the selection
        View row = app.find("WO/7 Temperature alarm");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        assertTrue(row.performLongClick());
        clickAndWait("ll_select_from_accept_orders", () -> app.find("Confirmation") != null);
        clickAndWait("buttonAOK", () -> "assigned".equals(order(7).optString("state")));
        waitFor(() -> !(app.fragment() instanceof WorkOrdersActivity_v2));
        assertEquals("ready", order(1).optString("state"));
    }
}
