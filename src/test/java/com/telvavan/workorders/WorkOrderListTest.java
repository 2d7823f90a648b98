/*
 * Opens the new-orders list and checks that both a corrective order and an alarm order appear. It
 * then applies the Corrective filter and checks that only corrective orders remain.
 */
package com.telvavan.workorders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
