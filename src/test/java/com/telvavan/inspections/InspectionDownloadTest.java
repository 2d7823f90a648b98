/*
 * Checks what the sign-in download leaves behind for a user with the Inspection Schedule module.
 * It looks at the finished flag, the schedules, logs and checklist questions in the local SQLite
 * database, and the team list and last-sync time kept in ApplicationSettings. A second test seeds
 * a subcategory whose parent is false and shows the download still reaches the dashboard. Every
 * check reads state after signIn returns, so it depends on the download having run during sign-in.
 */
package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import host.AppDriver;
import host.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DownloadActivity's inspection step, run by the sign-in of a user with the Inspection Schedule module. */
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
    public void signInDownloadsTheTeamsInspections() throws Exception {
        InspectionScreens.signIn(app, "tech");
        assertEquals(DashboardActivity.class, app.top().getClass());
        // Both checks together show the download ran through before the dashboard opened.
        assertTrue(ApplicationSettings.read(Utils.IS_DOWNLOADED, false));

        SQLiteDatabase db = new DatabaseHelper(app.top()).getReadableDatabase();
        // the schedules of the user's teams (HVAC and Electrical), not the Housekeeping one
        assertEquals("sch-0001,sch-0003,sch-0004", column(db, "SELECT group_concat(uuid) FROM (SELECT uuid FROM tbl_inspection_checklist ORDER BY uuid)"));
        // each gets a log for today and for tomorrow
        assertEquals("6", column(db, "SELECT count(*) FROM tbl_inspection_checklist_logs"));
        // and the questions of their checklists
        assertEquals("5", column(db, "SELECT count(*) FROM tbl_scheduled_ppm_checklists"));
        db.close();

        // The team response is stored as raw JSON text. If nothing was saved, the empty default
        // makes the JSONObject constructor throw, and the test fails here.
        JSONObject teams = new JSONObject(ApplicationSettings.read(Utils.INSPECTION_TEAM_RESPONSE, ""));
        assertEquals(2, teams.getJSONArray("data").length());
        assertEquals("HVAC Team", teams.getJSONArray("data").getJSONObject(0).getString("name"));
        assertFalse(ApplicationSettings.read(Utils.LAST_SYNC_INSPECTION_CHECKLIST, "").isEmpty());
    }

    @Test
    public void signInFinishesWithASubcategoryThatHasNoParentCategory() throws Exception {
        // the server sends the empty parent as false, not as an [id, name] pair
        server.store().write("website.support.ticket.subcategory", 2, "{\"parent_category_id\":false}");

        InspectionScreens.signIn(app, "tech");
        assertEquals(DashboardActivity.class, app.top().getClass());
        assertTrue(ApplicationSettings.read(Utils.IS_DOWNLOADED, false));
    }

    /**
     * Returns the first column of the first row as text. Every query passed in is an aggregate, so
     * exactly one row comes back. The try-with-resources closes the cursor.
     */
    private static String column(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
