package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionChecklistDashboardStatus;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionDetails;

import host.AppDriver;
import host.AppHost;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Carry out an inspection checklist: answers of each kind, kept in the app's database until the next sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionPerformTest {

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

    /** A checklist whose first question, "Overall condition", is Good, Fair or Poor. */
    private int faultChecklist() {
        int list = server.store().create("mro.check.list", "{\"name\": \"AC Fault Checklist\"}");
        server.store().create("mro.check.list.line", "{\"check_list_id\": " + list + ", \"mro_activity_id\": 3, \"answer_type\": \"suggestion\", \"mro_quest_grp_id\": 1, \"parent_id\": false,"
                + " \"value_suggested_ids\": [{\"id\": 1, \"name\": \"Good\"}, {\"id\": 2, \"name\": \"Fair\"}, {\"id\": 3, \"name\": \"Poor\"}], \"based_on_ids\": []}");
        return list;
    }

    /** The AC fault check of that checklist, due at 12:00, opened from the upcoming inspections. */
    private void openTheFaultCheck(int list) {
        server.store().create("hx.inspection_checklist", "{\"name\": \"AC fault check\", \"display_name\": \"sch-0300\", \"uuid\": \"sch-0300\", \"group_id\": 1,"
                + " \"category_type\": \"Equipment\", \"asset_number\": \"TA-E-0001\", \"equipment_id\": 1, \"space_id\": 3, \"maintenance_team_id\": 1,"
                + " \"check_list_id\": " + list + ", \"commences_on\": \"2024-01-01\", \"ends_on\": false, \"starts_at\": 12.0, \"duration\": 1.0, \"company_id\": 1}");
        InspectionScreens.openUpcomingInspection(app, "12:00");
    }

    /** A text question, "Describe the fault", shown under "Overall condition" when it is Poor. */
    private void describeTheFaultWhenPoor(int list) {
        int activity = server.store().create("mro.activity", "{\"name\": \"Describe the fault\", \"answer_type\": \"text\"}");
        server.store().create("mro.check.list.line", "{\"check_list_id\": " + list + ", \"mro_activity_id\": " + activity + ", \"answer_type\": \"text\", \"mro_quest_grp_id\": 1,"
                + " \"is_enable_condition\": true, \"parent_id\": 3, \"value_suggested_ids\": [], \"based_on_ids\": [{\"name\": \"Poor\"}]}");
    }

    /** "Faults seen", Dust or Noise, after the list's questions; the check opens, Dust is ticked, then the condition is set Poor. */
    private void openWithDustTickedThenPoor(int list) {
        int faults = server.store().create("mro.activity", "{\"name\": \"Faults seen\", \"answer_type\": \"multiple_choice\"}");
        server.store().create("mro.check.list.line", "{\"check_list_id\": " + list + ", \"mro_activity_id\": " + faults + ", \"answer_type\": \"multiple_choice\", \"mro_quest_grp_id\": 1, \"parent_id\": false,"
                + " \"value_suggested_ids\": [{\"id\": 4, \"name\": \"Dust\"}, {\"id\": 5, \"name\": \"Noise\"}], \"based_on_ids\": []}");
        openTheFaultCheck(list);
        app.click("Dust");
        InspectionScreens.choose(app, "spinner_select", "Poor");
    }

    @Test
    public void answeredChecklistIsKeptOnThePhone() {
        InspectionScreens.openUpcomingInspection(app, "09:00");
        assertEquals(FragmentInspectionDetails.class, app.fragment().getClass());
        String screen = app.screen();
        assertTrue(screen, screen.contains("AC Monthly Checklist | AC Unit 101 (TA-E-0001)"));
        assertTrue(screen, screen.contains("General | Check filter condition | Yes | No | Overall condition | Select | Readings | Supply air temperature"));

        // the finish button only comes once every question has an answer
        app.click("radio_yes");
        app.type("et_input", "22");
        app.settle();
        assertFalse(app.screen(), app.screen().contains("Complete Inspection"));
        InspectionScreens.choose(app, "spinner_select", "Good");
        app.click("layout_finish");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Inspection completed successfully."));
        app.click("buttonAOK");
        app.settle();

        // back on the list, which no longer offers the done inspection
        assertEquals(FragmentInspectionChecklistDashboardStatus.class, app.fragment().getClass());
        assertFalse(app.screen(), app.screen().contains("AC Unit 101"));
        ArrayList<InspectionCheclistCapturedModel> captured = new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList();
        assertEquals(1, captured.size());
        assertEquals(1, captured.get(0).getScheduledId());
        String values = captured.get(0).getStrValues();
        assertTrue(values, values.contains("\"answer_common\":true") && values.contains("\"answer_common\":22")
                && values.contains("\"answer_common\":\"Good\"") && values.contains("\"latitude\":\"13.0827\""));
        assertTrue(server.store().search("mro.order", "[[\"maintenance_type\",\"=\",\"inspection\"]]").length() == 0);
    }

    @Test
    public void followUpsGoWhenTheAnswerChanges() {
        // "Overall condition" asks two more questions when Poor, one when Fair
        int list = faultChecklist();
        for (String[] followUp : new String[][]{{"Describe the fault", "Poor"}, {"Fault reported", "Poor"}, {"Next service date", "Fair"}}) {
            int activity = server.store().create("mro.activity", "{\"name\": \"" + followUp[0] + "\", \"answer_type\": \"text\"}");
            server.store().create("mro.check.list.line", "{\"check_list_id\": " + list + ", \"mro_activity_id\": " + activity + ", \"answer_type\": \"text\", \"mro_quest_grp_id\": 1,"
                    + " \"is_enable_condition\": true, \"parent_id\": 3, \"value_suggested_ids\": [], \"based_on_ids\": [{\"name\": \"" + followUp[1] + "\"}]}");
        }
        openTheFaultCheck(list);
        InspectionScreens.choose(app, "spinner_select", "Poor");
        assertTrue(app.screen(), app.screen().contains("Overall condition | Poor | Describe the fault | Fault reported | FM Suite"));

        // both follow-ups, the last rows of the list, go with a Good answer
        InspectionScreens.choose(app, "spinner_select", "Good");
        assertTrue(app.screen(), app.screen().contains("Overall condition | Good | Complete Inspection"));
        assertFalse(app.screen(), app.screen().contains("Describe the fault") || app.screen().contains("Fault reported"));
    }

    @Test
    public void aShownFollowUpHoldsNoOtherAnswer() {
        // "Overall condition" asks for a description when Poor; a remark follows it
        int list = faultChecklist();
        describeTheFaultWhenPoor(list);
        server.store().create("mro.check.list.line", "{\"check_list_id\": " + list + ", \"mro_activity_id\": 4, \"answer_type\": \"text\", \"mro_quest_grp_id\": 1, \"parent_id\": false,"
                + " \"value_suggested_ids\": [], \"based_on_ids\": []}");
        openTheFaultCheck(list);
        app.type("et_input", "Floor wet near the lift");
        app.settle();
        InspectionScreens.choose(app, "spinner_select", "Poor");

        // the new question's field is empty; only the remark holds its answer
        String screen = app.screen();
        assertTrue(screen, screen.contains("Describe the fault") && screen.contains("Floor wet near the lift"));
        assertEquals(screen, screen.indexOf("Floor wet near the lift"), screen.lastIndexOf("Floor wet near the lift"));
    }

    @Test
    public void aTickAfterAFollowUpIsShownStaysOnItsQuestion() {
        // "Overall condition" asks for a description when Poor; the faults seen follow it
        int list = faultChecklist();
        describeTheFaultWhenPoor(list);
        openWithDustTickedThenPoor(list);
        app.click("Noise");
        app.type("et_input", "Fan hums");
        app.settle();
        app.click("layout_finish");
        app.settle();

        // both ticks are the faults seen; the description is what was typed
        String values = new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList().get(0).getStrValues();
        assertTrue(values, values.contains("\"answer_common\":\"Dust,Noise\"") && values.contains("\"answer_common\":\"Fan hums\""));
    }

    @Test
    public void anAnsweredMultipleChoiceKeepsItsOwnBoxes() {
        // "Overall condition" asks for the fault's kind when Poor; the faults seen follow it
        int list = faultChecklist();
        int kind = server.store().create("mro.activity", "{\"name\": \"Fault kind\", \"answer_type\": \"multiple_choice\"}");
        server.store().create("mro.check.list.line", "{\"check_list_id\": " + list + ", \"mro_activity_id\": " + kind + ", \"answer_type\": \"multiple_choice\", \"mro_quest_grp_id\": 1,"
                + " \"is_enable_condition\": true, \"parent_id\": 3, \"value_suggested_ids\": [{\"id\": 6, \"name\": \"Electrical\"}, {\"id\": 7, \"name\": \"Mechanical\"}], \"based_on_ids\": [{\"name\": \"Poor\"}]}");
        openWithDustTickedThenPoor(list);
        assertTrue(app.screen(), app.screen().contains("Fault kind | Electrical | Mechanical | Faults seen | Dust | Noise"));

        // with the fault's kind gone, the faults seen show their own boxes, the one ticked still ticked
        InspectionScreens.choose(app, "spinner_select", "Good");
        assertTrue(app.screen(), app.screen().contains("Overall condition | Good | Faults seen | Dust | Noise"));
        assertTrue(((android.widget.CheckBox) app.find("Dust")).isChecked());
    }
}
