package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionDownloadTest {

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
    public void loginDownloadsInspections() {
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", "tech");
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
        System.out.println(app.screen());
        assertEquals(DashboardActivity.class, app.top().getClass());
        java.util.ArrayList<com.telvavan.inspectionchecklists.model.InspectionDashboardModel> teams =
                new com.telvavan.database.DatabaseHelper(app.top()).getTeamwiseLogCount();
        for (com.telvavan.inspectionchecklists.model.InspectionDashboardModel t : teams) {
            System.out.println("TEAM " + t.getStrTeamName() + " " + t.getScheduledCount() + " up " + t.getUpcomingCount() + " done " + t.getCompletedCount() + " missed " + t.getMissedCount());
        }
        System.out.println("TEAMRESP " + com.telvavan.utils.ApplicationSettings.read(com.telvavan.utils.Utils.INSPECTION_TEAM_RESPONSE, ""));
        System.out.println("LASTSYNC " + com.telvavan.utils.ApplicationSettings.read(com.telvavan.utils.Utils.LAST_SYNC_INSPECTION_CHECKLIST, ""));
    }
}
