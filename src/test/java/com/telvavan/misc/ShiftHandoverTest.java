/*
 * Drives the shift handover screens under Robolectric against a local backend, then checks what
 * the screens show, what reached the server store and what the phone's database holds. Each test
 * first reaches the team list through the shared sign-in helper; setUp points the app at a new
 * server before any step, and tearDown stops it. The tests cover a note rejected when blank and
 * stored when filled in, the team history, a note kept on the phone with no network, and a history
 * request that fails when the server is gone.
 */
package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import backend.BackendServer;

import com.telvavan.database.DatabaseHelper;
import com.telvavan.shifthandover.fragments.FragmentShiftHistory;

import com.telvavan.shifthandover.fragments.AddShiftTeamNotesFragment;
import com.telvavan.shifthandover.fragments.ShiftHandoverTeamListsFragment;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Shift handover, from the side menu entry, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShiftHandoverTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // A new server for every test method, since @Before runs once before each one.
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in as "tech" and opens Shift Handover from the side menu. A settle follows each click
     * so the screen that click brings up is in place before the next step looks for its view.
     */
    private void signInAndOpenShiftHandover() {
        app.signIn("tech");
        app.click("img_side_menu_action");
        app.settle();
        app.click("Shift Handover");
        app.settle();
        // Every test starts from the team list, so a failure here shows at once that navigation
        // broke.
        assertEquals(ShiftHandoverTeamListsFragment.class, app.fragment().getClass());
    }

    @Test
    public void addsANoteForATeamAndRejectsAnEmptyOne() {
        signInAndOpenShiftHandover();
        // The screen text is passed as the failure message, so a failed check prints what was
        // actually shown.
        assertTrue(app.screen(), app.screen().contains("HVAC Team"));
        assertTrue(app.screen(), app.screen().contains("Electrical Team"));
        app.click("Electrical Team");
        app.settle();
        assertEquals(AddShiftTeamNotesFragment.class, app.fragment().getClass());

        // Three spaces must count as empty, so the blank check has to look past whitespace.
        app.type("edt_shift_notes_desc", "   ");
        app.click("btn_add");
        app.settle();
        assertEquals("Please enter the notes", ShadowToast.getTextOfLatestToast());

        app.type("edt_shift_notes_desc", "Panel 3 breaker replaced");
        app.click("btn_add");
        app.settle();
        // Exactly one record for team id 2 in state POSTED shows one click created one posted note
        // for Electrical Team.
        JSONArray notes = server.store().search("mro.shift",
                "[[\"name\",\"=\",\"Panel 3 breaker replaced\"],[\"maintenance_team_id\",\"=\",2],[\"state\",\"=\",\"POSTED\"]]");
        assertEquals(1, notes.length());
        assertTrue(app.screen(), app.screen().contains("Panel 3 breaker replaced"));
    }

    @Test
    public void showsTheTeamsHistoryAndKeepsANoteOffline() {
        signInAndOpenShiftHandover();
        app.click("img_shift_history");
        app.settle();
        assertEquals(FragmentShiftHistory.class, app.fragment().getClass());
        String history = app.screen();
        assertTrue(history, history.contains("HVAC Team") && history.contains("Electrical Team") && history.contains("Accepted Notes: 1"));
        app.back();
        app.settle();

        // without a network the note stays on the phone, posted and not yet synced
        ConnectivityManager cm = (ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the phone reports no connection for the next note.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.click("HVAC Team");
        app.settle();
        app.type("edt_shift_notes_desc", "Chiller 2 restarted at 02:00");
        app.click("btn_add");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Chiller 2 restarted at 02:00"));
        // Reads the local table directly. The expected row "1|POSTED|0|1" is team 1 (HVAC),
        // posted, is_sync 0 and is_offline 1.
        Cursor c = new DatabaseHelper(app.top()).getReadableDatabase().rawQuery(
                "SELECT shift_team_id, shift_field_type, is_sync, is_offline FROM tbl_shift_handover WHERE shift_notes_name = ?",
                new String[]{"Chiller 2 restarted at 02:00"});
        assertTrue(c.moveToFirst());
        assertEquals("1|POSTED|0|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        c.close();
        // No server record, so the offline note was not sent.
        assertEquals(0, server.store().search("mro.shift", "[[\"name\",\"=\",\"Chiller 2 restarted at 02:00\"]]").length());
    }

    @Test
    public void historyThatCannotReachTheServerIsAskedForOnce() {
        signInAndOpenShiftHandover();
        // The connection is lost before the history is asked for.
        server.stop();
        // The log is cleared here so that only errors from this history request are counted.
        ShadowLog.reset();
        app.click("img_shift_history");
        app.settle();
        assertEquals(FragmentShiftHistory.class, app.fragment().getClass());
        // Exactly one log under the "Error" tag shows the unreachable history was requested once,
        // not retried.
        assertEquals(1, ShadowLog.getLogsForTag("Error").size());
    }
}
