/*
 * Drives the smart logger under Robolectric against a local backend: finding an asset by typed
 * text, checking readings against their range, saving them to the phone, and uploading them. Saved
 * readings are checked in tbl_smartlogger_captured, and uploads are checked as
 * maintenance.reading.log records in the server store. Other tests cover one global Submit
 * switched on by a company setting, a first download that fills tbl_smartlogger_details, and the
 * download screen closing when the server is down. openReadingsOf is the shared path to an asset's
 * readings.
 */
package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import backend.BackendServer;

import com.google.android.material.textfield.TextInputLayout;

import com.telvavan.database.DatabaseHelper;
import com.telvavan.smartloggerdata.SmartLoggerDownloadActivity;
import com.telvavan.smartloggerdata.fragments.SmartLoggerFragment;
import com.telvavan.smartloggerdata.fragments.SmartLoggerHomeFragment;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Smart logger, from the side menu entry, against the backend replacement: capture, then upload. */
@RunWith(RobolectricTestRunner.class)
public class SmartLoggerTest {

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
    public void capturesAReadingOfAnAssetFoundByText() throws Exception {
        app.signIn("tech");
        app.click("img_side_menu_action");
        app.settle();
        app.click("Smart Logger");
        app.settle();
        assertEquals(SmartLoggerHomeFragment.class, app.fragment().getClass());
        app.type("et_serch_equ", "AC Unit");
        app.settle();
        app.click("AC Unit 101");
        app.settle();
        assertEquals(app.screen(), SmartLoggerFragment.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("Supply Air Temperature"));

        // a value outside the reading's range is flagged and not taken
        app.type("edt_value", "45");
        TextInputLayout reading = (TextInputLayout) app.find("layout_reading");
        assertEquals("Temperature out of range", String.valueOf(reading.getError()));
        app.click("btn_submit");
        assertEquals("Enter a valid quantity", ShadowToast.getTextOfLatestToast());

        // 22.5 is in range. btn_submit offers it for saving and bt_submit confirms it.
        app.type("edt_value", "22.5");
        app.click("btn_submit");
        app.settle();
        app.click("bt_submit");
        app.settle();
        SQLiteDatabase db = new DatabaseHelper(app.top()).getReadableDatabase();
        // Exactly one captured row. "1|1|22.5|0" reads as asset 1, reading type 1, the typed
        // value, and not yet synced.
        Cursor c = db.rawQuery("SELECT uniq_id, type_id, current_captured_value, is_sync FROM tbl_smartlogger_captured", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("1|1|22.5|0", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        c.close();

        // the offline sync screen uploads it
        app.back();
        app.back();
        app.settle();
        assertTrue(app.screen(), app.click("img_side_menu_action"));
        app.settle();
        assertTrue(app.screen(), app.click("Offline Sync"));
        String uploaded = "[[\"reading_id\",\"=\",1],[\"value\",\"=\",\"22.5\"]]";
        // Polls up to 60 times with 500 ms of app time each, stopping as soon as the upload shows
        // up in the store.
        for (int i = 0; i < 60 && server.store().search("maintenance.reading.log", uploaded).length() == 0; i++) {
            app.run(500);
        }
        assertEquals(1, server.store().search("maintenance.reading.log", uploaded).length());
        // AC Unit 101's code (TA-E-0001) names an equipment: the reading is the equipment's
        org.json.JSONObject log = server.store().search("maintenance.reading.log", uploaded).getJSONObject(0);
        // equipment_id is stored as a pair whose first item is the id, here 1. space_id must be
        // absent or "false", so the reading is not also tied to a space.
        assertEquals(1, log.getJSONArray("equipment_id").getInt(0));
        assertTrue(log.toString(), !log.has("space_id") || "false".equals(log.optString("space_id")));
    }

    @Test
    public void anOutOfRangeReadingTypedOverAnInRangeOneIsNotTaken() {
        openReadingsOf("AC Unit", "AC Unit 101");

        // a reading below zero starts with a minus sign
        app.type("edt_value", "-");
        TextInputLayout reading = (TextInputLayout) app.find("layout_reading");
        assertEquals("Temperature out of range", String.valueOf(reading.getError()));

        // 22.5 is in range, then corrected to 45, out of range: neither is offered for saving
        app.type("edt_value", "22.5");
        // The second value replaces the first. The check must judge the text as it now stands, not
        // an earlier valid value.
        app.type("edt_value", "45");
        app.click("btn_submit");
        assertEquals("Enter a valid quantity", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog, so nothing was offered for saving.
        assertEquals(app.screen(), null, app.dialog());
    }

    @Test
    public void storesTheTextOfARemark() {
        // "Lob" finds the Lobby, whose remark reading is type 4. The remark is kept as text in
        // current_captured_answer, not as a captured value.
        openReadingsOf("Lob", "Lobby");
        assertTrue(app.screen(), app.screen().contains("Lobby Cleanliness"));

        app.type("edt_value", "Floor mopped, bins emptied");
        app.click("btn_submit");
        app.click("bt_submit");
        app.settle();
        SQLiteDatabase db = new DatabaseHelper(app.top()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT type_id, current_captured_answer FROM tbl_smartlogger_captured", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("4|Floor mopped, bins emptied", c.getString(0) + "|" + c.getString(1));
        c.close();
    }

    /**
     * submit_globally_in_app set to true, sent with the rest of the company's maintenance
     * settings, turns on one Submit button with a confirmation. The reading is uploaded straight
     * away, with no trip to Offline Sync.
     */
    @Test
    public void submittingAllReadingsOnlineUploadsThem() {
        // the company has readings submitted together, from one Submit button
        server.store().write("res.company", 1, "{\"maintenance_setting\":{\"auto_sync_interval_mobile\":15,\"due_now_period\":30,"
                + "\"requestor_mobile_visibility\":\"visible\",\"inactive_timeout_web\":30,\"is_smartlogger_scan\":false,"
                + "\"is_allow_retake_image\":true,\"do_not_show_elapsed_wo\":false,\"submit_globally_in_app\":true}}");
        openReadingsOf("AC Unit", "AC Unit 101");

        app.type("edt_value", "22.5");
        assertTrue(app.screen(), app.click("btn_smart_logger_submit"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Are you sure want to submit?"));
        app.click("bt_submit");
        String uploaded = "[[\"reading_id\",\"=\",1],[\"value\",\"=\",\"22.5\"]]";
        // Polls up to 40 times, with 500 ms of app time per round.
        for (int i = 0; i < 40 && server.store().search("maintenance.reading.log", uploaded).length() == 0; i++) {
            app.run(500);
        }
        assertEquals(app.screen(), 1, server.store().search("maintenance.reading.log", uploaded).length());
    }

    @Test
    public void aFirstDownloadStoresTheGaugeAndMeterLinesOfEachAsset() throws Exception {
        app.signIn("tech");
        // as after a site switch: no smart logger download stored yet, no lines
        DatabaseHelper helper = new DatabaseHelper(app.top());
        // Clearing the stored details and the last-update marker makes the next download behave as
        // a first one.
        helper.clearSmartLoggerDetails();
        helper.updateLastUpdateValue("");
        app.top().startActivity(new Intent(app.top(), SmartLoggerDownloadActivity.class));
        app.settle();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT uniq_id, type_id, type_name FROM tbl_smartlogger_details WHERE uniq_id = '1' AND type_id = '1'", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Supply Air Temperature", c.getString(2));
        c.close();
        // Every server line with an equipment must end up as exactly one local details row, so the
        // two counts are compared.
        org.json.JSONArray lines = server.store().search("smart.logger.reading", "[[\"equipment_id\",\"!=\",false]]");
        c = db.rawQuery("SELECT COUNT(*) FROM tbl_smartlogger_details", null);
        c.moveToFirst();
        assertEquals(lines.length(), c.getInt(0));
        c.close();
    }

    @Test
    public void theDownloadScreenClosesWhenTheServerCannotBeReached() {
        app.signIn("tech");
        // the request fails without a response body: the screen, whose back key is off, must
        // not stay open
        server.stop();
        // The server is already stopped, so the download request fails.
        app.top().startActivity(new Intent(app.top(), SmartLoggerDownloadActivity.class));
        app.settle();
        // Passes once anything other than the download activity is on top.
        assertTrue(app.screen(), !(app.top() instanceof SmartLoggerDownloadActivity));
    }

    /** Signs in and opens the readings of the asset found by the typed text. */
    private void openReadingsOf(String typed, String asset) {
        app.signIn("tech");
        app.click("img_side_menu_action");
        app.settle();
        app.click("Smart Logger");
        app.settle();
        app.type("et_serch_equ", typed);
        app.settle();
        app.click(asset);
        app.settle();
        assertEquals(app.screen(), SmartLoggerFragment.class, app.fragment().getClass());
    }
}
