/*
 * Checks that orders the user has accepted can be handed back from the side menu's Release Orders
 * screen, and that a search there with no match shows an empty result. The first test accepts WO/1
 * and WO/7 by opening them, returns home, releases both and then checks each order's stored state
 * and employee.
 */
package com.telvavan.workorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvavan.dashboard.fragments.HomeFragment;
import com.telvavan.dashboard.releaseworkorder.ReleaseWorkOrdersFragment;
import com.telvavan.login.LoginActivity;

import org.junit.Test;

/** Job 5: the side menu's "Release Orders" gives back the orders the user accepted. */
public class ReleaseOrdersTest extends WorkOrdersTestBase {

    /**
     * Presses back and lets the app settle at most four times, stopping as soon as the shown
     * fragment is an instance of the given class. If four presses never reach it, the method
     * returns quietly and the following wait or assertion fails instead.
     */
    private void backTo(Class<?> fragment) {
        for (int i = 0; i < 4 && !fragment.isInstance(app.fragment()); i++) {
            app.back();
            app.settle(400, 5000);
        }
    }

    @Test
    public void acceptedOrdersAreReleasedToTheirTeam() {
        signIn("tech");
        openList("new_work_order_layout");
        openOrder("WO/1 AC not cooling");
        backTo(WorkOrdersActivity_v2.class);
        // Back on the list, WO/7 has to be shown again before it can be opened.
        waitFor(() -> app.find("WO/7 Temperature alarm") != null);
        openOrder("WO/7 Temperature alarm");
        assertEquals("assigned", order(7).optString("state"));
        backTo(HomeFragment.class);

        app.click("img_side_menu_action");
        clickAndWait("Release Orders", () -> app.fragment() instanceof ReleaseWorkOrdersFragment
                && app.find("WO/1 AC not cooling") != null && app.find("WO/7 Temperature alarm") != null);
        clickAndWait("ll_select_from_accept_orders", () -> app.screen().contains("Do you want to release the work order?"));
        clickAndWait("buttonAOK", () -> app.top() instanceof LoginActivity);
        for (int id : new int[]{1, 7}) {
            assertEquals("ready", order(id).optString("state"));
            // The employee may come back as the boolean false or as the string "false", so both
            // forms pass. The message prints the whole record when neither matches.
            assertTrue(order(id).toString(), order(id).opt("employee_id") == Boolean.FALSE || "false".equals(order(id).optString("employee_id")));
        }
    }

    @Test
    public void searchWithNoMatchShowsNoResults() {
        signIn("tech");
        app.click("img_side_menu_action");
        clickAndWait("Release Orders", () -> app.fragment() instanceof ReleaseWorkOrdersFragment);
        clickAndWait("img_search_orders", () -> app.find("search_src_text") != null);
        app.type("search_src_text", "zzz");
        waitFor(() -> app.find("No results found") != null);
    }
}
