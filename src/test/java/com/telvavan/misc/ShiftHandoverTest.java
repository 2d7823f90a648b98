package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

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
import org.robolectric.shadows.ShadowToast;

/** Shift handover, from the side menu entry, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShiftHandoverTest {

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

    private void signInAndOpenShiftHandover() {
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", "tech");
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
        app.click("img_side_menu_action");
        app.settle();
        app.click("Shift Handover");
        app.settle();
        assertEquals(ShiftHandoverTeamListsFragment.class, app.fragment().getClass());
    }

    @Test
    public void addsANoteForATeamAndRejectsAnEmptyOne() {
        signInAndOpenShiftHandover();
        assertTrue(app.screen(), app.screen().contains("HVAC Team"));
        assertTrue(app.screen(), app.screen().contains("Electrical Team"));
        app.click("Electrical Team");
        app.settle();
        assertEquals(AddShiftTeamNotesFragment.class, app.fragment().getClass());

        app.type("edt_shift_notes_desc", "   ");
        app.click("btn_add");
        app.settle();
        assertEquals("Please enter the notes", ShadowToast.getTextOfLatestToast());

        app.type("edt_shift_notes_desc", "Panel 3 breaker replaced");
        app.click("btn_add");
        app.settle();
        JSONArray notes = server.store().search("mro.shift",
                "[[\"name\",\"=\",\"Panel 3 breaker replaced\"],[\"maintenance_team_id\",\"=\",2],[\"state\",\"=\",\"POSTED\"]]");
        assertEquals(1, notes.length());
        assertTrue(app.screen(), app.screen().contains("Panel 3 breaker replaced"));
    }
}
