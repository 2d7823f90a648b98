package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardModel_v2;

import com.telvavan.airquality.FragmentAirQualityDetails;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Air quality, from the dashboard tile, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AirQualityTest {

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
    public void findsASpaceByTextAndOpensItsReadings() {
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
            if (((DashboardModel_v2) grid.getAdapter().getItem(i)).getStrName().equals("Air Quality")) {
                grid.performItemClick(grid, i, i);
            }
        }
        app.settle();
        app.type("et_serch_equ", "Floor");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Tower A/Floor 1"));
        assertTrue(app.screen(), !app.screen().contains("Lobby"));

        // a space opens its readings through its child spaces
        app.click("Floor 1");
        app.settle();
        assertEquals(app.screen(), FragmentAirQualityDetails.class, app.fragment().getClass());
    }
}
