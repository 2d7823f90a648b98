/*
 * Drives the mail room screens through AppDriver as a signed-in security user, against a
 * BackendServer created for each test, and then checks what the server's store holds. setUp leaves
 * every test on MailRoomHomeFragment, reached from the dashboard tile. From there a test either
 * registers an inbound or outbound mail through a create form, or works a seeded mail from the
 * ready-to-deliver or ready-to-dispatch list. Store checks search a model by a domain string of
 * field, operator and value triples, and compare counts taken before and after a submit.
 */
package com.telvavan.mailroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mail room jobs from the app's start: register inbound and outbound mail, deliver and dispatch. */
@RunWith(RobolectricTestRunner.class)
public class MailRoomJobsTest {

    /**
     * Replaced in every setUp and stopped in every tearDown; its store is where each test reads
     * back what the screens sent.
     */
    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // Started before AppHost is pointed at it, so the sign-in that follows already talks to
        // this server.
        server = BackendServer.start(0);
        AppHost.pointAt(server);
        app.signIn("security");
        // The screen dump is passed as the assertion message, so a failed screen check shows what
        // was on screen at the time.
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        app.openTile("Mail Room Management");
        assertEquals(app.screen(), MailRoomHomeFragment.class, app.fragment().getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails at once, with the label and the screen dump, when click reports that nothing matched
     * the id or text, instead of carrying on from the wrong screen. It then settles before the
     * next step.
     */
    private void tap(String idOrText) {
        assertTrue(idOrText + "\n" + app.screen(), app.click(idOrText));
        app.settle();
    }

    /** Picks the suggestion that the typed text brings up, as a finger on the drop-down does. */
    private void pick(String id, String text) {
        AutoCompleteTextView field = (AutoCompleteTextView) app.find(id);
        field.requestFocus();
        field.setText(text);
        // The pauses between steps let the typed text filter the suggestions before the drop-down
        // is shown and its first row is selected. performCompletion then takes row 0 as if it had
        // been tapped, so the field ends up holding the suggestion and not only the typed text.
        app.run(300);
        field.showDropDown();
        app.run(300);
        field.setListSelection(0);
        app.run(300);
        field.performCompletion();
        app.run(300);
    }

    @Test
    public void registersAnInboundMailForAnEmployeeAndDeliversIt() throws Exception {
        // Counted first because the store may already hold inbound mails; the check after submit
        // expects exactly one more.
        int before = server.store().search("mro.mailroom_inbound", "[]").length();
        tap("txt_create_new_inbound");
        pick("spn_employee", "Tara");
        pick("spn_courier", "DTDC");
        // The parcel size is tapped by its label, and the same label is expected back as
        // parcel_dimensions.
        tap("Medium");
        app.type("edt_tracking_number", "TRK-42");
        app.type("edt_sender", "Acme Supplies");
        app.type("edt_shelf", "B2");
        tap("btn_submit");
        JSONArray stored = server.store().search("mro.mailroom_inbound", "[[\"tracking_no\",\"=\",\"TRK-42\"]]");
        assertEquals(before + 1, server.store().search("mro.mailroom_inbound", "[]").length());
        JSONObject mail = stored.getJSONObject(0);
        assertEquals("Acme Supplies", mail.getString("sender"));
        assertEquals("Medium", mail.getString("parcel_dimensions"));
        // employee_id is read as an array whose first element is the id; the employee picked as
        // Tara is expected to be id 1.
        assertEquals(1, mail.getJSONArray("employee_id").getInt(0));
        assertEquals("Registered", mail.getString("state"));
        // the new mail opens from the list by its uuid and is delivered
        tap("buttonAOK");
        // Dismissing the confirmation must bring the app back to the home fragment before the
        // ready list is opened.
        assertEquals(app.screen(), MailRoomHomeFragment.class, app.fragment().getClass());
        tap("layout_read_deliver");
        tap("From: Acme Supplies");
        assertEquals(app.screen(), FragmentMailRoomInBoundDetails.class, app.fragment().getClass());
        assertEquals("TRK-42", ((TextView) app.find("txt_tracking_no")).getText().toString());
        tap("btn_delivery");
        tap("buttonAOK");
        // Read by the id taken from the stored record, so this checks that the very mail opened on
        // screen became Delivered, not just any mail.
        assertEquals("Delivered", server.store().read("mro.mailroom_inbound", mail.getInt("id")).getString("state"));
    }

    @Test
    public void registersAnOutboundMailWithANewCourier() throws Exception {
        // Counted before the submit, which is expected to add exactly one courier for a name that
        // was typed and not picked.
        int couriers = server.store().search("mro.mailroom_courier", "[]").length();
        tap("txt_create_outbound");
        pick("spn_employee", "Sam");
        ((AutoCompleteTextView) app.find("spn_courier")).setText("FedEx");
        tap("Large");
        // The tracking-number field is filled with an address here; on an outbound mail the value
        // is expected back as address.
        app.type("edt_tracking_number", "12 Harbour Road");
        app.type("edt_sender", "Vendor Ltd");
        // FedEx was set straight into the courier field with no suggestion chosen, so the submit
        // has to create the courier from the bare text.
        tap("btn_submit");
        assertEquals(couriers + 1, server.store().search("mro.mailroom_courier", "[]").length());
        // The new courier's id is looked up by name, so the mail's courier_id can be compared
        // against it.
        int fedex = server.store().search("mro.mailroom_courier", "[[\"name\",\"=\",\"FedEx\"]]").getJSONObject(0).getInt("id");
        JSONObject mail = server.store().search("mro.mailroom_outbound", "[[\"sent_to\",\"=\",\"Vendor Ltd\"]]").getJSONObject(0);
        assertEquals(fedex, mail.getJSONArray("courier_id").getInt(0));
        assertEquals("12 Harbour Road", mail.getString("address"));
        assertEquals("Large", mail.getString("parcel_dimensions"));
        // Sam is expected as employee id 2.
        assertEquals(2, mail.getJSONArray("employee_id").getInt(0));
    }

    @Test
    public void aCourierRetypedAfterAPickIsTheOneStored() throws Exception {
        tap("txt_create_new_inbound");
        pick("spn_employee", "Tara");
        pick("spn_courier", "DTDC");
        // Typing over a picked suggestion must replace it: the stored courier_id has to be Gati's,
        // not DTDC's.
        app.type("spn_courier", "Gati");
        tap("Small");
        app.type("edt_tracking_number", "GT-9");
        app.type("edt_sender", "Acme Supplies");
        tap("btn_submit");
        JSONObject mail = server.store().search("mro.mailroom_inbound", "[[\"tracking_no\",\"=\",\"GT-9\"]]").getJSONObject(0);
        // Gati's id is found by name, whether the record already existed or was created by the
        // submit.
        int gati = server.store().search("mro.mailroom_courier", "[[\"name\",\"=\",\"Gati\"]]").getJSONObject(0).getInt("id");
        assertEquals(gati, mail.getJSONArray("courier_id").getInt(0));
    }

    @Test
    public void anUnknownEmployeeNameIsRefused() {
        int before = server.store().search("mro.mailroom_inbound", "[]").length();
        tap("txt_create_new_inbound");
        app.type("spn_employee", "Nobody Here");
        // The pause lets any suggestion filtering on the typed name run before submit, so the
        // refusal cannot come from a list that had not loaded yet.
        app.run(300);
        tap("btn_submit");
        // The refusal shows its message on screen, and the inbound count stays where it was, so
        // nothing reached the server.
        assertTrue(app.screen(), app.screen().contains("Select Valid Employee Name"));
        assertEquals(before, server.store().search("mro.mailroom_inbound", "[]").length());
    }

    @Test
    public void deliversAnInboundMailFromTheReadyList() throws Exception {
        tap("layout_read_deliver");
        assertTrue(app.screen(), app.screen().contains("Ready to Deliver"));
        // The seeded mail from Amazon is opened by its list label; it is expected to be record 1
        // with tracking number BD123.
        tap("From: Amazon");
        assertEquals(app.screen(), FragmentMailRoomInBoundDetails.class, app.fragment().getClass());
        assertEquals("BD123", ((TextView) app.find("txt_tracking_no")).getText().toString());
        tap("btn_delivery");
        tap("buttonAOK");
        JSONObject mail = server.store().read("mro.mailroom_inbound", 1);
        assertEquals("Delivered", mail.getString("state"));
        assertTrue(app.screen(), app.screen().contains("Delivered"));
    }

    @Test
    public void dispatchesAnOutboundMailWithASignature() throws Exception {
        tap("layout_ready_dispatch");
        assertTrue(app.screen(), app.screen().contains("Ready to Dispatch"));
        tap("To: Vendor HQ");
        assertEquals(app.screen(), FragmentMailRoomOutBoundDetails.class, app.fragment().getClass());
        tap("Dispatch to Courier");
        app.type("edt_courier_rep", "Ravi");
        tap("Confirm Dispatch");
        // The first Confirm Dispatch, made without a signature, is refused with this prompt.
        assertTrue(app.screen(), app.screen().contains("Please sign your signature"));
        // A tap on the pad counts as signing; the second Confirm Dispatch then goes through.
        tap("signature_pad");
        tap("Confirm Dispatch");
        tap("buttonAOK");
        JSONObject mail = server.store().read("mro.mailroom_outbound", 1);
        assertEquals("Delivered", mail.getString("state"));
        assertEquals("Ravi", mail.getString("agent_name"));
        // This only checks that more than 20 characters of signature were stored, not their
        // content.
        assertTrue(mail.getString("signature").length() > 20);
    }
}
