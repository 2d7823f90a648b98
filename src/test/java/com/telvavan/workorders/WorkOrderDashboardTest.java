/*
 * Compares the work order dashboard's counters with counts taken from the backend store for the
 * technician's teams. It then repeats with the network off, when the dashboard can show only what
 * earlier screens saved into the app's database.
 */
package com.telvavan.workorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the work order dashboard, counts by team and state; offline from the app's database. */
public class WorkOrderDashboardTest extends WorkOrdersTestBase {

    @Test
    public void tileShowsCountsByStateAndTeam() {
        signIn("tech");
        tapTile("Work Orders", () -> app.fragment() instanceof WorkOrderDashBordActivity && !"0".equals(text("new_work_count")));
        // the technician's teams are HVAC (1) and Electrical (2)
        String teams = "[\"maintenance_team_id\",\"in\",[1,2]]";
        // Each counter is matched to a state filter: ready is new, in_progress and assigned are in
        // progress, pause is shown in all_work_count, and done is closed.
        assertEquals(String.valueOf(orders("[[\"state\",\"=\",\"ready\"]," + teams + "]").length()), text("new_work_count"));
        assertEquals(String.valueOf(orders("[[\"state\",\"in\",[\"in_progress\",\"assigned\"]]," + teams + "]").length()), text("in_progress_count"));
        assertEquals(String.valueOf(orders("[[\"state\",\"=\",\"pause\"]," + teams + "]").length()), text("all_work_count"));
        assertEquals(String.valueOf(orders("[[\"state\",\"=\",\"done\"]," + teams + "]").length()), text("close_work_count"));
        assertTrue(app.screen(), app.screen().contains("HVAC Team") && app.screen().contains("Electrical Team"));
    }

    @Test
    public void offlineCountsComeFromTheAppsDatabaseAndNewOrdersNeedTheNetwork() {
        signIn("tech");
        // Listing the started orders is what stores WO/2 locally; without this step every offline
        // count below would be zero.
        openList("txt_started_orders");   // the started orders land in the app's database
        app.back();
        app.settle();
        app.back();
        waitFor(() -> app.fragment() instanceof com.telvavan.dashboard.fragments.HomeFragment);
        // The network goes off only after returning home, so the dashboard opens fresh with no
        // connection.
        online(false);
        tapTile("Work Orders", () -> app.fragment() instanceof WorkOrderDashBordActivity);
        waitFor(() -> !"0".equals(text("in_progress_count")));
        assertEquals("1", text("in_progress_count"));   // WO/2, stored by the list
        assertEquals("0", text("close_work_count"));    // never listed, so not in the database
        app.click("new_work_order_layout");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("This function is not available in offline mode"));
    }
}
