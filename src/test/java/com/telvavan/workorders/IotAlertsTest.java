/*
 * Drives the IoT alerts dashboard from its home tile. Alarm orders are put straight into the
 * backend store as ready on-condition ("oc") orders. The tests then read the dashboard's counters
 * and team names, switch the date chips, and open the order list from the new-orders counter.
 * Counters are read as the text of their views, so every check compares strings such as "2" and
 * "0".
 */
package com.telvavan.workorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvavan.iotalerts.IOTAlertsDashboard;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** Job 7: the IoT alerts dashboard (on-condition orders of the chosen days) and its order lists. */
public class IotAlertsTest extends WorkOrdersTestBase {

    /** An alarm's on-condition order, scheduled this morning: inside the app's "Today" window (yesterday 18:30 to today 18:30). */
    private void alarmOrder(String name, int team) {
        // The date comes from the device clock in its default time zone, so 06:00:00 keeps the
        // order after yesterday 18:30 and before today 18:30 on any run day.
        String when = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 06:00:00";
        server.store().create("mro.order", "{\"name\":\"" + name + "\",\"state\":\"ready\",\"maintenance_type\":\"oc\",\"maintenance_team_id\":" + team
                + ",\"company_id\":1,\"date_scheduled\":\"" + when + "\",\"date_start_scheduled\":\"" + when + "\"}");
    }

    @Test
    public void todaysAlarmOrdersAreCountedAndListed() {
        alarmOrder("Chiller high temperature", 1);
        alarmOrder("Pump pressure low", 2);
        signIn("tech");
        // The wait is on the exact count, not just the fragment, because the counter fills after
        // the dashboard shows. The two orders belong to teams 1 and 2, whose names the next line
        // expects.
        tapTile("IOT", () -> app.fragment() instanceof IOTAlertsDashboard && "2".equals(text("new_work_count")));
        assertEquals("0", text("close_work_count"));
        assertTrue(app.screen(), app.screen().contains("HVAC Team") && app.screen().contains("Electrical Team"));

        clickAndWait("new_work_order_layout", () -> app.fragment() instanceof WorkOrdersActivity_v2
                && app.find("Chiller high temperature") != null && app.find("Pump pressure low") != null);
        // WO/7, an on-condition order of an earlier year, is not among the chosen day's alarms
        assertTrue(app.screen(), !app.screen().contains("WO/7 Temperature alarm"));
    }

    @Test
    public void aDayWithoutAlarmsShowsZeroAfterTheYear() {
        // January 1 (January 3 when today is January 1): in this year's window, outside today's
        String day = java.time.LocalDate.now().getDayOfYear() > 1 ? "-01-01" : "-01-03";
        server.store().create("mro.order", "{\"name\":\"Boiler alarm\",\"state\":\"ready\",\"maintenance_type\":\"oc\",\"maintenance_team_id\":1,\"company_id\":1,"
                + "\"date_scheduled\":\"" + java.time.Year.now() + day + " 06:00:00\",\"date_start_scheduled\":\"" + java.time.Year.now() + day + " 06:00:00\"}");
        signIn("tech");
        tapTile("IOT", () -> app.fragment() instanceof IOTAlertsDashboard && app.screen().contains("HVAC Team"));
        // This year's chip must give a nonzero new count and Today must fall back to zero, which
        // shows the Boiler alarm is filtered out by the window rather than missing.
        clickAndWait("chip_thisYear", () -> !"0".equals(text("new_work_count")));
        clickAndWait("chip_today", () -> "0".equals(text("new_work_count")));
    }

    @Test
    public void customDaysAskForTheirDates() {
        signIn("tech");
        tapTile("IOT", () -> app.fragment() instanceof IOTAlertsDashboard);
        app.click("chip_custom");
        app.settle();
        // Before any date is picked, the custom range shows its placeholder labels.
        assertEquals("Start date", text("tv_startDate"));
        assertEquals("End date", text("tv_endDate"));
    }
}
