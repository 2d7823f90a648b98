package com.telvavan.scheduledorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import backend.BackendServer;

import com.telvavan.R;

import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Scheduled (vendor) orders: the lists by Delayed / This Week / Future, confirming, comments and vendor passes. */
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ScheduledOrdersTest {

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

    private void signIn(String user) {
        app.signIn(user);
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
    }

    @Test
    public void vendorOpensFutureAndDelayedOrdersFromTheDashboardCounts() {
        signIn("vendor");
        assertTrue(app.screen(), app.click("txt_future"));
        app.settle();
        String screen = app.screen();
        assertTrue(screen, screen.contains("Future Work orders") && screen.contains("WO/5 Chiller vendor service"));
        assertFalse(screen, screen.contains("WO/6"));
        // The tab strip still marks Delayed (the pager was moved before it was tied to the tabs),
        // so a tap on Delayed alone is a reselect: go by This Week.
        assertTrue(app.click("This Week"));
        app.settle();
        assertTrue(app.click("Delayed"));
        app.settle();
        screen = app.screen();
        assertTrue(screen, screen.contains("WO/6 AC filter vendor service"));
    }

    @Test
    public void vendorCommentsOnADraftOrderThenConfirmsIt() {
        signIn("vendor");
        assertTrue(app.click("txt_future"));
        app.settle();
        assertTrue(app.click("WO/5 Chiller vendor service"));
        app.settle();
        String screen = app.screen();
        assertTrue(screen, screen.contains("Scheduled Order") && screen.contains("CoolAir Services") && screen.contains("Confirm"));

        assertTrue(app.click("Reschedule / Comment"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("No comments yet"));
        app.type("edit_comment", "Will bring the spare filters");
        assertTrue(app.click("img_send"));
        app.settle();
        assertEquals(1, server.store().search("mro.order.logs", "[[\"order_id\",\"=\",5]]").length());
        assertTrue(app.screen(), app.screen().contains("Will bring the spare filters"));
        assertTrue(app.click("img_comments_back"));
        app.settle();

        assertTrue(app.screen(), app.click("Confirm"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Scheduled order confirmed"));
        JSONObject order = server.store().read("mro.order", 5);
        assertEquals("Approved", order.optString("ven_approval_status"));
        assertEquals("draft", order.optString("man_approval_status"));
        assertTrue(app.click("bt_submit"));
        app.settle();
        assertEquals(DashboardActivity.class, app.top().getClass());
    }

    @Test
    public void vendorViewsTheOrdersVisitorPassWithItsQrCodeAndDeletesIt() {
        int pass = server.store().create("mro.visit.request", "{\"visitor_name\":\"Raj Fitter\",\"partner_id\":4,\"mro_order_id\":6,"
                + "\"state\":\"Approved\",\"entry_status\":\"Invited\",\"uuid\":\"pass-raj\",\"phone\":\"9000000500\","
                + "\"planned_in\":\"2024-01-05 04:00:00\",\"planned_out\":\"2024-01-05 10:00:00\",\"company_id\":1}");
        signIn("vendor");
        assertTrue(app.click("txt_pending"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("WO/6 AC filter vendor service"));
        assertTrue(app.click("Vendor Pass"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof VendorPassDetailsFragment);
        assertTrue(app.screen(), app.screen().contains("CoolAir Services") && app.screen().contains("Approved"));

        assertTrue(app.click("CoolAir Services"));
        app.settle();
        ImageView qr = (ImageView) app.find("qrcode_image");
        assertTrue(app.screen(), qr != null && qr.getDrawable() != null && app.screen().contains("9000000500"));
        assertTrue(app.click("buttonAOK"));
        app.settle();

        assertTrue(app.click("img_delete"));
        app.settle();
        assertTrue(app.screen(), app.click("buttonAOK"));
        app.settle();
        assertEquals(null, server.store().read("mro.visit.request", pass));
        assertTrue(app.screen(), app.screen().contains("No vendor pass created yet"));
    }

    @Test
    public void managerConfirmsFromTheManagerDashboardAndComesBackToIt() {
        signIn("manager");
        // No screen a manager reaches opens this dashboard before a confirmation: start where the
        // order details screen sends a manager.
        Navigation.findNavController(app.top(), R.id.nav_host_fragment).navigate(R.id.fragment_manager_dashboard);
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof ScheduledWorkOrderDashboardManagerFragment);
        assertEquals("01", ((TextView) app.find("txt_yet_confirm")).getText().toString());
        assertEquals("01", ((TextView) app.find("txt_waiting_two")).getText().toString());

        // The draft order is scheduled in 2030: it is listed under Future.
        assertTrue(app.click("txt_yet_confirm"));
        app.settle();
        assertTrue(app.click("Future"));
        app.settle();
        assertTrue(app.screen(), app.click("WO/5 Chiller vendor service"));
        app.settle();
        assertTrue(app.screen(), app.click("Confirm"));
        app.settle();
        assertEquals("Approved", server.store().read("mro.order", 5).optString("man_approval_status"));
        assertTrue(app.click("bt_submit"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof ScheduledWorkOrderDashboardManagerFragment);
        assertEquals("00", ((TextView) app.find("txt_waiting_two")).getText().toString());
    }
}
