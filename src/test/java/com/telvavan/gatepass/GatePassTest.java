package com.telvavan.gatepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gate pass jobs. The Gate Pass tile's destination (gate_pass_home, GatePassListFragment) is not in
 * the tree and nothing routes to the create and details screens, so after signing in these screens
 * are shown in the dashboard with the arguments their callers would give.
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
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment shown;

    /** Shows the screen (in place of the one shown before) with its caller's arguments. */
    private void show(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        androidx.fragment.app.FragmentTransaction t = ((FragmentActivity) app.top()).getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            t.remove(shown);
        }
        t.add(android.R.id.content, fragment).commitNow();
        shown = fragment;
        app.settle();
    }

    private void tap(String idOrText) {
        assertTrue(idOrText + "\n" + app.screen(), app.click(idOrText));
        app.settle();
    }

    private void openCreate() {
        Bundle b = new Bundle();
        b.putString("type", "Returnable");
        b.putString("selected_date", "30/01/2024 10:00:00");
        b.putString("gatepass_type", "Item");
        show(new CreateGatePassFragment(), b);
    }

    private void pickItem(String search, String row) {
        app.type("edt_search", search);
        app.settle();
        tap(row);
    }

    @Test
    public void createsAReturnablePassWithTwoItemsAndAPicture() throws Exception {
        openCreate();
        // the item sheet opens by itself once the configuration is in
        pickItem("Comp", "Compressor (1)");
        tap("img_add_part");
        pickItem("Lap", "Laptop charger (1)");
        app.type("edt_bearer_name", "Ravi");
        app.type("edt_bearer_mobile", "9876543210");
        app.type("edt_purpose", "Repair at vendor");
        app.type("edt_refrence", "PO-77");
        tap("attach_imageview");
        tap("ll_select_from_galary");
        tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Gate Pass created successfully."));

        JSONObject pass = server.store().search("mro.gatepass", "[[\"name\",\"=\",\"Ravi\"]]").getJSONObject(0);
        assertEquals("Returnable", pass.getString("type"));
        assertEquals("Item", pass.getString("gatepass_type"));
        assertEquals("Created", pass.getString("state"));
        JSONArray lines = server.store().search("mro.gatepass.line", "[[\"gatepass_id\",\"=\"," + pass.getInt("id") + "]]");
        assertEquals(2, lines.length());
        assertEquals(1, server.store().search("ir.attachment",
                "[[\"res_model\",\"=\",\"mro.gatepass\"],[\"res_id\",\"=\"," + pass.getInt("id") + "]]").length());
    }

    @Test
    public void refusesAPassWithoutPurpose() throws Exception {
        int before = server.store().search("mro.gatepass", "[]").length();
        openCreate();
        pickItem("Comp", "Compressor (1)");
        app.type("edt_bearer_name", "Ravi");
        app.type("edt_bearer_mobile", "9876543210");
        tap("btn_submit");
        assertTrue(app.screen(), app.screen().contains("Enter Purpose"));
        assertEquals(before, server.store().search("mro.gatepass", "[]").length());
    }

    private void openDetails() {
        Bundle b = new Bundle();
        b.putInt("gate_pass_id", 1);
        show(new GatePassDetailsFragment(), b);
    }

    private String state() throws Exception {
        return server.store().search("mro.gatepass", "[[\"id\",\"=\",1]]").getJSONObject(0).getString("state");
    }

    @Test
    public void approvesExitsAndReturnsAPass() throws Exception {
        openDetails();
        tap("img_show_operation");
        tap("Approve");
        app.type("edt_gatepass_remark", "ok to go");
        tap("btn_gate_pass_operation");
        assertTrue(app.screen(), app.screen().contains("Gate Pass Approved successfully."));
        assertEquals("Approved", state());

        openDetails();
        tap("img_show_operation");
        tap("Exit");
        app.type("edt_gatepass_remark", "left at gate 2");
        tap("btn_gate_pass_operation");
        assertEquals("Exited", state());

        openDetails();
        tap("img_show_operation");
        tap("Return");
        app.type("txt_rec_name", "Gate clerk");
        tap("btn_create");
        assertEquals("Returned", state());
        JSONObject pass = server.store().search("mro.gatepass", "[[\"id\",\"=\",1]]").getJSONObject(0);
        assertEquals("Gate clerk", pass.getString("receiver_name"));
        // the status log: Created → Approved → Exited → Returned
        assertEquals(3, server.store().search("mro.gatepass.log", "[[\"gatepass_id\",\"=\",1]]").length());
        openDetails();
        assertTrue(app.screen(), app.screen().contains("Return Approved") || app.screen().contains("Returned"));
    }

    @Test
    public void rejectsAPass() throws Exception {
        openDetails();
        tap("img_show_operation");
        tap("Reject");
        app.type("edt_gatepass_remark", "not needed");
        tap("btn_gate_pass_operation");
        assertEquals("Rejected", state());
        assertEquals("not needed", server.store().search("mro.gatepass", "[[\"id\",\"=\",1]]").getJSONObject(0).getString("reason"));
    }
}
