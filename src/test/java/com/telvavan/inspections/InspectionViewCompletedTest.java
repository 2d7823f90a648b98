/*
 * Seeds the server with a finished inspection order for today and a Completed log pointing at it.
 * It then signs in and checks that the dashboard counts the inspection and the Completed list
 * shows it. It also checks that the detail screen shows the stored answers. The order has to be
 * created first, because the log takes its id in order_id. Both records use today's local date, so
 * the download treats the log as one of today's.
 */
package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import host.AppDriver;
import host.AppHost;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.telvavan.inspectionchecklists_version_two.ViewCompletedInspectionDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A completed inspection, done today on the server, is opened from the dashboard's Completed card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionViewCompletedTest {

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
    public void completedInspectionShowsItsAnswers() {
        // yyyy-MM-dd in the default time zone gives the date string both seeded records use.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // create returns the new record's id, which the log below uses to link to this order. The
        // two answers, true for the yes/no and 21.5 for the reading, are what the detail screen is
        // checked for at the end.
        int order = server.store().create("mro.order", "{\"name\": \"INS/AC\", \"state\": \"done\", \"maintenance_type\": \"inspection\", \"company_id\": 1,"
                + " \"equipment_id\": 1, \"employee_id\": 2, \"task_id\": false, \"date_start_execution\": \"" + today + " 03:40:00\","
                + " \"date_execution\": \"" + today + " 03:55:00\", \"checklist_json_data\": ["
                + "{\"mro_activity_id\": 1, \"answer_type\": \"boolean\", \"answer_common\": true, \"checklist_question\": \"Check filter condition\", \"checklist_question_header\": \"General\"},"
                + "{\"mro_activity_id\": 2, \"answer_type\": \"number\", \"answer_common\": 21.5, \"checklist_question\": \"Supply air temperature\", \"checklist_question_header\": \"Readings\"}]}");
        // State Completed plus the order_id link make this today's completed log for schedule 1
        // and equipment 1.
        server.store().create("hx.inspection_checklist_log", "{\"name\": \"AC daily inspection\", \"uuid\": \"log-ac-today\", \"hx_inspection_list\": 1, \"company_id\": 1,"
                + " \"group_id\": 1, \"maintenance_team_id\": 1, \"equipment_id\": 1, \"date\": \"" + today + "\", \"state\": \"Completed\","
                + " \"order_id\": " + order + ", \"technician_id\": 2}");

        InspectionScreens.signIn(app, "tech");
        app.openTile("Inspection Schedule");
        // the download took the day's statuses: the AC inspection counts as completed
        assertTrue(app.screen(), app.screen().contains("Completed | 1 | 33% | Out of 3 Inspections | HVAC Team | 1 | 1 | 0 | 0"));
        app.click("layout_overall_completed");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Completed Inspections | Daily Rounds | AC Unit 101"));
        // Entries in the list are opened by their time label.
        app.click("09:00");
        app.settle();
        assertEquals(ViewCompletedInspectionDetails.class, app.fragment().getClass());
        String screen = app.screen();
        assertTrue(screen, screen.contains("General | Check filter condition | Yes | No | Readings | Supply air temperature | et_input=21.5"));
        // The stored true answer shows as the Yes radio being checked.
        assertTrue(((android.widget.RadioButton) app.find("radio_yes")).isChecked());
    }
}
