/*
 * Drives the helpdesk screens through AppDriver against a BackendServer, and checks both what the
 * screens show and which records the server's store holds afterwards. setUp starts the server and
 * points AppHost at it before any test step runs. tearDown clears the scanner.code system property
 * and stops the server. Tests seed tickets straight into the store with ticket, walk the UI by
 * view ids and visible labels, and read results back with tickets or direct store searches. The
 * helpers chain: openTheLobby ends on a space's screen, and describeAFloorCleaningTicket expects
 * to start from one.
 */
package com.telvavan.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.telvavan.helpdesktickets.CreateNewTicketActvity;
import com.telvavan.helpdesktickets.FilterActivity;
import com.telvavan.helpdesktickets.HelpDeskTicketsCommentsActivity;
import com.telvavan.helpdesktickets.HelpdeskTicketActivity;
import com.telvavan.helpdesktickets.HelpdeskViewDetailsActivity;
import com.telvavan.helpdesktickets.HomeRaiseTicketActivity;
import com.telvavan.qrcodeutil.BarcodeActivity;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Helpdesk tickets, from the dashboard tile, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HelpdeskTest {

    /**
     * Started in setUp and stopped in tearDown, so each test talks to its own server instance.
     */
    private BackendServer server;
    /**
     * JUnit builds a new test instance for each test method, so each test also gets its own
     * driver.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        // Done before any app step, so the sign-in already reaches this server.
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        // Several tests set scanner.code and leave it set. Clearing it here keeps one test's scan
        // from reaching the next, and it runs even when a test fails.
        System.clearProperty("scanner.code");
        server.stop();
    }

    /** Signs in as the technician and taps the Helpdesk tile. */
    private void signInAndOpenHelpdesk() {
        app.signIn("tech");
        app.openTile("Helpdesk");
        // Fails at once if the tile did not open HomeRaiseTicketActivity, since every test builds
        // on that screen.
        assertEquals(HomeRaiseTicketActivity.class, app.fragment().getClass());
    }

    /**
     * Creates a ticket record in the store and returns its id. subject and stateCategory are
     * spliced into the JSON text as they are, so callers pass plain text without quotes or
     * backslashes. The category, sub-category, equipment, team and company ids are the same for
     * every seeded ticket.
     */
    private int ticket(String subject, String stateCategory, int stateId, int priorityId) {
        return server.store().create("website.support.ticket", "{\"subject\":\"" + subject + "\",\"state_category_id\":\""
                + stateCategory + "\",\"state_id\":" + stateId + ",\"category_id\":2,\"sub_category_id\":3,\"equipment_id\":2,"
                + "\"maintenance_team_id\":2,\"issue_type\":\"request\",\"priority_id\":" + priorityId + ",\"company_id\":1}");
    }

    /**
     * Returns the text of the view with this id name, or null when no such view is found. A found
     * view that is not a TextView throws ClassCastException.
     */
    private String text(String idName) {
        View v = app.find(idName);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * The domain is a JSON list of [field, operator, value] triples. The tests pass "[]" to take
     * the whole ticket list, for counting.
     */
    private JSONArray tickets(String domain) {
        return server.store().search("website.support.ticket", domain);
    }

    /** Signs in and picks the Lobby by location, up to its screen. */
    private void openTheLobby() {
        signInAndOpenHelpdesk();
        app.click("search_by_location_layout");
        // Each click is followed by settle, because the next label only appears on the screen the
        // previous click opens.
        app.settle();
        app.click("Tower A");
        app.settle();
        app.click("Floor 1");
        app.settle();
        app.click("Lobby");
        app.settle();
        app.click("btn_next");
        app.settle();
    }

    /** From a space's screen, its ticket form for floor cleaning, described. */
    private void describeAFloorCleaningTicket() {
        // Expects to start on a space's screen, as openTheLobby or a scanned space code leaves it.
        app.click("layout_raise_ticket");
        app.settle();
        app.click("Floor Cleaning");
        // No settle between picking the category and btn_select, because both are on the same
        // sheet.
        app.click("btn_select");
        app.settle();
        // The description typed here becomes the raised ticket's subject, which is how the tests
        // find the ticket again.
        app.type("edt_desc", "Water on the lobby floor");
    }

    @Test
    public void dashboardCountsTicketsOfTheChosenRange() {
        ticket("Lift stuck at floor 2", "ope", 1, 1);
        ticket("Lobby lights flicker", "inp", 2, 2);
        signInAndOpenHelpdesk();
        // "This Month" is chosen as the screen opens: the seed's 2024 tickets stay out
        assertEquals("1", text("new_ticket_count"));
        assertEquals("1", text("ticket_in_progress_count"));
        assertEquals("0", text("closed_ticket_count"));
        // One new ticket out of the two counted this month gives 50 %.
        assertEquals("50 %", text("new_ticket_pre"));
        // The new-ticket button is enabled with its count of 1, while the closed one, at 0, is
        // not.
        assertTrue(app.find("go_to_new_ticket").isEnabled());
        assertTrue(!app.find("go_to_closed").isEnabled());
    }

    @Test
    public void listsTicketsOfAStateAndFilters() {
        ticket("Lift stuck at floor 2", "ope", 1, 1);
        ticket("Lobby lights flicker", "inp", 2, 2);
        // The two open tickets have different priority ids, 1 and 3, so the priority filter below
        // can tell them apart.
        ticket("Power socket loose", "ope", 1, 3);
        signInAndOpenHelpdesk();
        app.click("go_to_new_ticket");
        app.settle();
        assertEquals(HelpdeskTicketActivity.class, app.fragment().getClass());
        String list = app.screen();
        assertTrue(list, list.contains("Lift stuck at floor 2") && list.contains("Power socket loose"));
        // The in-progress ticket and "AC not cooling", which no call here creates, must both be
        // absent from the new-ticket list.
        assertTrue(list, !list.contains("Lobby lights flicker") && !list.contains("AC not cooling"));

        app.click("filter_tickets");
        app.settle();
        assertEquals(FilterActivity.class, app.top().getClass());
        app.click("High");
        app.click("btn_apply_tickets_filter");
        app.settle();
        list = app.screen();
        // With High chosen, the priority_id 1 ticket stays and the priority_id 3 ticket goes.
        assertTrue(list, list.contains("Lift stuck at floor 2") && !list.contains("Power socket loose"));
    }

    @Test
    public void raisesATicketForAScannedEquipmentWithAPhoto() {
        signInAndOpenHelpdesk();
        // The scan takes its result from this property, so it is set before the tap and cleared in
        // tearDown.
        System.setProperty("scanner.code", "QR-0001");
        app.click("layout_scan_qr");
        app.settle();
        // the code is the customer reference of "AC Unit 101": its categories follow
        assertTrue(app.screen(), app.screen().contains("AC Unit 101") && app.screen().contains("HVAC Issues"));
        app.click("Not Cooling");
        app.click("btn_select");
        app.settle();
        assertEquals(CreateNewTicketActvity.class, app.fragment().getClass());
        // The team is filled in from the picked sub-category; the test never chooses it.
        assertEquals("HVAC Team", text("edt_maintenance_team"));
        app.click("layout_issue_type");
        app.settle();
        app.click("Complaint");
        app.settle();
        app.type("edt_desc", "Cooling is weak since noon");
        app.click("attach_imageview");
        app.settle();
        app.click("ll_select_from_cemera");
        app.settle();
        app.click("imgCapture");
        app.settle();
        app.click("btn_use_photo");
        app.settle();
        app.click("btn_submit");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("The ticket has been created successfully"));

        JSONArray raised = tickets("[[\"subject\",\"=\",\"Cooling is weak since noon\"]]");
        assertEquals(1, raised.length());
        JSONObject t = raised.optJSONObject(0);
        assertEquals("complaint", t.optString("issue_type"));
        // Relational fields come back as arrays whose first item is the linked record's id.
        assertEquals(1, t.optJSONArray("equipment_id").optInt(0));
        assertEquals(1, t.optJSONArray("sub_category_id").optInt(0));
        // Photos are attachment records tied to the ticket by res_model and res_id, not fields of
        // the ticket itself.
        JSONArray photos = server.store().search("ir.attachment",
                "[[\"res_model\",\"=\",\"website.support.ticket\"],[\"res_id\",\"=\"," + t.optInt("id") + "]]");
        assertEquals(1, photos.length());
        assertTrue(photos.optJSONObject(0).optString("datas").startsWith("/9j/"));
    }

    @Test
    public void findsTheEquipmentOfATicketBySearch() {
        signInAndOpenHelpdesk();
        app.type("et_serch_equ", "Lobby");
        // Lets 1.5 s of the app's time pass after typing, so the search started by the text has
        // run before settle.
        app.run(1500);
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Lobby Lights") && app.screen().contains("TA-E-0003"));
        app.click("Lobby Lights");
        app.settle();
        // the equipment's categories, as for a scanned code
        String categories = app.screen();
        assertTrue(categories, categories.contains("Lobby Lights") && categories.contains("Tower A/Floor 1/Lobby") && categories.contains("Power Failure"));
    }

    @Test
    public void raisesATicketForASpacePickedByLocationWithAGalleryPicture() {
        openTheLobby();
        // The space's screen shows its code with a leading #.
        assertTrue(app.screen(), app.screen().contains("#TA-F1-LB"));
        describeAFloorCleaningTicket();
        app.click("attach_imageview");
        app.settle();
        app.click("ll_select_from_galary");
        app.settle();
        app.click("btn_submit");
        app.settle();

        JSONObject t = tickets("[[\"subject\",\"=\",\"Water on the lobby floor\"]]").optJSONObject(0);
        // Picked by location, the ticket is tied to a space through asset_id rather than to
        // equipment.
        assertEquals("asset", t.optString("type_category"));
        assertEquals(4, t.optJSONArray("asset_id").optInt(0));
        assertEquals(3, t.optJSONArray("maintenance_team_id").optInt(0));
        // One attachment, from the single gallery pick.
        assertEquals(1, server.store().search("ir.attachment",
                "[[\"res_model\",\"=\",\"website.support.ticket\"],[\"res_id\",\"=\"," + t.optInt("id") + "]]").length());
    }

    @Test
    public void refusesAnUnknownCodeAndATicketWithoutDescription() {
        signInAndOpenHelpdesk();
        System.setProperty("scanner.code", "NO-SUCH-CODE");
        app.click("layout_scan_qr");
        app.settle();
        // An unknown code keeps the scanner screen on top with its error, instead of opening a
        // space or equipment screen.
        assertEquals(BarcodeActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.screen().contains("Scanned QR code is not available for Asset"));
        // Changed before buttonAOK, so the scan that follows OK reads a space code.
        System.setProperty("scanner.code", "TA-F1-101");
        app.click("buttonAOK");
        app.settle();
        // a space code: the space's screen
        assertTrue(app.screen(), app.screen().contains("Room 101") && app.screen().contains("#TA-F1-101"));
        // Ticket count before submitting. It is compared below to show that the submit without a
        // description stored nothing.
        int before = tickets("[]").length();
        app.click("layout_raise_ticket");
        app.settle();
        app.click("Floor Cleaning");
        app.click("btn_select");
        app.settle();
        app.click("btn_submit");
        app.settle();
        // The form stays open after the refused submit.
        assertEquals(CreateNewTicketActvity.class, app.fragment().getClass());
        assertEquals(before, tickets("[]").length());
    }

    @Test
    public void opensTheTicketFormWhenNoTeamServesTheSpace() {
        // Telva Tower's teams move to the park, and neither the cleaning category nor Room 101 names one
        for (int team = 1; team <= 3; team++) {
            server.store().write("mro.maintenance.team", team, "{\"company_id\":2}");
        }
        server.store().write("website.support.ticket.category", 3, "{\"team_ids\":[]}");
        server.store().write("mro.equipment.location", 3, "{\"maintenance_team_id\":false}");
        signInAndOpenHelpdesk();
        System.setProperty("scanner.code", "TA-F1-101");
        app.click("layout_scan_qr");
        app.settle();
        app.click("layout_raise_ticket");
        app.settle();
        app.click("Floor Cleaning");
        app.click("btn_select");
        app.settle();
        // the form shows with no team and no loading dialog left over it
        assertEquals(CreateNewTicketActvity.class, app.fragment().getClass());
        // An empty string, not null: the team field exists, but nothing fills it.
        assertEquals("", text("edt_maintenance_team"));
        // The message argument shows the screen text if a dialog is still on top.
        assertEquals(app.screen(), null, app.dialog());
    }

    @Test
    public void viewsATicketEscalatesReassignsAndCloses() {
        int lift = ticket("Lift stuck at floor 2", "ope", 1, 1);
        int socket = ticket("Power socket loose", "ope", 1, 3);
        // A photo attached to the lift ticket, so its details list a document instead of "No
        // documents".
        server.store().create("ir.attachment", "{\"name\":\"lift_photo.jpg\",\"datas_fname\":\"lift_photo.jpg\",\"mimetype\":\"image/jpeg\","
                + "\"type\":\"binary\",\"res_model\":\"website.support.ticket\",\"res_id\":" + lift + ",\"datas\":\"AAAA\"}");
        signInAndOpenHelpdesk();
        app.click("go_to_new_ticket");
        app.settle();
        app.click("Lift stuck at floor 2");
        app.settle();
        assertEquals(HelpdeskViewDetailsActivity.class, app.fragment().getClass());
        String details = app.screen();
        assertTrue(details, details.contains("TKT" + lift) && details.contains("DG Set 1") && details.contains("Electrical Team"));
        assertTrue(details, !details.contains("No documents"));

        app.click("img_show_ticket_operation");
        app.settle();
        app.click("Escalate");
        app.settle();
        app.click("btn_escalate_confirm");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Escalated Successfully"));
        // The same button id dismisses the success message.
        app.click("btn_escalate_confirm");
        app.settle();
        JSONObject t = tickets("[[\"id\",\"=\"," + lift + "]]").optJSONObject(0);
        assertEquals("level2", t.optString("current_escalation_level"));
        // Escalation leaves the ticket linked to a work order, and the work-order count shows on
        // the details screen.
        assertTrue(t.optJSONArray("mro_order_id") != null);
        assertTrue(app.find("txt_word_order_cot").isShown());

        app.click("img_show_ticket_operation");
        app.settle();
        app.click("Reassign");
        app.settle();
        // Typing filters the team suggestions, so Housekeeping Team can be clicked.
        app.type("auto_team_selection", "House");
        app.settle();
        app.click("Housekeeping Team");
        app.click("btn_reassign_confirm");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Reassigned Successfully"));
        t = tickets("[[\"id\",\"=\"," + lift + "]]").optJSONObject(0);
        // Team id 3 is the team picked by name above.
        assertEquals(3, t.optJSONArray("maintenance_team_id").optInt(0));
        app.click("btn_reassign_confirm");
        app.settle();

        // its work order is still open: the ticket can't be closed
        app.click("img_show_ticket_operation");
        app.settle();
        app.click("Close");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Failed to close the ticket because the related work order is not closed."));
        app.click("OK");
        app.settle();

        // Goes back to the new-ticket list to open the other ticket, which was never escalated.
        app.back();
        app.settle();
        app.click("Power socket loose");
        app.settle();
        app.click("img_show_ticket_operation");
        app.settle();
        app.click("Close");
        app.settle();
        // Confirms the close.
        app.click("buttonAOK");
        app.settle();
        t = tickets("[[\"id\",\"=\"," + socket + "]]").optJSONObject(0);
        assertEquals("cld", t.optString("state_category_id"));
        assertEquals(8, t.optJSONArray("state_id").optInt(0));
    }

    @Test
    public void showsTheSlaOfAClosedTicketWithoutACloseTime() {
        int pump = ticket("Pump noisy", "cld", 8, 2);
        // Only the SLA end is set; the ticket carries no close time, and its details must still
        // label the SLA.
        server.store().write("website.support.ticket", pump, "{\"sla_end_date\":\"2024-01-15 05:00:00\"}");
        signInAndOpenHelpdesk();
        app.click("go_to_closed");
        app.settle();
        app.click("Pump noisy");
        app.settle();
        assertEquals(HelpdeskViewDetailsActivity.class, app.fragment().getClass());
        assertEquals("Elapsed", text("txt_lable_name_sla_details"));
    }

    @Test
    public void commentsOnATicket() {
        int lobby = ticket("Lobby lights flicker", "inp", 2, 2);
        signInAndOpenHelpdesk();
        app.click("go_to_ip_ticket");
        app.settle();
        app.click("Lobby lights flicker");
        app.settle();
        app.click("layout_comments");
        app.settle();
        assertEquals(HelpDeskTicketsCommentsActivity.class, app.fragment().getClass());
        // Sending with an empty box is refused with a message and, as the count below shows,
        // stores nothing.
        app.click("img_send");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Please enter a comment"));
        app.type("edit_comment", "Replaced the starter");
        app.click("img_send");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Replaced the starter"));
        // Comments are message records tied to the ticket by model and res_id.
        JSONArray comments = server.store().search("mail.message",
                "[[\"model\",\"=\",\"website.support.ticket\"],[\"res_id\",\"=\"," + lobby + "]]");
        assertEquals(1, comments.length());
        assertEquals("Replaced the starter", comments.optJSONObject(0).optString("body"));
    }

    @Test
    public void tellsOfEachPhotoThatCouldNotBeUploaded() throws InterruptedException {
        openTheLobby();
        describeAFloorCleaningTicket();
        // Two gallery picks, so two photos wait for upload.
        for (int k = 0; k < 2; k++) {
            app.click("attach_imageview");
            app.settle();
            app.click("ll_select_from_galary");
            app.settle();
        }
        // Baseline count, since toasts from earlier steps stay counted.
        int toasts = ShadowToast.shownToastCount();
        // A click with no settle, so the app is still working when the server is stopped below.
        app.click("btn_submit");
        // the network drops once the ticket is stored, before its photos go up
        for (int k = 0; k < 200 && tickets("[[\"subject\",\"=\",\"Water on the lobby floor\"]]").length() == 0; k++) {
            // Waits at most 200 rounds of 50 ms, about 10 s, for the ticket record to appear.
            Thread.sleep(50);
        }
        Thread.sleep(1000);
        server.stop();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("The ticket has been created successfully"));
        // each of the two photos is tried and told, however long the failed uploads take
        for (int k = 0; k < 600 && ShadowToast.shownToastCount() < toasts + 2; k++) {
            // Advances the app's time 100 ms per round, up to 600 rounds (60 s), until two toasts
            // beyond the baseline have shown.
            app.run(100);
        }
        // Exactly two, one per photo, with the failure message last.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("A photo could not be uploaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTeamSheetTakesAChoiceAfterTheScreenTurns() {
        openTheLobby();
        describeAFloorCleaningTicket();
        app.click("edt_maintenance_team");
        app.settle();
        // Rebuilds the activity while the team sheet is open, as a screen turn does. The pick made
        // after it must still reach the form's field.
        app.top().recreate();
        app.settle();
        app.click("Electrical Team");
        app.settle();
        assertEquals("Electrical Team", text("edt_maintenance_team"));
    }
}
