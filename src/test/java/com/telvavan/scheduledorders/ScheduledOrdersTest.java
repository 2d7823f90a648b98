/*
 * Drives the scheduled-order screens as a vendor and as a manager against a new backend for each
 * test, and checks both what the screens show and what the store holds afterwards. The tests rely
 * on records the backend starts with: order 5 (WO/5, a draft listed under Future) and order 6
 * (WO/6, listed under Delayed), whose vendor is partner 4, shown as CoolAir Services. pick(), at()
 * and utc() let a test enter a visit time through the real date and time pickers, then compare it
 * with the UTC text the store keeps.
 */
package com.telvavan.scheduledorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import backend.BackendServer;

import com.telvavan.R;

import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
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
        // Each test starts its own backend and points the app at it, so records created or deleted
        // here never reach another test.
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every test begins at the dashboard; if sign-in fails, the test stops with the screen text as
     * its message.
     */
    private void signIn(String user) {
        app.signIn(user);
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
    }

    @Test
    public void vendorOpensFutureAndDelayedOrdersFromTheDashboardCounts() {
        signIn("vendor");
        // The Future count opens the list on its third tab (index 2), where WO/5 is shown and WO/6
        // is not; the Delayed tab then lists WO/6.
        assertTrue(app.screen(), app.click("txt_future"));
        app.settle();
        String screen = app.screen();
        assertTrue(screen, screen.contains("Future Work orders") && screen.contains("WO/5 Chiller vendor service"));
        assertFalse(screen, screen.contains("WO/6"));
        assertEquals(2, ((TabLayout) app.find("tabLayout")).getSelectedTabPosition());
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
        // Sending writes exactly one log for order 5, and the thread shows the new comment at
        // once.
        assertEquals(1, server.store().search("mro.order.logs", "[[\"order_id\",\"=\",5]]").length());
        assertTrue(app.screen(), app.screen().contains("Will bring the spare filters"));
        assertTrue(app.click("img_comments_back"));
        app.settle();

        // The vendor's confirmation sets only the vendor approval. The manager approval stays
        // draft until the manager confirms, as the manager test below checks.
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
    public void vendorReadsALoggedNotificationWhoseTextIsInItsBody() {
        // The notification has an empty name, so the thread must show the text of its HTML body
        // instead.
        server.store().create("mail.message", "{\"model\":\"mro.order.logs\",\"message_type\":\"notification\",\"order_id\":5,"
                + "\"name\":\"\",\"compute_body\":\"<p>Spare filters arrive on Monday</p>\",\"company_id\":1}");
        signIn("vendor");
        assertTrue(app.click("txt_future"));
        app.settle();
        assertTrue(app.click("WO/5 Chiller vendor service"));
        app.settle();
        assertTrue(app.click("Reschedule / Comment"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Spare filters arrive on Monday"));
    }

    @Test
    public void vendorViewsTheOrdersVisitorPassWithItsQrCodeAndDeletesIt() {
        // A pass already approved for order 6, so the pass list reached from the pending count has
        // one entry to open and delete.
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
        // The pass dialog draws a QR code into this view and shows the visitor's phone.
        ImageView qr = (ImageView) app.find("qrcode_image");
        assertTrue(app.screen(), qr != null && qr.getDrawable() != null && app.screen().contains("9000000500"));
        assertTrue(app.click("buttonAOK"));
        app.settle();

        // Deleting asks for confirmation first; only after OK is the record gone from the store
        // and the empty-list message shown.
        assertTrue(app.click("img_delete"));
        app.settle();
        assertTrue(app.screen(), app.click("buttonAOK"));
        app.settle();
        assertEquals(null, server.store().read("mro.visit.request", pass));
        assertTrue(app.screen(), app.screen().contains("No vendor pass created yet"));
    }

    /** Picks a day, then a time, in the pickers the field opens, as a person does. */
    private void pick(String field, Calendar at) {
        // The field opens a date picker, and after its OK a time picker follows. Both are set from
        // Calendar's own fields; the zero-based Calendar.MONTH matches what
        // DatePickerDialog.updateDate expects, so it passes through unchanged.
        assertTrue(app.click(field));
        app.settle();
        ((DatePickerDialog) app.dialog()).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        assertTrue(app.click("OK"));
        app.settle();
        ((TimePickerDialog) app.dialog()).updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        assertTrue(app.click("OK"));
        app.settle();
    }

    /** Days from today at this hour, local time. */
    private static Calendar at(int days, int hour) {
        // Counts days from now in local time, e.g. at(1, 9) is tomorrow at 09:00 with seconds
        // zeroed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    private static String utc(Calendar c) {
        // Renders the local moment in UTC, the zone in which the store holds planned_in and
        // planned_out. For example, in a zone five and a half hours ahead, tomorrow at 09:00 local
        // becomes tomorrow at 03:30.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(c.getTime());
    }

    private void createPass(String name, String phone, Calendar in, Calendar out) {
        // Fills only the name, phone and the two times, then expects the details screen. So a pass
        // must be accepted without e-mail, ID proof or purpose.
        assertTrue(app.click("btn_create_visitor_pass"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof CreateVendorPassFragment);
        assertTrue(app.type("edt_visitor_name", name));
        app.type("visitor_pnumber_txt", phone);
        pick("planned_in_layout", in);
        pick("planned_out_layout", out);
        assertTrue(app.click("btn_create_pass"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof VendorPassDetailsFragment);
    }

    @Test
    public void vendorCreatesPassesForAnOrderAndSeesThemWithTheirQrCodes() {
        signIn("vendor");
        assertTrue(app.click("txt_pending"));
        app.settle();
        assertTrue(app.click("Vendor Pass"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("No vendor pass created yet"));

        assertTrue(app.click("btn_create_visitor_pass"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof CreateVendorPassFragment && app.screen().contains("CoolAir Services"));
        // Submitting with no visitor name is refused on screen and writes nothing for order 6.
        assertTrue(app.click("btn_create_pass"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Enter visitor name"));
        assertEquals(0, server.store().search("mro.visit.request", "[[\"mro_order_id\",\"=\",6]]").length());
        app.type("visitor_email_txt", "raj@coolair.test");
        assertTrue(app.click("edt_id_proof"));
        app.settle();
        assertTrue(app.screen(), app.click("Passport"));
        app.settle();
        app.type("edt_purpose", "Filter change");
        pick("planned_in_layout", at(1, 9));
        pick("planned_out_layout", at(1, 17));
        // Name and phone are typed last, after the refused attempt, so the second submit is
        // checked against the completed form.
        app.type("edt_visitor_name", "Raj Fitter");
        app.type("visitor_pnumber_txt", "9000000500");
        assertTrue(app.click("btn_create_pass"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof VendorPassDetailsFragment);
        createPass("Sia Welder", "9000000600", at(2, 10), at(2, 12));

        JSONArray passes = server.store().search("mro.visit.request", "[[\"mro_order_id\",\"=\",6]]");
        assertEquals(2, passes.length());
        // The search returns the passes in creation order here: index 0 is Raj and index 1 is Sia.
        // Relation fields come back as [id, name] pairs, so partner_id is read at index 0 and
        // id_proof at index 1.
        JSONObject raj = passes.optJSONObject(0);
        assertEquals("Raj Fitter", raj.optString("visitor_name"));
        assertEquals(4, raj.optJSONArray("partner_id").optInt(0));
        assertEquals("Passport", raj.optJSONArray("id_proof").optString(1));
        assertEquals("raj@coolair.test", raj.optString("email"));
        assertEquals("Filter change", raj.optString("purpose"));
        assertEquals(utc(at(1, 9)), raj.optString("planned_in"));
        assertEquals(utc(at(1, 17)), raj.optString("planned_out"));
        assertEquals("Sia Welder", passes.optJSONObject(1).optString("visitor_name"));
        assertEquals(utc(at(2, 10)), passes.optJSONObject(1).optString("planned_in"));

        // Both passes are listed; the dialog opened from the vendor name shows the QR code and
        // Raj's phone.
        assertEquals(2, ((RecyclerView) app.find("recycler_view_pass")).getAdapter().getItemCount());
        assertTrue(app.screen(), app.screen().contains("Approved"));
        assertTrue(app.click("CoolAir Services"));
        app.settle();
        ImageView qr = (ImageView) app.find("qrcode_image");
        assertTrue(app.screen(), qr != null && qr.getDrawable() != null && app.screen().contains("9000000500"));
    }

    @Test
    public void managerConfirmsFromTheManagerDashboardAndComesBackToIt() {
        signIn("manager");
        // No screen a manager reaches opens this dashboard before a confirmation: start where the
        // order details screen sends a manager.
        Navigation.findNavController(app.top(), R.id.nav_host_fragment).navigate(R.id.fragment_manager_dashboard);
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof ScheduledWorkOrderDashboardManagerFragment);
        // Counts are padded to two digits: one order yet to confirm and one waiting each show as
        // 01.
        assertEquals("01", ((TextView) app.find("txt_yet_confirm")).getText().toString());
        assertEquals("01", ((TextView) app.find("txt_waiting_two")).getText().toString());

        // The draft order is scheduled in 2030: it is listed under Future.
        assertTrue(app.click("txt_yet_confirm"));
        app.settle();
        assertTrue(app.click("Future"));
        app.settle();
        assertTrue(app.screen(), app.click("WO/5 Chiller vendor service"));
        app.settle();
        // The manager's confirmation sets man_approval_status. bt_submit then returns to this
        // dashboard, where the waiting count has dropped to 00.
        assertTrue(app.screen(), app.click("Confirm"));
        app.settle();
        assertEquals("Approved", server.store().read("mro.order", 5).optString("man_approval_status"));
        assertTrue(app.click("bt_submit"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof ScheduledWorkOrderDashboardManagerFragment);
        assertEquals("00", ((TextView) app.find("txt_waiting_two")).getText().toString());
    }
}
