/*
 * Robolectric tests that drive the visitor management screens through AppDriver against a backend
 * replacement started fresh for each test. Each test seeds visit records straight into
 * server.store(), signs in as "security" or "manager", taps views by id or by visible text, then
 * checks both the screen and the stored records. A QR scan is fed by setting the "scanner.code"
 * system property before a scan tile is tapped, and tearDown clears it. The app's state is
 * advanced only by app.settle() or app.run(), so each tap is followed by a settle before anything
 * is asserted.
 */
package com.telvavan.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.telvavan.R;
import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Visitor management: the home counts and pass scan, visit requests, the visit list, check-in and check-out. */
/* A tall phone, so that a list shows several visits at once; real graphics, as the host runs the app. */
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class VisitorManagementTest {

    /**
     * Started in setUp and stopped in tearDown; the tests read and write its records through
     * store() to seed data and check the app's requests.
     */
    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // A new backend for every test, so no record created by one test is seen by another;
        // AppHost.pointAt makes the app talk to this instance.
        server = BackendServer.start(0);
        AppHost.pointAt(server);
        // FileProvider keeps the first app's file roots in a static cache; each test has new ones.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // get(null) reads the field as a static one, and setAccessible lets the reflective read go
        // through whatever its access modifier.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // System properties outlive the test instance, so a scanned code set by one test would
        // otherwise still be returned in the next.
        System.clearProperty("scanner.code");
        server.stop();
    }

    /** Today at the given time: inside the app's "Today" window (yesterday 18:30 to today 18:30). */
    private static String today(String time) {
        // Builds a timestamp as today's date in yyyy-MM-dd, a space, then the given time, e.g.
        // today("06:00:00") gives the date followed by " 06:00:00", using the JVM's default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " " + time;
    }

    /**
     * Creates an approved or other visit planned from 06:00 to 12:00 today and returns the new
     * record's id. Values are pasted into the JSON text as they are, so they must not contain
     * quotes or backslashes.
     */
    private int visit(String name, String state, String entry, String uuid) {
        return server.store().create("mro.visit.request", "{\"visitor_name\":\"" + name + "\",\"state\":\"" + state
                + "\",\"entry_status\":\"" + entry + "\",\"uuid\":\"" + uuid + "\",\"planned_in\":\"" + today("06:00:00")
                + "\",\"planned_out\":\"" + today("12:00:00") + "\",\"phone\":\"9000000100\",\"host_name\":\"Mona Manager\",\"company_id\":1}");
    }

    /**
     * Every assertion passes app.screen() as its message, so a failure prints what the app was
     * showing.
     */
    private void openVisitorHome(String user) {
        app.signIn(user);
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.openTile("Visitor Management"));
        assertTrue(app.screen(), app.fragment() instanceof FragmentVMSHome);
    }

    @Test
    public void homeCountsTodaysVisitsAndScanningAnInvitedPassOpensCheckIn() {
        // Two Invited and one Checkin visit, so the home tiles must read the two-digit counts "02"
        // and "01".
        visit("Ann Guest", "Approved", "Invited", "pass-ann");
        visit("Bob Guest", "Approved", "Invited", "pass-bob");
        visit("Cid Guest", "Approved", "Checkin", "pass-cid");
        openVisitorHome("security");
        String screen = app.screen();
        assertTrue(screen, screen.contains("txt_invited_count") || screen.contains("02"));
        assertEquals("02", ((android.widget.TextView) app.find("txt_invited_count")).getText().toString());
        assertEquals("01", ((android.widget.TextView) app.find("txt_checkin_count")).getText().toString());

        // Set before the tap so the scan started by layout_checkin returns Ann's pass, and the
        // check-in screen opens with her name.
        System.setProperty("scanner.code", "pass-ann");
        assertTrue(app.screen(), app.click("layout_checkin"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof FragmentCheckin);
        assertTrue(app.screen(), app.screen().contains("Ann Guest"));
    }

    /** The visit once the picture the app uploads after check-in has reached this field. */
    private JSONObject uploaded(int visit, String field) {
        // A field shorter than 100 characters counts as not yet uploaded. After 50 rounds of 200
        // ms, about 10 s of app time, the record is returned anyway, so the caller's own length
        // assertion reports a missing upload.
        for (int i = 0; i < 50 && server.store().read("mro.visit.request", visit).optString(field).length() < 100; i++) {
            app.run(200);
        }
        return server.store().read("mro.visit.request", visit);
    }

    /** Fills the visitor step of a visit request and goes on to its details step. */
    private void fillVisitor(String name, String mobile, String email) {
        // Only the name is asserted typed; the phone and email fields are filled without a check.
        assertTrue(app.screen(), app.type("autoComplete_visitor_name_txt", name));
        app.type("visitor_pnumber_txt", mobile);
        app.type("visitor_email_txt", email);
        // Going to the next step with a name is what sends the OTP: the test below finds no OTP
        // record before this call and exactly one for the email after it.
        app.click("btn_next");
        app.settle();
    }

    /** Takes a photo of the visitor with the camera screen. */
    private void takeVisitorPhoto() {
        takePhotoWith("img_visitor_image");
    }

    /** Taps the photo view, picks the camera and takes a picture. */
    private void takePhotoWith(String photoView) {
        // The photo view first offers a choice of source; "Camera" leads to the camera screen,
        // where capture() finishes.
        assertTrue(app.screen(), app.click(photoView));
        app.settle();
        assertTrue(app.screen(), app.click("Camera"));
        app.settle();
        capture();
    }

    /** On the camera screen: shoot and use the picture. */
    private void capture() {
        assertTrue(app.screen(), app.click("imgCapture"));
        app.settle();
        assertTrue(app.screen(), app.click("Use Photo"));
        app.settle();
        // Only when the camera screen is still on top and shows a next button is it tapped too, so
        // the helper works whether or not the picture is accepted in one step.
        if (app.find("btn_next") != null && app.top() instanceof com.telvavan.utils.MCameraActivity) {
            app.click("btn_next");
            app.settle();
        }
    }

    @Test
    public void hostCreatesAVisitRequestWithPhotoSeesThePassAndChecksTheVisitorIn() {
        openVisitorHome("security");
        assertTrue(app.click("layout_new_visitor"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof FragmentVMSCreate);
        // Without a visitor name the request stays on its first step and no OTP goes out.
        app.click("btn_next");
        app.settle();
        assertTrue(app.screen(), app.find("layout_visitor_info") != null && app.find("layout_visitor_details") == null);
        // No OTP record exists yet, proving the refused first step sent nothing.
        assertEquals(0, server.store().search("mro.visit.otp", "[]").length());
        fillVisitor("Amy Guest", "9000000200", "amy@guest.test");
        assertEquals(1, server.store().search("mro.visit.otp", "[[\"email\",\"=\",\"amy@guest.test\"]]").length());
        takeVisitorPhoto();
        app.type("edt_purpose", "Audit meeting");
        assertTrue(app.click("btn_next"));
        app.settle();

        // Searched by the typed name; exactly one request must exist, so a double submit would
        // fail here.
        JSONArray made = server.store().search("mro.visit.request", "[[\"visitor_name\",\"=\",\"Amy Guest\"]]");
        assertEquals(1, made.length());
        JSONObject visit = made.optJSONObject(0);
        assertEquals("Visitor", visit.optString("type_of_visitor"));
        assertEquals("Audit meeting", visit.optString("purpose"));
        assertEquals("Approved", visit.optString("state"));
        // No loading dialog is left over the check-in step.
        assertEquals(app.screen(), null, app.dialog());
        // The pass view must hold an image once the request is made, on the same screen that
        // offers Check In.
        ImageView pass = (ImageView) app.find("img_uuid");
        assertTrue(app.screen(), pass != null && pass.getDrawable() != null);

        assertTrue(app.click("Check In"));
        app.settle();
        // The id comes from the record found before check-in; uploaded then waits for the photo
        // sent after the tap.
        int id = visit.optInt("id");
        visit = uploaded(id, "image_medium");
        assertEquals("Checkin", visit.optString("entry_status"));
        // 100 characters is the same threshold uploaded uses to decide the picture has arrived.
        assertTrue(visit.optString("image_medium").length() > 100);
        assertTrue(app.screen(), app.screen().contains("Yes! You have checked in successfully."));
    }

    private String otpSentTo(String email) {
        JSONArray logs = server.store().search("mro.visit.otp", "[[\"email\",\"=\",\"" + email + "\"]]");
        // The last record for the email holds the latest OTP. With no record, optJSONObject(-1)
        // gives null and the test fails with a NullPointerException.
        return logs.optJSONObject(logs.length() - 1).optString("otp");
    }

    @Test
    public void managerVerifiesTheVisitorsOtpThenCreatesTheRequest() {
        openVisitorHome("manager");
        assertTrue(app.click("layout_new_visitor"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof FragmentVMSManagerCreate);
        fillVisitor("Ben Guest", "9000000300", "ben@guest.test");
        // The OTP is read from the backend's own record, standing in for the visitor reading it
        // from the email.
        assertTrue(app.screen(), app.type("edt_otp_verify", otpSentTo("ben@guest.test")));
        assertTrue(app.click("txt_verify"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Verified"));
        app.type("edt_host_name", "Mona Manager");
        app.type("edt_host_email", "manager@demo.test");
        assertTrue(app.click("Submit"));
        app.settle();

        JSONArray made = server.store().search("mro.visit.request", "[[\"visitor_name\",\"=\",\"Ben Guest\"]]");
        assertEquals(1, made.length());
        assertEquals("Mona Manager", made.optJSONObject(0).optString("host_name"));
        // Index 0 is enough, since only one OTP was sent to this address.
        assertEquals("verified", server.store().search("mro.visit.otp", "[[\"email\",\"=\",\"ben@guest.test\"]]").optJSONObject(0).optString("state"));
        ImageView pass = (ImageView) app.find("img_uuid");
        assertTrue(app.screen(), pass != null && pass.getDrawable() != null);
    }

    @Test
    public void aWrongOtpIsRefusedAndNoRequestIsMade() {
        openVisitorHome("manager");
        assertTrue(app.click("layout_new_visitor"));
        app.settle();
        fillVisitor("Cal Guest", "9000000400", "cal@guest.test");
        String otp = otpSentTo("cal@guest.test");
        // Types a code sure to differ from the sent one: a sent "4821" leads to "0000" being
        // typed, while a sent "0000" leads to "1111".
        app.type("edt_otp_verify", otp.equals("0000") ? "1111" : "0000");
        assertTrue(app.click("txt_verify"));
        app.settle();
        assertEquals("Entered OTP is wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.screen().contains("Not Verified"));
        // Refusing the OTP must not create a request for this visitor.
        assertEquals(0, server.store().search("mro.visit.request", "[[\"visitor_name\",\"=\",\"Cal Guest\"]]").length());
    }

    @Test
    public void visitListFiltersByEntryStatusFromItsSheetAndFromTheFilterScreen() {
        // One visit per entry status: Invited, Checkin and Checkout.
        visit("Ann Guest", "Approved", "Invited", "pass-ann");
        visit("Bob Guest", "Approved", "Checkin", "pass-bob");
        visit("Cid Guest", "Approved", "Checkout", "pass-cid");
        openVisitorHome("security");
        assertTrue(app.click("txt_all_visitors"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof VMSListFragment);
        String screen = app.screen();
        // Vik Visitor is not created by this test, so it comes from the backend replacement's own
        // records; the opening list shows Invited visits only.
        assertTrue(screen, screen.contains("Ann Guest") && screen.contains("Vik Visitor"));
        assertFalse(screen, screen.contains("Bob Guest") || screen.contains("Cid Guest"));

        assertTrue(app.click("txt_by_status"));
        app.settle();
        // Invited stays ticked in the sheet; ticking Checkin closes it and lists both.
        assertTrue(app.screen(), app.click("Checkin"));
        app.settle();
        screen = app.screen();
        // The status label shows the first ticked status and "+1" for each further one.
        assertTrue(screen, screen.contains("Ann Guest") && screen.contains("Bob Guest") && screen.contains("Status : Invited +1"));
        assertFalse(screen, screen.contains("Cid Guest"));

        // The filter screen is a separate activity; ticking Checkout there and applying lists
        // Checkout visits only, so Ann and Bob drop out.
        assertTrue(app.click("filter_alarm"));
        app.settle();
        assertEquals(VMSFilterActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.click("Checkout"));
        app.settle();
        assertTrue(app.click("btn_apply_filter"));
        app.settle();
        screen = app.screen();
        assertTrue(screen, screen.contains("Cid Guest"));
        assertFalse(screen, screen.contains("Bob Guest") || screen.contains("Ann Guest"));
    }

    @Test
    public void visitListShowsTheChosenStateAfterAnEmptyResult() {
        // No visit is checked in, so the first filter gives an empty list and the second filter
        // must still refill it.
        visit("Cid Guest", "Approved", "Checkout", "pass-cid");
        openVisitorHome("security");
        assertTrue(app.click("txt_all_visitors"));
        app.settle();
        assertTrue(app.click("filter_alarm"));
        app.settle();
        assertTrue(app.screen(), app.click("Checkin"));
        app.settle();
        assertTrue(app.click("btn_apply_filter"));
        app.settle();
        // "Guest" matches every seeded name, so neither a seeded visit nor the backend's own
        // record may show.
        assertFalse(app.screen(), app.screen().contains("Guest") || app.screen().contains("Vik Visitor"));

        assertTrue(app.click("filter_alarm"));
        app.settle();
        assertTrue(app.screen(), app.click("Checkout"));
        app.settle();
        assertTrue(app.click("btn_apply_filter"));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Cid Guest"));
    }

    @Test
    public void hostChecksInAnInvitedVisitFromTheList() {
        int ann = visit("Ann Guest", "Approved", "Invited", "pass-ann");
        openVisitorHome("security");
        assertTrue(app.click("txt_all_visitors"));
        app.settle();
        // Tapping the row by its visitor name opens the host's details screen for that visit.
        assertTrue(app.screen(), app.click("Ann Guest"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof FragmentVisitorHostDetails);
        ImageView pass = (ImageView) app.find("img_uuid");
        assertTrue(app.screen(), pass.getDrawable() != null);
        app.type("edt_visitor_bage", "B-12");
        assertTrue(app.click("Check In"));
        app.settle();
        assertEquals("Checkin Successful", ShadowToast.getTextOfLatestToast());
        JSONObject visit = server.store().read("mro.visit.request", ann);
        assertEquals("Checkin", visit.optString("entry_status"));
        assertEquals("B-12", visit.optString("visitor_badge"));
        // 19 characters is the length of a full "yyyy-MM-dd HH:mm:ss" timestamp, so a date alone
        // would fail.
        assertTrue(visit.optString("actual_in").length() >= 19);
    }

    @Test
    public void scannedVisitorChecksInWithIdProofAndPhotoWhenTheTermsAreAccepted() {
        int ann = visit("Ann Guest", "Approved", "Invited", "pass-ann");
        openVisitorHome("security");
        System.setProperty("scanner.code", "pass-ann");
        assertTrue(app.click("layout_checkin"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof FragmentCheckin);

        // Choosing Passport as the proof opens the camera screen straight away, so capture() alone
        // takes the proof's picture.
        assertTrue(app.click("txt_id_proof"));
        app.settle();
        assertTrue(app.screen(), app.click("Passport"));
        app.settle();
        capture();
        takePhotoWith("img_view_visitor_image");
        app.type("txt_id_proof_number", "P1234567");
        // Without the terms accepted there is no check-in to tap.
        assertTrue(app.click("chk_terms"));
        assertEquals(null, app.find("btn_checkin"));
        // Nothing is sent while the terms are not accepted, so the visit stays Invited.
        assertEquals("Invited", server.store().read("mro.visit.request", ann).optString("entry_status"));

        assertTrue(app.click("chk_terms"));
        assertTrue(app.click("btn_checkin"));
        app.settle();
        assertEquals("Checkin Successful", ShadowToast.getTextOfLatestToast());
        // Both pictures are awaited, the proof attachment first and the visitor photo second,
        // since each arrives after the check-in.
        uploaded(ann, "attachment");
        JSONObject visit = uploaded(ann, "image_medium");
        assertEquals("Checkin", visit.optString("entry_status"));
        // id_proof is read as an array whose second element holds the proof's name.
        assertEquals("Passport", visit.optJSONArray("id_proof").optString(1));
        assertEquals("P1234567", visit.optString("Visitor_id_details"));
        assertTrue(visit.optString("attachment").length() > 100);
        assertTrue(visit.optString("image_medium").length() > 100);
    }

    @Test
    public void scannedVisitorChecksOutAndAnElapsedVisitNeedsAReason() {
        int cid = visit("Cid Guest", "Approved", "Checkin", "pass-cid");
        // An elapsed visit, given a reason text, so the checkout screen shows its elapsed state.
        int dan = visit("Dan Guest", "Approved", "time_elapsed", "pass-dan");
        server.store().write("mro.visit.request", dan, "{\"reason\":\"Not Checked Out\"}");
        openVisitorHome("security");
        System.setProperty("scanner.code", "pass-cid");
        assertTrue(app.click("layout_checkout"));
        app.settle();
        // The scanned checked-in visit opens its checkout screen with the visitor's name.
        assertTrue(app.screen(), app.screen().contains("Cid Guest") && app.screen().contains("Check Out"));
        assertTrue(app.click("btn_checkout"));
        app.settle();
        JSONObject visit = server.store().read("mro.visit.request", cid);
        assertEquals("Checkout", visit.optString("entry_status"));
        // actual_out must hold a full timestamp, at least the 19 characters of yyyy-MM-dd
        // HH:mm:ss.
        assertTrue(visit.optString("actual_out").length() >= 19);

        System.setProperty("scanner.code", "pass-dan");
        app.click("layout_checkout");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Dan Guest") && app.screen().contains("Time Elapsed"));
        // The first checkout tap with no reason typed must leave the visit as time_elapsed.
        assertTrue(app.screen(), app.click("btn_checkout"));
        app.settle();
        assertEquals("time_elapsed", server.store().read("mro.visit.request", dan).optString("entry_status"));
        app.type("edt_elapsed_reason", "Meeting ran late");
        // With a reason typed, the same button checks the visit out and stores the reason in
        // time_elapsed_reason.
        assertTrue(app.click("btn_checkout"));
        app.settle();
        visit = server.store().read("mro.visit.request", dan);
        assertEquals("Checkout", visit.optString("entry_status"));
        assertEquals("Meeting ran late", visit.optString("time_elapsed_reason"));
    }

    @Test
    public void scannedPassesWaitingForApprovalOrCancelledAreTurnedAway() {
        // Both are Invited but not approved, so the state alone decides that the scan is turned
        // away.
        visit("Eve Guest", "To Approve", "Invited", "pass-eve");
        visit("Fay Guest", "Cancelled", "Invited", "pass-fay");
        openVisitorHome("security");
        System.setProperty("scanner.code", "pass-eve");
        assertTrue(app.click("layout_checkin"));
        app.settle();
        assertEquals("Your visit request is waiting for approval.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.fragment() instanceof FragmentVMSHome);
        System.setProperty("scanner.code", "pass-fay");
        // The cancelled pass is scanned from the checkout tile, and is refused there as well.
        assertTrue(app.click("layout_checkout"));
        app.settle();
        assertEquals("Oops! This is an invalid Visit Request.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.fragment() instanceof FragmentVMSHome);
    }

    @Test
    public void scanningACodeWithNoVisitIsReportedAsAnInvalidCode() {
        openVisitorHome("security");
        // No visit has this pass code, so the scan is reported as an invalid code and the home
        // screen stays.
        System.setProperty("scanner.code", "pass-none");
        assertTrue(app.click("layout_checkin"));
        app.settle();
        assertEquals("Invalid QR Code.Please scan valid code.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.fragment() instanceof FragmentVMSHome);
    }

    @Test
    public void visitListFromTheCheckedInTileKeepsThatStatusWhenAStateIsPicked() {
        // Ann is Approved but Invited, so only the status filter carried over from the tile keeps
        // her out of the list.
        visit("Ann Guest", "Approved", "Invited", "pass-ann");
        visit("Bob Guest", "Approved", "Checkin", "pass-bob");
        openVisitorHome("security");
        assertEquals("01", ((android.widget.TextView) app.find("txt_checkin_count")).getText().toString());
        assertTrue(app.click("layout_dashboard_checkin"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof VMSListFragment);
        assertTrue(app.screen(), app.screen().contains("Bob Guest"));

        // Picking a state adds to the Checkin status set by the tile, rather than replacing it.
        assertTrue(app.click("txt_by_state"));
        app.settle();
        assertTrue(app.screen(), app.click("Approved"));
        app.settle();
        String screen = app.screen();
        assertTrue(screen, screen.contains("Bob Guest"));
        assertFalse(screen, screen.contains("Ann Guest") || screen.contains("Vik Visitor"));
    }

    @Test
    public void filterScreenDailyListsOnlyVisitsCreatedToday() {
        visit("Ann Guest", "Approved", "Invited", "pass-ann");
        int old = visit("Old Guest", "Approved", "Invited", "pass-old");
        // A create date in the past makes this visit fall outside today for the Daily filter.
        server.store().write("mro.visit.request", old, "{\"create_date\":\"2024-01-10 10:00:00\"}");
        openVisitorHome("security");
        assertTrue(app.click("txt_all_visitors"));
        app.settle();
        // With no filter the old visit still shows, so its absence later is due to Daily alone.
        assertTrue(app.screen(), app.screen().contains("Old Guest"));

        assertTrue(app.click("filter_alarm"));
        app.settle();
        assertTrue(app.screen(), app.click("Daily"));
        app.settle();
        assertTrue(app.click("btn_apply_filter"));
        app.settle();
        String screen = app.screen();
        assertTrue(screen, screen.contains("Ann Guest"));
        assertFalse(screen, screen.contains("Old Guest"));
    }

    @Test
    public void aVisitRequestThatCannotReachTheServerLeavesNoLoadingDialog() {
        openVisitorHome("security");
        assertTrue(app.click("layout_new_visitor"));
        app.settle();
        fillVisitor("Gus Guest", "9000000500", "gus@guest.test");
        takeVisitorPhoto();
        app.type("edt_purpose", "Audit meeting");
        // The connection is lost before the request is sent.
        server.stop();
        assertTrue(app.click("btn_next"));
        app.settle();
        // The failed submit must leave no loading dialog and keep the user on the step with its
        // next button.
        assertEquals(app.screen(), null, app.dialog());
        assertTrue(app.screen(), app.find("btn_next") != null);
    }

    @Test
    public void aStateTickedEarlierStaysInTheFilterWhenAnotherStateIsTicked() {
        // One visit per state: Approved, To Approve and Cancelled.
        visit("Ann Guest", "Approved", "Invited", "pass-ann");
        visit("Eve Guest", "To Approve", "Invited", "pass-eve");
        visit("Fay Guest", "Cancelled", "Invited", "pass-fay");
        openVisitorHome("security");
        assertTrue(app.click("txt_all_visitors"));
        app.settle();
        assertTrue(app.click("txt_by_state"));
        app.settle();
        assertTrue(app.screen(), app.click("Approved"));
        app.settle();
        // Back closes the state sheet so the list below can be read.
        app.back();
        app.settle();
        String screen = app.screen();
        // The state label shows the ticked state, and Eve and Fay are filtered out.
        assertTrue(screen, screen.contains("Ann Guest") && screen.contains("State : Approved"));
        assertFalse(screen, screen.contains("Fay Guest") || screen.contains("Eve Guest"));

        // The sheet opens with Approved ticked; ticking Cancelled lists both states.
        assertTrue(app.click("txt_by_state"));
        app.settle();
        assertTrue(app.screen(), app.click("Cancelled"));
        app.settle();
        app.back();
        app.settle();
        screen = app.screen();
        // "+1" counts the second ticked state; Eve's To Approve was never ticked and stays out.
        assertTrue(screen, screen.contains("Ann Guest") && screen.contains("Fay Guest") && screen.contains("State : Approved +1"));
        assertFalse(screen, screen.contains("Eve Guest"));
    }

    @Test
    public void aVisitCheckedInMeanwhileIsCheckedOutFromItsDetailsKeepingItsBadge() {
        int ann = visit("Ann Guest", "Approved", "Invited", "pass-ann");
        // Configuration record 1 is set so that a visitor badge is required.
        server.store().write("mro.visitor_configuration", 1, "{\"has_visitor_badge\":\"Required\"}");
        openVisitorHome("security");
        assertTrue(app.click("txt_all_visitors"));
        app.settle();
        // Checked in at the gate while the list was open.
        server.store().write("mro.visit.request", ann, "{\"entry_status\":\"Checkin\",\"actual_in\":\"" + today("06:05:00") + "\",\"visitor_badge\":\"B-12\"}");
        assertTrue(app.screen(), app.click("Ann Guest"));
        app.settle();
        assertTrue(app.screen(), app.fragment() instanceof FragmentVisitorHostDetails);
        assertTrue(app.screen(), app.click("Check Out"));
        app.settle();
        JSONObject visit = server.store().read("mro.visit.request", ann);
        assertEquals("Checkout", visit.optString("entry_status"));
        // The check-out must keep the check-in time exactly as written, and the badge too.
        assertEquals(today("06:05:00"), visit.optString("actual_in"));
        assertTrue(visit.optString("actual_out").length() >= 19);
        assertEquals("B-12", visit.optString("visitor_badge"));
    }

    @Test
    public void aCancellableVisitScrolledToBelowCheckedInOnesCanBeCancelled() {
        int ann = visit("Ann Guest", "Approved", "Invited", "pass-ann");
        // Ann gets an old create date and 18 checked-in visits are added, so she is reached only
        // by scrolling.
        server.store().write("mro.visit.request", ann, "{\"create_date\":\"2024-01-10 10:00:00\"}");
        for (int i = 0; i < 18; i++) {
            visit("Guest " + i, "Approved", "Checkin", "pass-" + i);
        }
        openVisitorHome("security");
        assertTrue(app.click("txt_all_visitors"));
        app.settle();
        assertTrue(app.click("txt_by_status"));
        app.settle();
        assertTrue(app.screen(), app.click("Checkin"));
        app.settle();
        // The user swipes down to the older, still invited visits.
        RecyclerView list = (RecyclerView) app.find("rcy_alarm_view");
        while (list.canScrollVertically(1)) {
            // Scrolls one row's height at a time until the list can go no further down;
            // canScrollVertically(1) asks about the downward direction.
            list.scrollBy(0, list.getChildAt(0).getHeight());
        }
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Ann Guest"));
        // Only rows attached after scrolling are checked; each one showing Invited must offer a
        // visible cancel action.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView status = list.getChildAt(i).findViewById(R.id.txt_entry_status);
            if (status != null && status.getText().toString().equals("Invited")) {
                assertEquals(app.screen(), View.VISIBLE, list.getChildAt(i).findViewById(R.id.txt_cancel_visit).getVisibility());
            }
        }
    }

    @Test
    public void theCameraScreenAsksForTheCamera() {
        openVisitorHome("security");
        // The camera was refused when the app first asked for it.
        org.robolectric.Shadows.shadowOf(app.top().getApplication()).denyPermissions(Manifest.permission.CAMERA);
        app.top().startActivity(new Intent(app.top(), com.telvavan.utils.MCameraActivity.class));
        app.settle();
        assertTrue(app.screen(), app.top() instanceof com.telvavan.utils.MCameraActivity);
        assertEquals(PackageManager.PERMISSION_GRANTED, app.top().checkSelfPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void theCameraPreviewTakesTheSizeOfItsView() throws Exception {
        openVisitorHome("security");
        // The camera was allowed earlier, so the screen starts it without asking.
        org.robolectric.Shadows.shadowOf(app.top().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.top().startActivity(new Intent(app.top(), com.telvavan.utils.MCameraActivity.class));
        app.settle();
        assertTrue(app.screen(), app.top() instanceof com.telvavan.utils.MCameraActivity);
        View finder = app.find("view_finder");
        // CameraX's static BOUND list is read by reflection to find the use cases the screen
        // bound.
        java.lang.reflect.Field bound = androidx.camera.core.CameraX.class.getDeclaredField("BOUND");
        bound.setAccessible(true);
        android.util.Size asked = null;
        for (Object useCase : (java.util.List<?>) bound.get(null)) {
            if (useCase instanceof androidx.camera.core.Preview) {
                // Keeps the target resolution of the bound Preview; if no Preview is bound, asked
                // stays null and the final assertion fails.
                asked = ((androidx.camera.core.PreviewConfig) ((androidx.camera.core.Preview) useCase).getUseCaseConfig()).getTargetResolution();
            }
        }
        // The finder must be laid out with a non-zero size first, so that matching it cannot pass
        // on an empty view.
        assertTrue(app.screen(), finder.getWidth() > 0 && finder.getHeight() > 0);
        assertEquals(new android.util.Size(finder.getWidth(), finder.getHeight()), asked);
    }
}
