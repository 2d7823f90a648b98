package com.telvavan.mailroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.dashboard.DashboardModel_v2;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mail room jobs from the app's start: register inbound and outbound mail, deliver and dispatch. */
@RunWith(RobolectricTestRunner.class)
public class MailRoomJobsTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", "security");
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        // the tile may sit below the fold of the grid: a tap on its item
        GridView grid = app.top().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DashboardModel_v2 tile = (DashboardModel_v2) grid.getAdapter().getItem(i);
            if ("Mail Room Management".equals(tile.getStrName())) {
                grid.performItemClick(grid, i, i);
            }
        }
        app.settle();
        assertEquals(app.screen(), MailRoomHomeFragment.class, app.fragment().getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void tap(String idOrText) {
        assertTrue(idOrText + "\n" + app.screen(), app.click(idOrText));
        app.settle();
    }

    /** Picks the suggestion that the typed text brings up, as a finger on the drop-down does. */
    private void pick(String id, String text) {
        AutoCompleteTextView field = (AutoCompleteTextView) app.find(id);
        field.requestFocus();
        field.setText(text);
        app.run(300);
        field.showDropDown();
        app.run(300);
        System.out.println("POPUP " + id + " " + field.isPopupShowing() + " " + field.getAdapter().getCount());
        field.setListSelection(0);
        app.run(300);
        field.performCompletion();
        System.out.println("AFTER " + id + " " + field.getText());
        app.run(300);
    }

    @Test
    public void registersAnInboundMailForAnEmployee() throws Exception {
        int before = server.store().search("mro.mailroom_inbound", "[]").length();
        tap("txt_create_new_inbound");
        pick("spn_employee", "Tara");
        pick("spn_courier", "DTDC");
        tap("Medium");
        app.type("edt_tracking_number", "TRK-42");
        app.type("edt_sender", "Acme Supplies");
        app.type("edt_shelf", "B2");
        tap("btn_submit");
        System.out.println(app.screen());
        JSONArray stored = server.store().search("mro.mailroom_inbound", "[[\"tracking_no\",\"=\",\"TRK-42\"]]");
        assertEquals(before + 1, server.store().search("mro.mailroom_inbound", "[]").length());
        JSONObject mail = stored.getJSONObject(0);
        assertEquals("Acme Supplies", mail.getString("sender"));
        assertEquals("Medium", mail.getString("parcel_dimensions"));
    }
}
