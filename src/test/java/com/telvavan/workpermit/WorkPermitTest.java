package com.telvavan.workpermit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.dashboard.DashboardModel_v2;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Work permit jobs from the app's start: the Work Permit tile, its tabs and a permit's details. */
@RunWith(RobolectricTestRunner.class)
public class WorkPermitTest {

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
        app.type("edt_username", "supervisor");
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        GridView grid = app.top().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DashboardModel_v2 tile = (DashboardModel_v2) grid.getAdapter().getItem(i);
            if ("Work Permit".equals(tile.getStrName())) {
                grid.performItemClick(grid, i, i);
            }
        }
        app.settle();
        // the list with its tabs Requested / Closed / ALL (the visible fragment is a tab)
        assertTrue(app.screen(), app.screen().contains("Requested") && app.screen().contains("Closed"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void tap(String idOrText) {
        assertTrue(idOrText + "\n" + app.screen(), app.click(idOrText));
        app.settle();
    }

    @Test
    public void listsRequestedPermits() throws Exception {
        assertTrue(app.screen(), app.screen().contains("Welding near DG"));
        assertTrue(app.screen(), app.screen().contains("WP/1"));
        assertTrue(app.screen(), app.screen().contains("Internal-Hot Work"));
    }

    private String state(int id) throws Exception {
        return server.store().search("mro.work_permit", "[[\"id\",\"=\"," + id + "]]").getJSONObject(0).getString("state");
    }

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
}
