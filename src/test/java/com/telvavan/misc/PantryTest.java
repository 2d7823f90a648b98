/*
 * Works pantry orders from the tech user's Pantry Management tile: confirming new order PO/1,
 * delivering PO/2 by a scanned code, and commenting on and then cancelling PO/1. Every action goes
 * through the order's details and its operations menu, img_show_operation. The store search pairs
 * the order id with the new state, so a count of one shows that the state changed on that order.
 */
package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.pantry.FragmentPantryOrderDetails;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pantry orders, from the dashboard tile, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PantryTest {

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
        // Only the delivery test sets the scanner code; clearing it here keeps it from reaching
        // later tests.
        System.clearProperty("scanner.code");
    }

    private void signInAndOpenPantry() {
        app.signIn("tech");
        app.openTile("Pantry Management");
    }

    @Test
    public void confirmsANewOrderFromItsDetails() {
        signInAndOpenPantry();
        assertTrue(app.screen(), app.screen().contains("New Orders"));
        assertTrue(app.screen(), app.screen().contains("PO/1"));

        app.click("PO/1");
        app.settle();
        assertEquals(FragmentPantryOrderDetails.class, app.fragment().getClass());
        app.click("img_show_operation");
        app.settle();
        app.click("Confirm Order");
        app.settle();
        JSONArray orders = server.store().search("pantry.order", "[[\"id\",\"=\",1],[\"state\",\"=\",\"Confirmed\"]]");
        // A count of zero means the order either was not found or is not yet Confirmed; the screen
        // dump in the message helps tell which.
        assertEquals(app.screen(), 1, orders.length());
    }

    @Test
    public void deliversAConfirmedOrderByScanningItsCode() {
        signInAndOpenPantry();
        app.click("PO/2");
        app.settle();
        app.click("img_show_operation");
        app.settle();
        // Set before the menu entry that starts the scan, so the scan returns po-0002 and
        // completes PO/2.
        System.setProperty("scanner.code", "po-0002");
        app.click("Scan to complete delivery");
        app.settle();
        JSONArray orders = server.store().search("pantry.order", "[[\"id\",\"=\",2],[\"state\",\"=\",\"Delivered\"]]");
        assertEquals(app.screen(), 1, orders.length());
        // Delivery also fills the order's line: the first line of order 2 must show 3 delivered.
        assertEquals(3, server.store().search("pantry.order.line", "[[\"order_id\",\"=\",2]]").optJSONObject(0).optInt("delivered_qty"));
        assertTrue(app.screen(), app.screen().contains("PO/2 has been delivered"));
    }

    @Test
    public void cancelsAnOrderOnlyWithAReasonAndTakesAComment() {
        signInAndOpenPantry();
        app.click("PO/1");
        app.settle();
        app.click("layout_messages");
        app.settle();
        app.type("edit_comment", "Please add sugar");
        app.click("img_send");
        app.settle();
        // A comment is stored as a mail.message tied to the order by model pantry.order and res_id
        // 1, with the typed text as its body.
        assertEquals(1, server.store().search("mail.message",
                "[[\"model\",\"=\",\"pantry.order\"],[\"res_id\",\"=\",1],[\"body\",\"=\",\"Please add sugar\"]]").length());
        assertTrue(app.screen(), app.screen().contains("Please add sugar"));

        app.click("img_show_operation");
        app.settle();
        app.click("Cancel Order");
        app.settle();
        app.click("buttonAOK");
        // The first OK, with the reason still empty, is refused by this toast; it is read straight
        // away, with no settle.
        assertEquals("Please enter the reason", ShadowToast.getTextOfLatestToast());
        app.type("edt_reason", "Ordered twice");
        app.click("buttonAOK");
        app.settle();
        // The cancellation must carry the typed reason in reason_for_cancellation_pantry, matched
        // in the same search as the id and the Cancelled state.
        assertEquals(1, server.store().search("pantry.order",
                "[[\"id\",\"=\",1],[\"state\",\"=\",\"Cancelled\"],[\"reason_for_cancellation_pantry\",\"=\",\"Ordered twice\"]]").length());
    }
}
