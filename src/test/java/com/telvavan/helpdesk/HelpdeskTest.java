package com.telvavan.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import android.view.View;
import android.widget.TextView;

import com.telvavan.helpdesktickets.FilterActivity;
import com.telvavan.helpdesktickets.HelpdeskTicketActivity;
import com.telvavan.helpdesktickets.HomeRaiseTicketActivity;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpdeskTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        System.clearProperty("scanner.code");
        server.stop();
    }

    private void signInAndOpenHelpdesk() {
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", "tech");
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
        app.click("Helpdesk");
        app.settle();
    }

    /** Two tickets raised now: one open, one in progress, next to the seed's older ones. */
    private void raiseTwoTicketsNow() {
        server.store().create("website.support.ticket", "{\"subject\":\"Lift stuck at floor 2\",\"state_category_id\":\"ope\",\"state_id\":1,\"category_id\":2,\"sub_category_id\":3,\"equipment_id\":2,\"maintenance_team_id\":2,\"issue_type\":\"request\",\"priority_id\":1,\"company_id\":1}");
        server.store().create("website.support.ticket", "{\"subject\":\"Lobby lights flicker\",\"state_category_id\":\"inp\",\"state_id\":2,\"category_id\":2,\"sub_category_id\":3,\"equipment_id\":3,\"maintenance_team_id\":2,\"issue_type\":\"request\",\"priority_id\":2,\"company_id\":1}");
    }

    private String text(String idName) {
        View v = app.find(idName);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void dashboardCountsTicketsOfTheChosenRange() {
        raiseTwoTicketsNow();
        signInAndOpenHelpdesk();
        assertEquals(HomeRaiseTicketActivity.class, app.fragment().getClass());
        // "This Month" is chosen when the screen opens: only this month's tickets count
        assertEquals("1", text("new_ticket_count"));
        assertEquals("1", text("ticket_in_progress_count"));
        assertEquals("0", text("closed_ticket_count"));
        assertEquals("50 %", text("new_ticket_pre"));
        app.click("chip_today");
        app.settle();
        assertEquals("1", text("new_ticket_count"));
    }

    @Test
    public void listsTicketsOfAStateAndFilters() {
        raiseTwoTicketsNow();
        server.store().create("website.support.ticket", "{\"subject\":\"Power socket loose\",\"state_category_id\":\"ope\",\"state_id\":1,\"category_id\":2,\"sub_category_id\":3,\"equipment_id\":2,\"maintenance_team_id\":2,\"issue_type\":\"request\",\"priority_id\":3,\"company_id\":1}");
        signInAndOpenHelpdesk();
        app.click("go_to_new_ticket");
        app.settle();
        assertEquals(HelpdeskTicketActivity.class, app.fragment().getClass());
        String list = app.screen();
        assertTrue(list, list.contains("Lift stuck at floor 2") && list.contains("Power socket loose"));
        assertTrue(list, !list.contains("Lobby lights flicker") && !list.contains("AC not cooling"));

        app.click("filter_tickets");
        app.settle();
        assertEquals(FilterActivity.class, app.top().getClass());
        app.click("High");
        app.click("btn_apply_tickets_filter");
        app.settle();
        list = app.screen();
        assertTrue(list, list.contains("Lift stuck at floor 2") && !list.contains("Power socket loose"));
    }

    @Test
    public void raisesATicketForAScannedEquipment() {
        signInAndOpenHelpdesk();
        System.setProperty("scanner.code", "QR-0001");
        app.click("layout_scan_qr");
        app.settle();
        app.click("Not Cooling");
        app.settle();
        System.out.println(app.screen());
        app.click("btn_select");
        app.settle();
        System.out.println(app.screen());
        app.click("layout_issue_type");
        app.settle();
        System.out.println(app.screen());
        app.click("Complaint");
        app.settle();
        app.type("edt_desc", "Cooling is weak since noon");
        app.click("attach_imageview");
        app.settle();
        System.out.println(app.screen());
        app.click("ll_select_from_cemera");
        app.settle();
        System.out.println(app.screen());
        app.click("imgCapture");
        app.settle();
        app.click("btn_use_photo");
        app.settle();
        System.out.println(app.screen());
        app.click("btn_submit");
        app.settle();
        System.out.println(app.screen());
        System.out.println(server.store().search("website.support.ticket", "[]"));
        System.out.println(server.store().search("ir.attachment", "[]"));
    }

    @Test
    public void raisesATicketForASpacePickedByLocation() {
        signInAndOpenHelpdesk();
        app.click("search_by_location_layout");
        app.settle();
        System.out.println(app.screen());
        app.click("Tower A");
        app.settle();
        System.out.println(app.screen());
        app.click("Floor 1");
        app.settle();
        System.out.println(app.screen());
        app.click("Lobby");
        app.settle();
        System.out.println(app.screen());
        app.click("btn_next");
        app.settle();
        System.out.println(app.screen());
        app.click("layout_raise_ticket");
        app.settle();
        System.out.println(app.screen());
    }

    @Test
    public void viewsATicketAndActsOnIt() {
        raiseTwoTicketsNow();
        signInAndOpenHelpdesk();
        app.click("go_to_new_ticket");
        app.settle();
        app.click("Lift stuck at floor 2");
        app.settle();
        System.out.println(app.screen());
        app.click("img_show_ticket_operation");
        app.settle();
        System.out.println(app.screen());
        app.click("Escalate");
        app.settle();
        System.out.println(app.screen());
        app.click("btn_escalate_confirm");
        app.settle();
        System.out.println(app.screen());
        app.click("btn_escalate_confirm");
        app.settle();
        System.out.println(app.screen());
        app.click("img_show_ticket_operation");
        app.settle();
        System.out.println(app.screen());
        app.click("Reassign");
        app.settle();
        app.type("auto_team_selection", "House");
        app.settle();
        System.out.println(app.screen());
        app.click("Housekeeping Team");
        app.settle();
        System.out.println(app.screen());
        app.click("btn_reassign_confirm");
        app.settle();
        System.out.println(app.screen());
        System.out.println(server.store().search("website.support.ticket", "[[\"id\",\"=\",4]]"));
    }

    @Test
    public void commentsOnATicket() {
        raiseTwoTicketsNow();
        signInAndOpenHelpdesk();
        app.click("go_to_ip_ticket");
        app.settle();
        app.click("Lobby lights flicker");
        app.settle();
        app.click("layout_comments");
        app.settle();
        System.out.println(app.screen());
        app.click("img_send");
        app.settle();
        System.out.println(app.screen());
        app.type("edit_comment", "Replaced the starter");
        app.click("img_send");
        app.settle();
        System.out.println(app.screen());
        System.out.println(server.store().search("mail.message", "[]"));
        app.back();
        app.settle();
        app.click("img_show_ticket_operation");
        app.settle();
        app.click("Close");
        app.settle();
        System.out.println(app.screen());
        app.click("buttonAOK");
        app.settle();
        System.out.println(app.screen());
        System.out.println(server.store().search("website.support.ticket", "[[\"id\",\"=\",5]]"));
    }
}
