package com.telvavan.ppm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;

import host.AppDriver;
import host.AppHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 52 Week PPM: schedule download, dashboard counts, list and filters, event assets. */
@RunWith(RobolectricTestRunner.class)
public class PPMTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();
    private String monday, sunday;
    private int week;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week = c.get(Calendar.WEEK_OF_YEAR);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        monday = f.format(c.getTime());
        c.add(Calendar.DATE, 6);
        sunday = f.format(c.getTime());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A PPM of this week for a team, on an equipment, with its work order. */
    private int ppm(String name, int team, int equipment, String state, int order) {
        return server.store().create("ppm.scheduler_week", "{\"name\":\"" + name + "\",\"week\":\"WK" + week + "\",\"state\":\"" + state
                + "\",\"starts_on\":\"" + monday + "\",\"ends_on\":\"" + sunday + "\",\"category_type\":\"e\",\"equipment_id\":" + equipment
                + ",\"maintenance_team_id\":" + team + ",\"schedule_period_id\":1,\"order_id\":" + order + ",\"order_state\":\"ready\",\"task_id\":1"
                + ",\"asset_code\":\"EQ-000" + equipment + "\",\"performed_by\":\"Internal\",\"company_id\":1}");
    }

    private void signIn(String user) {
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", user);
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
    }

    private void openPPMDashboard() {
        signIn("tech");
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        // the tile grid shows a few tiles at a time: scroll it as a person would, then tap the tile
        GridView grid = (GridView) app.top().findViewById(R.id.gridview);
        boolean tapped = false;
        for (int i = 0; i < grid.getCount() && !tapped; i++) {
            grid.setSelection(i);
            app.run(50);
            for (int k = 0; k < grid.getChildCount() && !tapped; k++) {
                TextView title = grid.getChildAt(k).findViewById(R.id.txt_title);
                if (title != null && title.getText().toString().equals("52 Week PPM")) {
                    tapped = grid.performItemClick(grid.getChildAt(k), grid.getFirstVisiblePosition() + k, 0);
                }
            }
        }
        assertTrue(app.screen(), tapped);
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof PPMDashboardCountFragment);
    }

    @Test
    public void downloadAfterLoginFillsTheWeekDashboard() {
        ppm("AC filter PPM", 1, 1, "Upcoming", 1);
        ppm("DG load test PPM", 2, 2, "In Progress", 3);
        ppm("AC coil PPM", 1, 4, "Completed", 6);
        openPPMDashboard();

        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.isWeekAvailable("WK" + week));
        assertEquals(2, helper.getPPMTeamsCount());
        String screen = app.screen();
        assertTrue(screen, screen.contains("HVAC Team") && screen.contains("Electrical Team"));
        assertTrue(screen, screen.contains("Total PPM: 3"));
        assertTrue(screen, screen.contains("Last sync with the server occurred"));
    }
}
