package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardModel_v2;

import com.telvavan.pantry.FragmentPantryOrderDetails;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pantry orders, from the dashboard tile, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PantryTest {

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
    public void confirmsANewOrderFromItsDetails() {
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", "tech");
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
        GridView grid = app.top().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardModel_v2) grid.getAdapter().getItem(i)).getStrName().equals("Pantry Management")) {
                grid.performItemClick(grid, i, i);
            }
        }
        app.settle();
        assertTrue(app.screen(), app.screen().contains("New Orders"));
        assertTrue(app.screen(), app.screen().contains("PO/1"));

        app.click("PO/1");
        app.settle();
        assertEquals(FragmentPantryOrderDetails.class, app.fragment().getClass());
        app.click("txt_confirm_order");
        app.settle();
        JSONArray orders = server.store().search("pantry.order", "[[\"id\",\"=\",1],[\"state\",\"=\",\"Confirmed\"]]");
        assertEquals(app.screen(), 1, orders.length());
    }
}

