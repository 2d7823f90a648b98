/*
 * Runs the app under Robolectric against a BackendServer started for each test. Before each test
 * it signs in as supervisor and opens the Work Permit tile, and after each test it stops the
 * server. The tests create permits from a scanned or a searched equipment, refuse or fail a
 * creation, move permits through their actions and checklists, page the ALL tab, open screens
 * without a configuration and check the duration that is sent. UI steps go through the tap,
 * choose, pick and act helpers on an AppDriver. Results are read straight from the server's store,
 * by permit id or by name.
 */
package com.telvavan.workpermit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.workpermit.tabfragment.AllWorkPermitFragment;

import host.AppDriver;
import host.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.RobolectricTestRunner;

/** Work permit jobs from the app's start: the Work Permit tile, its tabs and a permit's details. */
@RunWith(RobolectricTestRunner.class)
public class WorkPermitTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // The app is pointed at this test's server before the sign-in, so every request in the
        // test goes to it.
        server = BackendServer.start(0);
        AppHost.pointAt(server);
        app.signIn("supervisor");
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        app.openTile("Work Permit");
        // the list with its tabs Requested / Closed / ALL (the visible fragment is a tab)
        assertTrue(app.screen(), app.screen().contains("Requested") && app.screen().contains("Closed"));
    }

    @After
    public void tearDown() {
        // Clears the code that openCreationByScan sets, so the next test does not start with a
        // scanned value.
        System.clearProperty("scanner.code");
        server.stop();
    }

    /** Picks the suggestion that the typed text brings up, as a finger on the drop-down does. */
    private void pick(String id, String text) {
        // Each short run lets the field filter and draw its suggestions before the next step. The
        // first row of the drop-down is completed, so the typed text only has to make the wanted
        // entry come first.
        AutoCompleteTextView field = (AutoCompleteTextView) app.find(id);
        field.requestFocus();
        field.setText(text);
        app.run(300);
        field.showDropDown();
        app.run(300);
        field.setListSelection(0);
        app.run(300);
        field.performCompletion();
        app.run(300);
    }

    /** Opens the spinner's drop-down and picks the entry with this text. */
    private void choose(String id, String text) {
        // Both taps assert that a view was found, so a missing spinner or entry fails with a
        // screen dump.
        tap(id);
        tap(text);
    }

    private void openCreationByScan() {
        // The scanned code is read when the scan layout is tapped. The first test expects the
        // permit it creates to carry equipment id 1.
        System.setProperty("scanner.code", "QR-0001");
        tap("float_add_work_permit");
        tap("layout_scan_qr");
        assertEquals(app.screen(), WorkPermitCreationFragment.class, app.fragment().getClass());
    }

    @Test
    public void createsAPermitForAScannedEquipment() throws Exception {
        // The count taken before the creation lets the test check that exactly one permit was
        // added.
        int before = server.store().search("mro.work_permit", "[]").length();
        openCreationByScan();
        choose("natureofwork_spinner", "Work at Height");
        AutoCompleteTextView v = (AutoCompleteTextView) app.find("spn_vendor");
        // The vendor list must already have entries before a vendor can be picked. The message
        // reports their count, or -1 when no adapter is set.
        assertTrue("vendors " + (v.getAdapter() == null ? -1 : v.getAdapter().getCount()), v.getAdapter() != null && v.getAdapter().getCount() > 0);
        pick("spn_vendor", "Cool");
        app.type("edt_no_of_technicians", "3");
        app.type("edt_duration", "2");
        app.type("edt_work_location", "Roof");
        app.type("edt_notes", "Replace the AC outdoor unit");
        tap("btn_submit");
        assertEquals(app.screen(), before + 1, server.store().search("mro.work_permit", "[]").length());
        // The permit is found by its name, which holds the text typed into the notes field.
        JSONObject permit = server.store().search("mro.work_permit", "[[\"name\",\"=\",\"Replace the AC outdoor unit\"]]").getJSONObject(0);
        assertEquals(1, permit.getJSONArray("equipment_id").getInt(0));
        assertEquals(2, permit.getJSONArray("nature_work_id").getInt(0));
        assertEquals("Requested", permit.getString("state"));
    }

    @Test
    public void refusesAPermitWithoutNatureOfWorkForASearchedEquipment() throws Exception {
        int before = server.store().search("mro.work_permit", "[]").length();
        tap("float_add_work_permit");
        app.type("et_serch_equ", "DG Set");
        // The 1.5 seconds let the equipment search reply arrive and be listed before "DG Set 1" is
        // tapped.
        app.run(1500);
        app.settle();
        tap("DG Set 1");
        assertEquals(app.screen(), WorkPermitCreationFragment.class, app.fragment().getClass());
        pick("spn_vendor", "Cool");
        tap("btn_submit");
        // With no nature of work chosen, submitting shows the message and adds no permit.
        assertTrue(app.screen(), app.screen().contains("Select nature of work"));
        assertEquals(before, server.store().search("mro.work_permit", "[]").length());
    }

    private void tap(String idOrText) {
        // Fails with the screen dump when nothing matches the id or text, and otherwise settles
        // before the next step.
        assertTrue(idOrText + "\n" + app.screen(), app.click(idOrText));
        app.settle();
    }

    @Test
    public void listsRequestedPermits() throws Exception {
        // setUp leaves the list on its Requested tab, where WP/1 is shown.
        assertTrue(app.screen(), app.screen().contains("Welding near DG"));
        assertTrue(app.screen(), app.screen().contains("WP/1"));
        assertTrue(app.screen(), app.screen().contains("Internal-Hot Work"));
    }

    private String state(int id) throws Exception {
        // Reads the permit by id and takes the first row of the search, which throws if no permit
        // has that id.
        return server.store().search("mro.work_permit", "[[\"id\",\"=\"," + id + "]]").getJSONObject(0).getString("state");
    }

    /**
     * Opens the operations menu, chooses the action and confirms it; each step goes through tap.
     */
    private void act(String action) {
        tap("img_show_operation");
        tap(action);
        tap("btn_work_permit_operation");
    }

    @Test
    public void authorizesARequestedPermit() throws Exception {
        tap("Welding near DG");
        assertEquals(app.screen(), WorkPermitDetailsFragment.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("WP/1"));
        act("Approve");
        assertEquals("Approved", state(1));
    }

    @Test
    public void putsAPermitOnHoldResumesAndCancelsIt() throws Exception {
        // WP/2 is opened from the ALL tab, since it is not taken from the Requested list.
        tap("ALL");
        tap("Roof sheet repair");
        assertTrue(app.screen(), app.screen().contains("WP/2"));
        act("On Hold");
        assertEquals("On Hold", state(2));
        act("Resume");
        assertEquals("Work In Progress", state(2));
        act("Cancel");
        assertEquals("Cancel", state(2));
    }

    @Test
    public void preparesIssuesAndValidatesAPermitThroughItsChecklists() throws Exception {
        tap("ALL");
        tap("Scaffold at lobby");
        assertTrue(app.screen(), app.screen().contains("WP/3"));
        tap("layout_readiness_checklist");
        tap("Perform Preparedness Checklist");
        tap("radio_yes");
        tap("btn_submit_prepardness_checklist");
        tap("btn_work_permit_submit");
        // Submitting the preparedness checklist moves the permit to Prepared, and only then is the
        // issue checklist used.
        assertEquals(app.screen(), "Prepared", state(3));
        // the issue permit checklist, once the permit is prepared
        tap("layout_readiness_checklist");
        tap("layout_issued_permit_checklist");
        tap("Perform Issue Permit Checklist");
        tap("radio_yes");
        tap("btn_submit_issue_permit_checklist");
        tap("btn_work_permit_submit");
        assertEquals(app.screen(), "Issued Permit", state(3));
        act("Validate");
        assertEquals(app.screen(), "Validated", state(3));
    }

    @Test
    public void closesAValidatedPermitThroughItsSignedWorkChecklist() throws Exception {
        tap("ALL");
        tap("Cable laying in pump room");
        assertTrue(app.screen(), app.screen().contains("WP/4"));
        tap("layout_maintenance_checklist");
        tap("btn_maintenance_work_checklist"); // Start: the permit's task checklist
        tap("radio_yes");
        // no Submit while a question is unanswered, nor a close without the vendor's signature
        assertNull(app.screen(), app.find("btn_maintenance_work_checklist"));
        choose("spinner_select", "Good");
        tap("Submit");
        tap("btn_work_permit_submit");
        // After the checklist is submitted without a signature, the permit must still be
        // Validated.
        assertEquals(app.screen(), "Validated", state(4));
        tap("signature_pad");
        tap("btn_work_permit_submit");
        assertEquals(app.screen(), "Closed", state(4));
        assertEquals("done", server.store().read("mro.order", 61).getString("state"));
        assertEquals("Good", server.store().read("mro.order.check.list", 62).getString("answer_common"));
    }

    /** 21 more requested permits, so the ALL tab holds two pages (20 and 5 rows). */
    private int addPermits() {
        // Adds 21 permits; with the docstring's two pages of 20 and 5, the store then holds 25,
        // which is returned as the total.
        for (int i = 1; i <= 21; i++) {
            server.store().create("mro.work_permit", "{\"name\": \"Extra permit " + i + "\", \"type\": \"Space\", \"space_id\": 2,"
                    + " \"maintenance_team_id\": 2, \"nature_work_id\": 1, \"type_work_id\": 1,"
                    + " \"planned_start_time\": \"2024-02-01 04:00:00\", \"company_id\": 1}");
        }
        return server.store().search("mro.work_permit", "[]").length();
    }

    /** The list of the ALL tab. */
    private RecyclerView allList() {
        // Finds the ALL tab's fragment among the top activity's fragments and returns its orders
        // list. If no such fragment is found, getView is called on null.
        return allTab(((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()).getView().findViewById(R.id.orders_list);
    }

    /**
     * Searches depth first through each fragment and then its child fragments, returning the first
     * AllWorkPermitFragment, or null when none exists at any level.
     */
    private static Fragment allTab(List<Fragment> level) {
        for (Fragment f : level) {
            Fragment found = f instanceof AllWorkPermitFragment ? f : allTab(f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheSecondPageOfPermitsWithoutRepeatingTheFirst() throws Exception {
        int total = addPermits();
        tap("ALL");
        // 21 rows means a full page of 20 plus the loading row at its end.
        assertEquals(app.screen(), 21, allList().getAdapter().getItemCount()); // a page and the loading row
        // Scrolling far past the end asks for the next page; the run below gives its reply time to
        // arrive.
        allList().scrollBy(0, 100000);
        app.run(1500);
        app.settle();
        // the last page: every permit once, no loading row
        assertEquals(app.screen(), total, allList().getAdapter().getItemCount());
    }

    @Test
    public void showsTheFirstPageAgainOnReturningToATabThatLoadedTwo() throws Exception {
        addPermits();
        tap("ALL");
        allList().scrollBy(0, 100000);
        app.run(1500);
        app.settle();
        // Switching to Requested and back reloads the ALL tab, which must again show only the
        // first page and its loading row.
        tap("Requested");
        tap("ALL");
        assertEquals(app.screen(), 21, allList().getAdapter().getItemCount());
    }

    @Test
    public void opensTheListAPermitAndTheNewPermitScreensWithoutAConfiguration() throws Exception {
        // the company has no work permit configuration: the configuration reply's data is empty
        server.store().write("mro.work_permit_configuration", 1, "{\"company_id\": false}");
        app.back();
        app.settle();
        assertTrue(app.screen(), app.openTile("Work Permit"));
        assertTrue(app.screen(), app.screen().contains("Welding near DG"));
        tap("Welding near DG");
        assertEquals(app.screen(), WorkPermitDetailsFragment.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("WP/1"));
        app.back();
        app.settle();
        openCreationByScan();
    }

    @Test
    public void tellsTheUserWhenCreatingAPermitFails() throws Exception {
        int before = server.store().search("mro.work_permit", "[]").length();
        openCreationByScan();
        choose("natureofwork_spinner", "Work at Height");
        pick("spn_vendor", "Cool");
        app.type("edt_no_of_technicians", "3");
        app.type("edt_duration", "2");
        app.type("edt_work_location", "Roof");
        app.type("edt_notes", "Replace the AC outdoor unit");
        // The server is stopped after the form is filled, so only the submit fails. The error must
        // show, the creation screen must stay, and the permit count must not change.
        server.stop(); // the network is gone when the permit is sent
        tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("The work permit could not be created"));
        assertEquals(app.screen(), WorkPermitCreationFragment.class, app.fragment().getClass());
        assertEquals(before, server.store().search("mro.work_permit", "[]").length());
    }

    @Test
    public void plannedDurationOfAShiftIsSentInHours() throws Exception {
        // the general shift runs from 09:00 to 17:15, eight and a quarter hours
        server.store().write("mro.work_permit_configuration", 1, "{\"general_shift_to\": 17.25}");
        openCreationByScan();
        choose("natureofwork_spinner", "Work at Height");
        pick("spn_vendor", "Cool");
        app.type("edt_no_of_technicians", "3");
        app.type("edt_work_location", "Roof");
        app.type("edt_notes", "Replace the AC outdoor unit");
        tap("btn_submit");
        JSONObject permit = server.store().search("mro.work_permit", "[[\"name\",\"=\",\"Replace the AC outdoor unit\"]]").getJSONObject(0);
        assertEquals(8.25, permit.getDouble("duration"), 0.0001);
    }
}
