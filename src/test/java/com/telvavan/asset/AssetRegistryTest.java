/*
 * Opens the asset list and the readings screen directly through the navigation graph, using the
 * arguments the registry screens pass, then checks rows, the status filter and the readings chart
 * against a local backend started for each test. Because the tests skip the screens that normally
 * build these bundles, the keys here must stay in step with the keys those destinations read.
 */
package com.telvavan.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Asset registry: the asset list by state and its filter. */
@RunWith(RobolectricTestRunner.class)
public class AssetRegistryTest {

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

    private void signIn() {
        app.signIn("tech");
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
    }

    /** The asset list as the registry home's state tiles open it. */
    private void openList(String state, String title) {
        // state is the state code that filters the list and selected_assets is its title; op
        // selects the operative assets.
        signIn();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        bundle.putString("selected_assets", title);
        Navigation.findNavController(app.top(), R.id.nav_host_fragment).navigate(R.id.asset_list, bundle);
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof AssetsListActivity);
    }

    /** The readings screen as the asset details screen opens it. */
    private void openReadings(int assetId, String seq, String name) {
        signIn();
        Bundle bundle = new Bundle();
        // uniqId is the asset's record id, QR_Code its sequence number, and asset_name the title
        // prefix checked later as "AC Unit 101 Logs".
        bundle.putInt("uniqId", assetId);
        bundle.putString("QR_Code", seq);
        bundle.putString("asset_name", name);
        Navigation.findNavController(app.top(), R.id.nav_host_fragment).navigate(R.id.asset_log_details, bundle);
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof AssetLogChartFragment);
    }

    @Test
    public void readingsShowGaugesMetersAndTheChartOfTheLoggedValues() {
        // The log date is one hour before now, in UTC: subtracting the zone offset before
        // formatting in the default zone turns local time into UTC, so at 12:00 in UTC+2 (10:00
        // UTC) the string reads 09:00.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 3600000L - java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())));
        // Two logs of the same reading and asset must become the two points of the chart's first
        // data set.
        server.store().create("maintenance.reading.log", "{\"reading_id\":1,\"equipment_id\":1,\"value\":\"21\",\"date\":\"" + now + "\",\"company_id\":1}");
        server.store().create("maintenance.reading.log", "{\"reading_id\":1,\"equipment_id\":1,\"value\":\"24\",\"date\":\"" + now + "\",\"company_id\":1}");
        openReadings(1, "TA-E-0001", "AC Unit 101");
        String screen = app.screen();
        assertTrue(screen, screen.contains("AC Unit 101 Logs") && screen.contains("Supply Air Temperature") && screen.contains("Run Hours"));
        assertTrue(app.click("Supply Air Temperature"));
        app.settle();
        com.github.mikephil.charting.charts.LineChart chart = app.top().findViewById(R.id.log_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(2, chart.getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void assetWithoutReadingsSaysSo() {
        // Asset 3 has no reading logs in the seed, so the screen falls back to its empty message.
        openReadings(3, "TA-E-0003", "Lobby Lights");
        assertTrue(app.screen(), app.screen().contains("No data found"));
    }

    @Test
    public void operativeAssetsAreListed() {
        openList("op", "Operative Assets");
        String screen = app.screen();
        assertTrue(screen, screen.contains("AC Unit 101") && screen.contains("Lobby Lights") && screen.contains("#TA-E-0003"));
        // Scrapped and breakdown assets must be absent from the operative list.
        assertFalse(screen, screen.contains("DG Set 1") || screen.contains("Old Fan"));
    }

    @Test
    public void filterByStatusReloadsTheList() {
        openList("op", "Operative Assets");
        assertTrue(app.click("filter_image"));
        app.settle();
        assertEquals(FilterAssetsActivity.class, app.top().getClass());
        // Applying with no status chosen is refused with the toast checked on the next line.
        assertTrue(app.click("btn_apply_asset_filter"));
        assertEquals("Select at least anyone by filter", ShadowToast.getTextOfLatestToast());
        assertTrue(app.click("Scrapped"));
        app.run(300);
        assertTrue(app.screen(), app.click("Breakdown"));
        assertTrue(app.click("btn_apply_asset_filter"));
        app.settle();
        String screen = app.screen();
        // Both chosen statuses combine: scrapped and breakdown rows both show, the title switches
        // to Asset List, and the operative AC Unit 101 drops out.
        assertTrue(screen, screen.contains("Old Fan") && screen.contains("DG Set 1") && screen.contains("Asset List"));
        assertFalse(screen, screen.contains("AC Unit 101"));
    }
}
