/*
 * Drives the dashboard from sign-in onwards. Each test calls start with a backend server, which
 * points the app at it, and tearDown stops whichever server start stored. The tests compare what
 * the dashboard shows, the intents it sends out, the stored app settings and the local SQLite
 * tables with what the backend store holds. One test rewrites the seed into a temporary file and
 * starts the server from it, to check that the tiles and side menu follow the server's module
 * list.
 */
package com.telvavan.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.fragments.HomeFragment;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.login.LoginActivity;
import com.telvavan.settings.SettingsActivity;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import host.AppDriver;
import host.AppHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dashboard jobs from the app's start: the download after login, the home tiles and counts,
 * the side menu and its routes, support contacts, log out, the settings screen and the site
 * switch, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /**
     * Holds the rewritten seed file and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    /**
     * Must be the first call of each test; the server stored here is the one tearDown stops.
     */
    private void start(BackendServer backend) {
        server = backend;
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the app's start: account, then sign in; the dashboard shows. */
    private void signIn(String user) {
        app.signIn(user);
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
    }

    /**
     * Fails with the target's name when nothing matches, then runs the app briefly so the tap's
     * effect lands.
     */
    private void tap(String idOrText) {
        assertTrue(idOrText, app.click(idOrText));
        app.run(300);
    }

    /**
     * COUNT(*) always yields one row, so the cursor moves to it and reads column 0;
     * try-with-resources closes the cursor. The table name is joined into the SQL, so only fixed
     * names are passed.
     */
    private static int count(DatabaseHelper helper, String table) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void theDownloadAfterLoginStoresTheSpacesAndCategories() {
        start(BackendServer.start(0));
        signIn("tech");
        DatabaseHelper helper = new DatabaseHelper(app.top());
        // One local space row per location record on the server.
        assertEquals(server.store().search("mro.equipment.location", "[]").length(), count(helper, "tbl_space_details"));
        assertEquals(server.store().search("website.support.ticket.subcategory", "[]").length(), count(helper, "tbl_category"));
        // A non-empty last-update value shows the space download recorded its run.
        assertFalse(helper.getLastupdateValueForSpace().isEmpty());
        assertTrue(ApplicationSettings.read(Utils.IS_DOWNLOADED, false));
    }

    @Test
    public void tilesAndSideMenuFollowTheServersModules() throws Exception {
        // the server's list reordered: Helpdesk last, Inventory hidden
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()), StandardCharsets.UTF_8));
        JSONArray modules = seed.getJSONArray("modules");
        List<String> expected = new ArrayList<>();
        List<String> menu = new ArrayList<>();
        JSONObject helpdesk = null;
        // One pass over the modules: Helpdesk gets sequence 90, Inventory is hidden, and the Side
        // Menu module's entries become the expected menu. Every other visible module becomes an
        // expected tile in the seed's order.
        for (int i = 0; i < modules.length(); i++) {
            JSONObject m = modules.getJSONObject(i);
            if (m.getString("name").equals("Helpdesk")) {
                m.put("sequence", 90);
                helpdesk = m;
            } else if (m.getString("name").equals("Inventory")) {
                m.put("is_hide", true);
            } else if (m.getString("display").equals("Side Menu")) {
                for (int j = 0; j < m.getJSONArray("menu").length(); j++) {
                    menu.add(m.getJSONArray("menu").getJSONObject(j).getString("name"));
                }
            } else if (!m.getBoolean("is_hide")) {
                // A display such as "X Monitoring" is expected as the tile "X".
                expected.add(m.getString("display").replace(" Monitoring", ""));
            }
        }
        assertNotNull(helpdesk);
        // Helpdesk is expected last, after its sequence was raised to 90.
        expected.add("Helpdesk");
        File file = folder.newFile("seed.json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // This form of start serves the rewritten seed instead of the default one.
        start(BackendServer.start(0, file));
        signIn("tech");

        GridView grid = app.top().findViewById(R.id.gridview);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DashboardModel_v2 tile = (DashboardModel_v2) grid.getAdapter().getItem(i);
            // A tile's label is its display name when set and non-empty, otherwise its name.
            tiles.add(tile.getDisplay_name() != null && !tile.getDisplay_name().isEmpty() ? tile.getDisplay_name() : tile.getStrName());
        }
        assertEquals(expected, tiles);

        tap("img_side_menu_action");
        RecyclerView rows = app.top().findViewById(R.id.rcv_sidemenu_list);
        List<String> shown = new ArrayList<>();
        // getChildCount counts only rows the RecyclerView has laid out, so the menu is read as
        // displayed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.txt_sidemenu_name)).getText().toString());
        }
        // The signed-in user's name heads the menu, and LOG OUT closes it around the seed's
        // entries.
        menu.add(0, "Tara Tech");
        menu.add("LOG OUT");
        assertEquals(menu, shown);
    }

    @Test
    public void eachTileRoutesToItsModulesDestination() {
        start(BackendServer.start(0));
        signIn("tech");
        // The label of each tile mapped to the navigation destination it should open.
        Map<String, Integer> routes = new HashMap<>();
        routes.put("Helpdesk", R.id.helpdesk_home);
        routes.put("Work Orders", R.id.work_order_dashboard);
        routes.put("Asset Registry", R.id.asset_home);
        routes.put("52 Week PPM", R.id.ppm_date_selection);
        routes.put("Inspection Schedule", R.id.fragment_inspection_list_dashboard);
        routes.put("Inventory", R.id.fragment_inventory);
        routes.put("Visitor Management", R.id.fragment_visitor_home);
        routes.put("Pantry Management", R.id.fragment_pantry_order_list_tab);
        routes.put("Mail Room Management", R.id.fragment_mail_room_home);
        routes.put("Work Permit", R.id.fragment_work_permit_home);
        routes.put("Gate Pass", R.id.gate_pass_home);
        routes.put("Incident Management", R.id.fragment_incident_home);
        routes.put("Incidents", R.id.hx_incident_home);
        routes.put("Hazards", R.id.fragment_ehs_hazards);
        routes.put("Air Quality", R.id.air_quality_search_home);
        routes.put("IOT", R.id.iot_alerts_home);

        GridView grid = app.top().findViewById(R.id.gridview);
        NavController nav = Navigation.findNavController(app.top(), R.id.nav_host_fragment);
        // Equal sizes mean every tile on the grid has an expected route.
        assertEquals(routes.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DashboardModel_v2 tile = (DashboardModel_v2) grid.getAdapter().getItem(i);
            String name = tile.getDisplay_name() != null && !tile.getDisplay_name().isEmpty() ? tile.getDisplay_name() : tile.getStrName();
            int destination = routes.get(name);
            // The fragment class the graph binds to the expected destination.
            String screen = ((FragmentNavigator.Destination) nav.getGraph().findNode(destination)).getClassName();
            grid.performItemClick(grid, i, i);
            app.run(200);
            String reached = ((FragmentNavigator.Destination) nav.getCurrentDestination()).getClassName();
            // Pops back to home after each tile. The grid is looked up again because the earlier
            // reference may belong to a discarded view.
            nav.popBackStack(R.id.nav_home, false);
            app.settle();
            grid = app.top().findViewById(R.id.gridview);
            assertTrue(name + " reached " + reached, reached.contains(screen));
        }
    }

    @Test
    public void vendorGoesStraightToTheScheduledOrderCounts() {
        start(BackendServer.start(0));
        signIn("vendor");
        // A vendor sign-in skips the data download.
        assertFalse("no download for vendors", ApplicationSettings.read(Utils.IS_DOWNLOADED, false));
        // Counts come from the store for vendor 4, the vendor account's orders.
        int drafts = server.store().search("mro.order", "[[\"vendor_id\",\"=\",4],[\"state\",\"=\",\"draft\"]]").length();
        // an approval still to give is "draft" (the app writes "Approved" over it) or, in older data, "pending"
        int managerPending = server.store().search("mro.order", "[[\"vendor_id\",\"=\",4],[\"man_approval_status\",\"in\",[\"pending\",\"draft\"]]]").length();
        // Counts are shown zero-padded to two digits, for example 3 as "03". Locale.ROOT keeps the
        // digits ASCII.
        assertEquals(String.format(Locale.ROOT, "%02d", drafts), ((TextView) app.top().findViewById(R.id.txt_yet_confirm)).getText().toString());
        assertEquals(String.format(Locale.ROOT, "%02d", managerPending), ((TextView) app.top().findViewById(R.id.txt_waiting_two)).getText().toString());
        // Vendors see only the order counts; the main dashboard content is hidden.
        assertEquals(View.GONE, app.top().findViewById(R.id.layout_main_content).getVisibility());
    }

    @Test
    public void supportContactsDialAndMailAndLogOutEndsTheSession() {
        start(BackendServer.start(0));
        signIn("tech");
        // Clears intents recorded during sign-in, so only the two support taps are checked.
        app.outsideIntents().clear();
        tap("txt_support_mobile");
        tap("txt_support_email");
        String outside = app.outsideIntents().toString();
        // The phone number opens a dial intent with tel data, and the email opens a chooser.
        assertTrue(outside, outside.contains("act=android.intent.action.DIAL dat=tel:"));
        assertTrue(outside, outside.contains("act=android.intent.action.CHOOSER"));

        tap("img_side_menu_action");
        tap("LOG OUT");
        // Confirms the log-out dialog.
        app.click("Yes");
        app.settle();
        assertEquals(LoginActivity.class, app.top().getClass());
        assertFalse(ApplicationSettings.read(Utils.ISLOGIN, false));
        // Log out clears the stored module list to an empty string.
        assertEquals("", ApplicationSettings.read(Utils.ALL_AVALIBLE_MODUEL, ""));
    }

    @Test
    public void settingsFromTheSideMenuDownloadsChangesLanguageAndSchedulesAutoSync() throws Exception {
        start(BackendServer.start(0));
        signIn("tech");
        tap("img_side_menu_action");
        tap("Settings");
        assertEquals(SettingsActivity.class, app.fragment().getClass());

        // The app's WorkManager, used to look up the auto-sync work by its unique name.
        WorkManager work = WorkManager.getInstance(app.top());
        tap("switch_auto_sync");
        assertTrue(ApplicationSettings.read(Utils.AUTO_SYNC_SETTINGS_V2, false));
        // scheduled: waiting for its period, or already running its first one
        WorkInfo.State scheduled = work.getWorkInfosForUniqueWork("mywork").get().get(0).getState();
        assertTrue(scheduled.toString(), scheduled == WorkInfo.State.ENQUEUED || scheduled == WorkInfo.State.RUNNING);
        tap("switch_auto_sync");
        assertFalse(ApplicationSettings.read(Utils.AUTO_SYNC_SETTINGS_V2, false));
        // The second toggle cancels the unique work rather than removing it, so its info stays
        // readable.
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("mywork").get().get(0).getState());

        DatabaseHelper helper = new DatabaseHelper(app.top());
        // Blanking the last-update value lets the next check see that the download wrote it again.
        helper.updateLastUpdateValue("");
        tap("view_spaces");
        app.settle();
        assertFalse("readings downloaded again", helper.getLastUpdatedValue().isEmpty());
        // Once the download ends, the settings screen gives way to the dashboard.
        assertEquals(DashboardActivity.class, app.top().getClass());

        tap("img_side_menu_action");
        tap("Settings");
        tap("Language");
        tap("Spanish");
        app.settle();
        assertEquals("es", ApplicationSettings.read(Utils.SELECTLANGUAGE, ""));
        // The language is both stored and applied to the resources' configuration.
        assertEquals("es", app.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void switchSiteStoresTheNewCompanyAndDownloadsItsData() throws Exception {
        start(BackendServer.start(0));
        signIn("tech");
        tap("img_side_menu_action");
        tap("Switch Site");
        assertEquals(LocationSitesActivity.class, app.fragment().getClass());
        String screen = app.screen();
        assertTrue(screen, screen.contains("Telva Tower") && screen.contains("Telva Park"));
        // The switch asks for confirmation, naming the other site followed by " ?".
        tap("img_switch_company");
        assertTrue(app.screen(), app.screen().contains("Telva Park ?"));
        app.click("OK");
        app.settle();
        // The user's company_id is stored as an array whose first entry becomes 2.
        assertEquals(2, server.store().read("res.users", 1).getJSONArray("company_id").getInt(0));
        assertEquals(2, ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
        assertEquals("Telva Park", ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, ""));
        assertEquals(DashboardActivity.class, app.top().getClass());
        assertEquals(HomeFragment.class, app.fragment().getClass());
        // Switching the site runs the data download again for the new company.
        assertTrue(ApplicationSettings.read(Utils.IS_DOWNLOADED, false));
    }

    @Test
    public void theSpacesDownloadFromSettingsMovesOnWhenTheServerCannotBeReached() throws Exception {
        start(BackendServer.start(0));
        signIn("tech");
        tap("img_side_menu_action");
        tap("Settings");
        assertEquals(SettingsActivity.class, app.fragment().getClass());

        // the request fails without a response body: the screen, whose back key is off, must
        // not stay open with its spinner
        server.stop();
        // The tap starts the spaces download with the server stopped.
        tap("view_spaces");
        app.settle();
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
    }

    @Test
    public void theSpacesDownloadFromSettingsMovesOnWhenNoSpaceHasReadings() throws Exception {
        start(BackendServer.start(0));
        // Writing false into reading 4's space link leaves, as the test's name says, no space with
        // readings.
        server.store().write("smart.logger.reading", 4, "{\"space_id\": false}");
        signIn("tech");
        tap("img_side_menu_action");
        tap("Settings");
        // an empty list of spaces: the screen, whose back key is off, must not stay open
        tap("view_spaces");
        app.settle();
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
    }
}
