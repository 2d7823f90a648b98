/*
 * Drives the incident screens end to end under Robolectric and checks the backend store after each
 * step that should change it. Every test signs in as the incident user, opens Incident Management
 * and reaches an incident through openIncident, which asserts that the assessment screen opened.
 * An order in mro.order moves from assigned to in_progress to done. Each state is asserted right
 * after the tap that causes it. injuries() reads the stored injury rows straight from the store,
 * so counts do not depend on what the screen shows.
 */
package com.telvavan.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.IncidentAssesFragment;
import com.telvavan.incidents.IncidentOrderDetailsFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Assessing an incident: its order accepted, injuries added and deleted, the checklist answered and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class IncidentAssessmentTest {

    private SignedIn s;

    @After
    public void tearDown() {
        s.server.stop();
    }

    /** Incident management, the in-progress incidents, then this one once its orders have loaded. */
    private void openIncident(String row) {
        s.tap("txt_ip");
        s.tap(row);
        // Checking the fragment type here makes a caller fail at the step that opened the wrong
        // screen, not at a later tap that finds nothing.
        assertTrue(s.app.fragment() instanceof IncidentAssesFragment);
    }

    private JSONArray injuries() {
        // The domain is a JSON list of [field, operator, value] triples, and this one keeps only
        // rows whose helpdesk_id is 4.
        return s.server.store().search("injuries.sustained", "[[\"helpdesk_id\",\"=\",4]]");
    }

    @Test
    public void assessAnIncidentAndUploadItsOrder() {
        s = new SignedIn("incident");
        s.tap("Incident Management");
        openIncident("TKT4 - Injury");
        s.tap("Accept Assessment");
        // buttonAOK confirms the acceptance dialog, and only after it does order 41 read assigned.
        s.tap("buttonAOK");
        assertEquals("assigned", s.server.store().read("mro.order", 41).optString("state"));

        // an injury needs its fields: nothing is stored without a name
        s.tap("img_bottom_sheet_add");
        s.tap("Add");
        // Tapping Add with every field empty must store nothing, so the count is still 0 before
        // any field is typed.
        assertEquals(0, injuries().length());
        s.app.type("name_txt", "Ravi Kumar");
        s.app.type("organization_txt", "Visitor");
        s.app.type("injury_txt", "Sprain");
        s.app.type("organ_injury_txt", "Ankle");
        s.tap("Add");
        assertEquals(1, injuries().length());
        assertEquals("Sprain", injuries().optJSONObject(0).optString("nature_of_injury"));
        // The header counts 2, the new injury and Minor burn, which the list below also shows.
        assertTrue(s.app.screen(), s.app.screen().contains("Injuries Sustained ( 2 )"));
        // the list shows every injury of the incident
        List<String> listed = SignedIn.texts(s.app.find("rcy_injuries"));
        assertTrue(listed.toString(), listed.contains("Minor burn") && listed.contains("Ravi Kumar"));
        s.tap("Minor burn");
        s.tap("Delete");
        assertTrue(s.app.screen(), s.app.screen().contains("Injuries Sustained ( 1 )"));
        // Deleting Minor burn removes record 1 from the store, and the header drops to 1.
        assertEquals(null, s.server.store().read("injuries.sustained", 1));

        s.tap("Start Assessment");
        assertEquals("in_progress", s.server.store().read("mro.order", 41).optString("state"));
        // the write's answer {"status": true, "data": true} is taken as started
        assertEquals("The work order is in progress", ShadowToast.getTextOfLatestToast());
        // Going back and reopening reloads the incident, so the button now carries the in-progress
        // label instead of Start Assessment.
        s.app.back();
        s.app.settle();
        openIncident("TKT4 - Injury");
        s.tap("Assessment ( In Progress  )");
        assertTrue(s.app.fragment() instanceof IncidentOrderDetailsFragment);
        s.tap("Start");
        s.tap("Finish");
        // Finish is refused while a question is unanswered, and nothing reaches the order; Yes and
        // the typed note then answer the questions.
        assertEquals("Please answer all the checklist questions", ShadowToast.getTextOfLatestToast());
        s.tap("Yes");
        s.app.type("et_input", "Wet floor not signposted");
        s.tap("Finish");

        JSONObject order = s.server.store().read("mro.order", 41);
        assertEquals("done", order.optString("state"));
        assertTrue(order.toString(), order.optJSONArray("checklist_json_data").toString().contains("Wet floor not signposted"));
        // Finishing logs exactly one timesheet entry on the order.
        assertEquals(1, order.optJSONArray("mro_timesheet_ids").length());
    }

    @Test
    public void startingTheAssessmentShowsItStarted() {
        s = new SignedIn("incident");
        s.tap("Incident Management");
        openIncident("TKT4 - Injury");
        s.tap("Accept Assessment");
        s.tap("buttonAOK");
        s.tap("Start Assessment");
        assertEquals("in_progress", s.server.store().read("mro.order", 41).optString("state"));
        // the screen shows the assessment as started, no longer its start button
        s.waitFor(() -> s.app.screen().contains("Assessment ( In Progress  )"));
        assertFalse(s.app.screen(), s.app.screen().contains("Start Assessment"));
    }

    @Test
    public void remediateAnIncidentThroughItsOrdersChecklist() {
        s = new SignedIn("incident");
        s.tap("Incident Management");
        // TKT6's assessment is done: its ready remediation order asks at once to be accepted
        openIncident("TKT6 - Property Damage");
        // No Accept tap is needed here: the dialog is already up on opening, so buttonAOK alone
        // accepts order 43.
        s.tap("buttonAOK");
        assertEquals("assigned", s.server.store().read("mro.order", 43).optString("state"));
        s.tap("Start Remediation");
        assertEquals("in_progress", s.server.store().read("mro.order", 43).optString("state"));
        s.app.back();
        s.app.settle();
        openIncident("TKT6 - Property Damage");
        // each phase's order keeps its stored checklist, whichever answer came last
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertFalse(helper.getAllChecklist("WO/42 Assess: water leak in the pantry").isEmpty());
        assertFalse(helper.getAllChecklist("WO/43 Remediate: water leak in the pantry").isEmpty());
        s.tap("Remediation ( In Progress )");
        assertTrue(s.app.fragment() instanceof IncidentOrderDetailsFragment);
        s.tap("Start");
        s.tap("Yes");
        s.tap("Finish");

        JSONObject order = s.server.store().read("mro.order", 43);
        assertEquals("done", order.optString("state"));
        assertEquals(1, order.optJSONArray("mro_timesheet_ids").length());
    }
}
