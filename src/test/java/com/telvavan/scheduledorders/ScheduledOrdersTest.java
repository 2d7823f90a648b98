package com.telvavan.scheduledorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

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
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", user);
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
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
}
