/*
 * Covers gate passes as a supervisor. setUp starts the backend, signs in and opens the Gate Pass
 * tile, so every test starts on the pass list. Tests reach the new-pass dialog, the create screen
 * and the details sheet through tap, newPass, pickItem and operate, each settling after its
 * clicks. They then check the screen text and the passes, lines, attachments and logs in the
 * store.
 */
package com.telvavan.gatepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gate pass jobs, from the Gate Pass tile: its list, a new pass through the create screen, and a
 * pass of the list opened for its operations.
 */
@RunWith(RobolectricTestRunner.class)
public class GatePassTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
        app.signIn("supervisor");
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        assertTrue(app.openTile("Gate Pass"));
        assertTrue(app.screen(), app.fragment() instanceof GatePassListFragment);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void tap(String idOrText) {
        // The screen dump follows the target's name in the failure message.
        assertTrue(idOrText + "\n" + app.screen(), app.click(idOrText));
        app.settle();
    }

    /** The new-pass dialog of the home, its choices tapped, then Next to the create screen. */
    private void newPass(String... choices) {
        tap("layout_new_gate_pass");
        for (String choice : choices) {
            // a radio button takes the tap (it has no click listener of its own)
            app.click(choice);
            app.settle();
        }
        // Next carries the dialog's choices to the create screen.
        tap("btn_next");
        assertTrue(app.screen(), app.fragment() instanceof CreateGatePassFragment);
    }

    /**
     * Filters the item sheet by text, then taps a row, whose label ends with the quantity in
     * parentheses.
     */
    private void pickItem(String search, String row) {
        app.type("edt_search", search);
        app.settle();
        tap(row);
    }

    /** The Ok of a screen's "successfully" message: back to the list. */
    private void backToTheList() {
        tap("buttonAOK");
        assertTrue(app.screen(), app.fragment() instanceof GatePassListFragment);
    }

    private JSONObject pass(String bearer) throws Exception {
        // Finds the pass whose name field equals the given value and takes the first match; an
        // empty result throws.
        return server.store().search("mro.gatepass", "[[\"name\",\"=\",\"" + bearer + "\"]]").getJSONObject(0);
    }

    @Test
    public void listsThePassesAndCreatesAReturnableAndANonReturnableOne() throws Exception {
        // the seed's pass, its state in the configuration's words
        assertTrue(app.screen(), app.screen().contains("GP/1") && app.screen().contains("Created"));

        // returnable, for items, back in three days at 10:30
        tap("layout_new_gate_pass");
        tap("layout_return_date_selection");
        // Three days ahead of the device's current date.
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DATE, 3);
        ((DatePickerDialog) app.dialog()).updateDate(back.get(Calendar.YEAR), back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH));
        // Confirming the date opens the time picker, which the next line sets.
        tap("OK");
        ((TimePickerDialog) app.dialog()).updateTime(10, 30);
        tap("OK");
        // Next without touching the radio buttons keeps the defaults, which the store later shows
        // as Returnable and Item.
        tap("btn_next");
        assertTrue(app.screen(), app.fragment() instanceof CreateGatePassFragment);
        // the item sheet opens by itself once the configuration is in
        pickItem("Comp", "Compressor (1)");
        // Adds a second part row, so the pass carries two items.
        tap("img_add_part");
        pickItem("Lap", "Laptop charger (1)");
        app.type("edt_bearer_name", "Ravi");
        app.type("edt_bearer_mobile", "9876543210");
        app.type("edt_purpose", "Repair at vendor");
        app.type("edt_refrence", "PO-77");
        // Picking from the gallery gives the pass the one attachment checked below.
        tap("attach_imageview");
        tap("ll_select_from_galary");
        tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Gate Pass created successfully."));
        backToTheList();

        // non-returnable, for an asset
        newPass("Non-Returnable", "Asset");
        pickItem("AC", "AC Unit 101");
        app.type("edt_bearer_name", "Meena");
        app.type("edt_bearer_mobile", "9876500000");
        app.type("edt_purpose", "Scrap sale");
        app.type("edt_refrence", "SO-12");
        tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Gate Pass created successfully."));
        backToTheList();

        String list = app.screen();
        // New passes are numbered after the seed's GP/1, so the second created is GP/3.
        assertTrue(list, list.contains("Ravi") && list.contains("Meena") && list.contains("Non-Returnable") && list.contains("GP/3"));

        JSONObject ravi = pass("Ravi");
        assertEquals("Returnable", ravi.getString("type"));
        assertEquals("Item", ravi.getString("gatepass_type"));
        assertEquals("Created", ravi.getString("state"));
        // The picked 10:30:00 local time is formatted in UTC, the form the store keeps. For
        // instance, in a zone five and a half hours ahead it reads 05:00:00.
        back.set(Calendar.HOUR_OF_DAY, 10);
        back.set(Calendar.MINUTE, 30);
        back.set(Calendar.SECOND, 0);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(utc.format(back.getTime()), ravi.getString("to_be_returned_on"));
        // One line per picked item.
        assertEquals(2, server.store().search("mro.gatepass.line", "[[\"gatepass_id\",\"=\"," + ravi.getInt("id") + "]]").length());
        assertEquals(1, server.store().search("ir.attachment",
                "[[\"res_model\",\"=\",\"mro.gatepass\"],[\"res_id\",\"=\"," + ravi.getInt("id") + "]]").length());

        JSONObject meena = pass("Meena");
        assertEquals("Non-Returnable", meena.getString("type"));
        assertEquals("Asset", meena.getString("gatepass_type"));
        // The picked asset's id is stored in a one-entry list.
        assertEquals("[1]", meena.get("asset_ids").toString());
    }

    @Test
    public void refusesAPassWithoutPurpose() throws Exception {
        // Counted first, so a refused pass can be shown to add nothing.
        int before = server.store().search("mro.gatepass", "[]").length();
        newPass();
        pickItem("Comp", "Compressor (1)");
        app.type("edt_bearer_name", "Ravi");
        app.type("edt_bearer_mobile", "9876543210");
        tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Enter Purpose"));
        // The count is unchanged, so the refused pass was never sent.
        assertEquals(before, server.store().search("mro.gatepass", "[]").length());
    }

    @Test
    public void refusesAReturnDateThatHasPassed() {
        tap("layout_new_gate_pass");
        tap("layout_return_date_selection");
        // Today at 00:00, a moment already gone.
        Calendar today = Calendar.getInstance();
        ((DatePickerDialog) app.dialog()).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        tap("OK");
        ((TimePickerDialog) app.dialog()).updateTime(0, 0);
        tap("OK");
        tap("btn_next");
        assertTrue(app.screen(), app.screen().contains("Please select a return date later than now."));
        // The refusal keeps the dialog's flow on the list, not the create screen.
        assertTrue(app.screen(), app.fragment() instanceof GatePassListFragment);
    }

    private String state() throws Exception {
        // Reads the seed pass, id 1, fresh from the store.
        return server.store().search("mro.gatepass", "[[\"id\",\"=\",1]]").getJSONObject(0).getString("state");
    }

    /** GP/1 of the list, an operation of its sheet, a remark and the sheet's button. */
    private void operate(String operation, String remark) {
        // Opens the seed pass, picks the operation from its sheet, types the remark and presses
        // the sheet's button.
        tap("GP/1");
        assertTrue(app.screen(), app.fragment() instanceof GatePassDetailsFragment);
        tap("img_show_operation");
        tap(operation);
        app.type("edt_gatepass_remark", remark);
        tap("btn_gate_pass_operation");
    }

    @Test
    public void approvesExitsAndReturnsAPass() throws Exception {
        operate("Approve", "ok to go");
        assertTrue(app.screen(), app.screen().contains("Gate Pass Approved successfully."));
        assertEquals("Approved", state());
        backToTheList();
        assertTrue(app.screen(), app.screen().contains("Approved"));

        operate("Exit", "left at gate 2");
        assertEquals("Exited", state());
        backToTheList();
        assertTrue(app.screen(), app.screen().contains("Exited"));

        tap("GP/1");
        tap("img_show_operation");
        tap("Return");
        app.type("txt_rec_name", "Gate clerk");
        // A return needs a receiver's name, which the store keeps as receiver_name.
        tap("btn_create");
        assertEquals("Returned", state());
        JSONObject pass = server.store().search("mro.gatepass", "[[\"id\",\"=\",1]]").getJSONObject(0);
        assertEquals("Gate clerk", pass.getString("receiver_name"));
        // the status log: Created → Approved → Exited → Returned
        assertEquals(3, server.store().search("mro.gatepass.log", "[[\"gatepass_id\",\"=\",1]]").length());
        backToTheList();
        assertTrue(app.screen(), app.screen().contains("Returned"));
    }

    @Test
    public void rejectsAPass() throws Exception {
        operate("Reject", "not needed");
        assertEquals("Rejected", state());
        // The remark typed on rejection is stored as the pass's reason.
        assertEquals("not needed", server.store().search("mro.gatepass", "[[\"id\",\"=\",1]]").getJSONObject(0).getString("reason"));
    }

    @Test
    public void listsARejectedPassWithItsState() throws Exception {
        operate("Reject", "not needed");
        assertEquals("Rejected", state());
        backToTheList();
        // The list shows the rejected state next to the pass.
        assertTrue(app.screen(), app.screen().contains("GP/1") && app.screen().contains("Rejected"));
    }
}
