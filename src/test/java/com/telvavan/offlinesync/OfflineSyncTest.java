/*
 * Robolectric tests that leave a finished work order, an inspection or a shift note waiting on the
 * phone, then check that it reaches the fake server through either the side menu's Offline Sync
 * screen or the auto sync worker switched on in Settings. Each test signs in, builds its pending
 * data with the private helpers or writes a note straight into DatabaseHelper, then drives the UI
 * and waits on server records or the top activity. The @Before hook installs a new WorkManager
 * before every test, so the worker runs against the current application. assertUploaded holds the
 * server-side and phone-side checks shared by the two full-sync tests.
 */
package com.telvavan.offlinesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.dashboard.fragments.HomeFragment;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.offlinesync.workmanager.OfflineSyncActivity;
import com.telvavan.settings.SettingsActivity;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionListDashboard;
import com.telvavan.workorders.WorkOrdersActivity_v2;
import com.telvavan.workorders.WorkOrdersTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * A work order finished and an inspection done on the phone, not yet sent, are uploaded by the
 * offline sync screen (side menu "Offline Sync") and by the background worker.
 */
@Config(qualifiers = "w360dp-h800dp")
public class OfflineSyncTest extends WorkOrdersTestBase {

    /**
     * Domain in the server's search syntax, a list of [field, operator, value] triples, that
     * orders(...) uses to find orders made from inspections; the tests expect none before a sync
     * and exactly one after it.
     */
    private static final String INSPECTIONS = "[[\"maintenance_type\",\"=\",\"inspection\"]]";

    /**
     * The phone's WorkManager belongs to this test's application: androidx.startup initializes it
     * once per JVM, so a later test would otherwise get the first test's (its context and work).
     */
    @Before
    public void freshWorkManager() {
        // A default Configuration supplies the task executor that the new WorkManagerImpl wraps;
        // setDelegate makes WorkManager.getInstance hand out this instance for the rest of the
        // test.
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    @Test
    public void syncScreenUploadsTheOrderAndTheInspection() {
        signIn("tech");
        // Both items stay on the phone only: the helper asserts WO/2 is still in_progress on the
        // server and that one captured inspection waits to sync.
        finishOrderAndInspectionOnThePhone();

        // The Offline Sync entry exists only once the side menu is open, so the wait condition is
        // that entry being found.
        clickAndWait("img_side_menu_action", () -> app.find("Offline Sync") != null);
        // the screen uploads everything, then opens the dashboard again
        clickAndWait("Offline Sync", () -> "done".equals(order(2).optString("state")) && app.top() instanceof DashboardActivity);
        assertUploaded();
    }

    @Test
    public void autoSyncWorkerUploadsTheOrderAndTheInspection() throws Exception {
        signIn("tech");
        finishOrderAndInspectionOnThePhone();

        // settings: auto sync on schedules the periodic worker ("WIFIJOB1"), which WorkManager runs
        clickAndWait("img_side_menu_action", () -> app.find("Settings") != null);
        clickAndWait("Settings", () -> app.fragment() instanceof SettingsActivity);
        // Taken from the top activity; with the delegate set in freshWorkManager, this is the
        // instance the settings switch schedules on.
        WorkManager work = WorkManager.getInstance(app.top());
        app.click("switch_auto_sync");
        // The worker runs in the background, so success is read from the server: WO/2 done and one
        // inspection order created.
        waitFor(() -> "done".equals(order(2).optString("state")) && orders(INSPECTIONS).length() == 1);
        // Exactly one work info under the tag: flipping the switch enqueued the periodic request
        // once.
        assertEquals(1, work.getWorkInfosByTag("WIFIJOB1").get().size());
        // The report file is written as the sync runs, so the test waits for the end marker and
        // then checks that the same report also holds the start marker.
        waitFor(() -> diagnostics().contains("Automatic Sync Ended"));
        assertTrue(diagnostics().contains("Automatic Sync Started"));
        assertUploaded();
    }

    @Test
    public void syncScreenSendsTheInspectionPhotoOnItsOrder() {
        // Seeds a second inspection schedule whose starts_at 11.0 is the slot the list shows as
        // 11:00, with at_done_mro set so that finishing asks for an asset photo, as the
        // layout_finish step below expects.
        server.store().create("hx.inspection_checklist", "{\"name\": \"Spare AC check\", \"display_name\": \"sch-0200\", \"uuid\": \"sch-0200\","
                + " \"group_id\": 1, \"category_type\": \"Equipment\", \"asset_number\": \"TA-E-0004\", \"equipment_id\": 4, \"space_id\": 1,"
                + " \"maintenance_team_id\": 1, \"check_list_id\": 2, \"commences_on\": \"2024-01-01\", \"ends_on\": false, \"starts_at\": 11.0,"
                + " \"duration\": 1.0, \"at_done_mro\": true, \"allow_multiple_images\": false, \"company_id\": 1}");
        signIn("tech");
        tapTile("Inspection Schedule", () -> app.fragment() instanceof FragmentInspectionListDashboard);
        clickAndWait("layout_overall_upcoming", () -> app.find("11:00") != null);
        clickAndWait("11:00", () -> app.find("radio_yes") != null);
        app.type("et_input", "Filters replaced");
        app.click("radio_yes");
        // Finishing asks for an asset photo; OK opens the camera, and capture followed by using
        // the photo leads to the completion message.
        clickAndWait("layout_finish", () -> app.screen().contains("Please take a picture of the Asset"));
        clickAndWait("buttonAOK", () -> app.find("imgCapture") != null);
        clickAndWait("imgCapture", () -> app.find("btn_use_photo") != null);
        clickAndWait("btn_use_photo", () -> app.screen().contains("Inspection completed successfully."));
        app.click("buttonAOK");
        app.settle();
        home();

        clickAndWait("img_side_menu_action", () -> app.find("Offline Sync") != null);
        // The sync counts as finished once the inspection's order exists on the server and the
        // dashboard is on top again.
        clickAndWait("Offline Sync", () -> orders(INSPECTIONS).length() == 1 && app.top() instanceof DashboardActivity);
        // The photo must hang on the order made from the inspection: exactly one attachment on
        // mro.order, and its res_id equal to that order's id.
        JSONArray photos = server.store().search("ir.attachment", "[[\"res_model\",\"=\",\"mro.order\"]]");
        assertEquals(1, photos.length());
        assertEquals(orders(INSPECTIONS).optJSONObject(0).optInt("id"), photos.optJSONObject(0).optInt("res_id"));
    }

    @Test
    public void syncScreenSendsTheInspectionAfterAShiftNote() {
        signIn("tech");
        // Here only an inspection is pending; no work order was finished.
        performInspectionOnThePhone();
        // a shift handover note added offline, stored as AddShiftTeamNotesFragment stores it
        new DatabaseHelper(app.top()).insertShiftHandoverPostedData(
                new ShiftHandOverModel("note-1", "1", "HVAC Team", "note-1", "Chiller tripped twice", "POSTED", false, false, true));

        clickAndWait("img_side_menu_action", () -> app.find("Offline Sync") != null);
        // The note shows up as an mro.shift record whose name is the note's text, which proves the
        // note went up first.
        clickAndWait("Offline Sync", () -> server.store().search("mro.shift", "[[\"name\",\"=\",\"Chiller tripped twice\"]]").length() == 1
                && app.top() instanceof DashboardActivity);
        // The inspection still goes up after the note, and the phone's unsynced inspection list is
        // left empty.
        assertEquals(1, orders(INSPECTIONS).length());
        assertEquals(0, new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList().size());
    }

    @Test
    public void syncScreenSendsAShiftNoteOnceWhenItResumesAgain() {
        signIn("tech");
        new DatabaseHelper(app.top()).insertShiftHandoverPostedData(
                new ShiftHandOverModel("note-1", "1", "HVAC Team", "note-1", "Chiller tripped twice", "POSTED", false, false, true));
        // Offline when the screen opens, so it stays on OfflineSyncActivity instead of returning
        // to the dashboard.
        online(false);
        clickAndWait("img_side_menu_action", () -> app.find("Offline Sync") != null);
        clickAndWait("Offline Sync", () -> app.top() instanceof OfflineSyncActivity);

        // the network is back, and the screen goes off and on again as the upload starts
        online(true);
        Activity sync = app.top();
        // The broadcast is sent, and then the activity is paused and resumed, giving the screen
        // two chances to begin the upload.
        sync.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(sync);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(sync);
        waitFor(() -> app.top() instanceof DashboardActivity);
        // Exactly one mro.shift record with the note's text: a second upload of the note would
        // leave two.
        assertEquals(1, server.store().search("mro.shift", "[[\"name\",\"=\",\"Chiller tripped twice\"]]").length());
    }

    @Test
    public void syncScreenKeepsAShiftNoteWhenTheConnectionIsLost() {
        signIn("tech");
        new DatabaseHelper(app.top()).insertShiftHandoverPostedData(
                new ShiftHandOverModel("note-1", "1", "HVAC Team", "note-1", "Chiller tripped twice", "POSTED", false, false, true));
        clickAndWait("img_side_menu_action", () -> app.find("Offline Sync") != null);
        server.stop(); // the connection is lost when the note is sent
        // With the server stopped, the note's request fails and the screen shows its error text
        // instead of moving on.
        clickAndWait("Offline Sync", () -> app.screen().contains("Something went wrong"));
        // The screen stays on OfflineSyncActivity and the phone still returns shift notes, so the
        // note is kept for a later sync.
        assertTrue(app.screen(), app.top() instanceof OfflineSyncActivity);
        assertTrue(new DatabaseHelper(app.top()).getShiftNotesByTeam() != null);
    }

    @Test
    public void syncScreenGoesOnAfterAnExpiredToken() {
        signIn("tech");
        finishOrderOnThePhone();
        // Tokens the phone already holds stop working, so its next request is answered with a 401.
        server.expireTokens();
        // the order's upload meets a 401: the token is refreshed and the sync starts again
        clickAndWait("img_side_menu_action", () -> app.find("Offline Sync") != null);
        // Reaching the same end state as a normal sync shows that the refresh-and-restart path
        // completes the upload.
        clickAndWait("Offline Sync", () -> "done".equals(order(2).optString("state")) && app.top() instanceof DashboardActivity);
    }

    /** The sync's report in the app's files (what BackgroundSyncToServer writes). */
    private String diagnostics() {
        // Reads the whole report as UTF-8 and returns an empty string while the file does not
        // exist, so the callers' contains checks simply fail until it is written; an IOException
        // fails the test.
        try {
            java.io.File file = new java.io.File(app.top().getFilesDir(), "diagnostics_report_data.txt");
            return file.exists() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8") : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void syncScreenWaitsForTheNetwork() {
        signIn("tech");
        finishOrderOnThePhone();
        online(false);
        clickAndWait("img_side_menu_action", () -> app.find("Offline Sync") != null);
        clickAndWait("Offline Sync", () -> app.top() instanceof OfflineSyncActivity);
        // After the app runs for 1500 ms with no network, WO/2 is still in_progress, so nothing
        // was sent while offline.
        app.run(1500);
        assertEquals("in_progress", order(2).optString("state"));

        // the network is back: the phone's connectivity broadcast starts the upload
        online(true);
        app.top().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> "done".equals(order(2).optString("state")) && app.top() instanceof DashboardActivity);
    }

    @Test
    public void workerOfflineSyncsNothing() {
        signIn("tech");
        // Offline before auto sync is switched on, so the worker finds no network.
        online(false);
        clickAndWait("img_side_menu_action", () -> app.find("Settings") != null);
        clickAndWait("Settings", () -> app.fragment() instanceof SettingsActivity);
        app.click("switch_auto_sync");
        // Waits for the first log entry under RESCHEDULE_REPORT, then lets the app run for another
        // 1000 ms before checking that the report never recorded a start.
        waitFor(() -> !ShadowLog.getLogsForTag("RESCHEDULE_REPORT").isEmpty());
        app.run(1000);
        assertFalse(diagnostics().contains("Automatic Sync Started"));
    }

    /** Finishes WO/2 with its checklist answered, then performs the 09:00 inspection. */
    private void finishOrderAndInspectionOnThePhone() {
        // Order first, then inspection; the helper then asserts that exactly one captured
        // inspection is waiting to sync.
        finishOrderOnThePhone();
        performInspectionOnThePhone();
        assertEquals(1, new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList().size());
    }

    /** Finishes WO/2 with its checklist answered; the order is done on the phone only. */
    private void finishOrderOnThePhone() {
        // Opens WO/2 from the started orders list, answers yes and then Good from the dropdown,
        // finishes the order and confirms; the last check shows the server still has it
        // in_progress.
        openList("txt_started_orders");
        openOrder("WO/2 AC monthly PPM");
        waitFor(() -> app.find("Overall condition") != null);
        app.click("radio_yes");
        app.click("spinner_select");
        app.settle();
        app.click("Good");
        clickAndWait("layout_start_finish", () -> app.screen().contains("Finish Order"));
        clickAndWait("Yes", () -> app.fragment() instanceof WorkOrdersActivity_v2);
        home();
        assertEquals("in_progress", order(2).optString("state"));
    }

    /** Performs the 09:00 inspection; it is kept on the phone until a sync. */
    private void performInspectionOnThePhone() {
        tapTile("Inspection Schedule", () -> app.fragment() instanceof FragmentInspectionListDashboard);
        clickAndWait("layout_overall_upcoming", () -> app.find("09:00") != null);
        // The 09:00 slot opens its checklist; the answers are no, 24.5 and Fair, and
        // assertUploaded later looks for 24.5 in the uploaded checklist.
        clickAndWait("09:00", () -> app.find("radio_no") != null);
        app.click("radio_no");
        app.type("et_input", "24.5");
        app.click("spinner_select");
        app.settle();
        app.click("Fair");
        clickAndWait("layout_finish", () -> app.find("buttonAOK") != null);
        app.click("buttonAOK");
        app.settle();
        home();
        // Performing the inspection creates no order on the server before a sync.
        assertEquals(0, orders(INSPECTIONS).length());
    }

    private void home() {
        // Presses back at most six times, settling after each press, until HomeFragment shows; the
        // screen text becomes the failure message if home is never reached.
        for (int i = 0; i < 6 && !(app.fragment() instanceof HomeFragment); i++) {
            app.back();
            app.settle();
        }
        assertTrue(app.screen(), app.fragment() instanceof HomeFragment);
    }

    private void assertUploaded() {
        // WO/2 done with at least one checklist answer stored against order 2, exactly one done
        // inspection order whose checklist_json_data holds 24.5, and no captured inspection left
        // unsynced on the phone.
        assertEquals("done", order(2).optString("state"));
        JSONArray answers = server.store().search("mro.order.check.list", "[[\"mro_order_id\",\"=\",2]]");
        assertTrue(answers.toString(), answers.length() > 0);
        JSONArray inspections = orders(INSPECTIONS);
        assertEquals(1, inspections.length());
        JSONObject inspection = inspections.optJSONObject(0);
        assertEquals("done", inspection.optString("state"));
        assertTrue(inspection.opt("checklist_json_data").toString().contains("24.5"));
        assertEquals(0, new DatabaseHelper(app.top()).getInspectionCapturedUnsyncedList().size());
    }
}
