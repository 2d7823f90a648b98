package com.telvavan.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.tanker.fragments.FragmentAddTankerTransaction;
import com.telvavan.tanker.fragments.FragmentTankerTransactionsHistory;
import com.telvavan.tanker.fragments.TankerUnloadingTransactionFragment;
import com.telvavan.workpermit.model.VendorDetailsModel;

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

import java.util.Locale;

/** Commodity transactions (tanker unloading), from the side menu entry, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TankerTest {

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

    @Test
    public void unloadsATankerAtABlock() {
        pickTheTankerAndBlock();
        app.click("bt_add_tanker");
        app.settle();
        assertEquals(app.screen(), FragmentAddTankerTransaction.class, app.fragment().getClass());
        // the challan number is required
        app.type("edt_initial_reading", "2500");
        app.click("layout_tanker");
        assertEquals("Please enter the challan number", ShadowToast.getTextOfLatestToast());
        app.type("edt_delivery_chellan", "DC-90");
        app.type("edt_initial_reading", "2500");
        app.click("layout_tanker");
        app.settle();
        JSONArray t = server.store().search("tanker.transactions",
                "[[\"delivery_challan\",\"=\",\"DC-90\"],[\"tanker_id\",\"=\",1],[\"location_id\",\"=\",1]]");
        assertEquals(1, t.length());
        // back on the open transactions, the new one with its tanker's vendor
        assertEquals(TankerUnloadingTransactionFragment.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("TT/2") && app.screen().contains("CoolAir Services"));

        // the tanker goes out with its final reading, which may not be below the initial one
        app.click("TT/2");
        app.settle();
        assertEquals(FragmentAddTankerTransaction.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("TT/2 Tanker Transaction") && app.screen().contains("TN01 AB 1234") && !app.screen().contains("false"));
        app.type("edt_final_reading", "2000");
        app.click("layout_tanker");
        assertEquals("Final reading should be greater than initial reading", ShadowToast.getTextOfLatestToast());
        app.type("edt_final_reading", "14500");
        app.click("layout_tanker");
        app.settle();
        assertEquals("Tanker out updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(TankerUnloadingTransactionFragment.class, app.fragment().getClass());
        JSONArray out = server.store().search("tanker.transactions", "[[\"id\",\"=\",2],[\"final_reading\",\"=\",14500],[\"out_datetime\",\"!=\",false]]");
        assertEquals(1, out.length());

        // the history lists every unloading, newest first
        app.click("img_history");
        app.settle();
        assertEquals(FragmentTankerTransactionsHistory.class, app.fragment().getClass());
        assertTrue(app.screen(), app.screen().contains("TT/1") && app.screen().contains("TT/2"));
    }

    @Test
    public void reopenedTankerSearchAddsNothingUntilATankerAndBlockArePicked() {
        pickTheTankerAndBlock();
        app.click("bt_add_tanker");
        app.settle();
        assertEquals(app.screen(), FragmentAddTankerTransaction.class, app.fragment().getClass());
        app.back();
        app.settle();
        assertEquals(TankerUnloadingTransactionFragment.class, app.fragment().getClass());
        // the search opens empty again: Add without picking a tanker and a block opens no transaction
        app.click("img_add_tanker_tansactions");
        app.settle();
        app.click("bt_add_tanker");
        app.settle();
        assertEquals(app.screen(), TankerUnloadingTransactionFragment.class, app.fragment().getClass());
    }

    @Test
    public void tankerInAndOutTimesAreSentInTheServerFormatOnAnArabicPhone() {
        pickTheTankerAndBlock();
        Locale phone = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            app.click("bt_add_tanker");
            app.settle();
            app.type("edt_delivery_chellan", "DC-91");
            app.type("edt_initial_reading", "2500");
            app.click("layout_tanker");
            app.settle();
            app.click("TT/2");
            app.settle();
            app.type("edt_final_reading", "14500");
            app.click("layout_tanker");
            app.settle();
        } finally {
            Locale.setDefault(phone);
        }
        JSONObject t = server.store().read("tanker.transactions", 2);
        assertTrue(t.toString(), t.optString("in_datetime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(t.toString(), t.optString("out_datetime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void theNewTankerFormSaysSoWhenItsUnitsCannotBeLoaded() {
        openTheNewTransactionSearch();
        // the server is gone when the new tanker form (offered on a 404 search, which the backend
        // replacement answers with an empty list) asks for its units
        server.stop();
        ((TankerUnloadingTransactionFragment) app.fragment()).creatnewTanker(app.top());
        app.settle();
        assertEquals("Something went wrong, please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVendorThatCannotBeCreatedClosesTheLoadingDialog() {
        openTheNewTransactionSearch();
        ((TankerUnloadingTransactionFragment) app.fragment()).creatnewTanker(app.top());
        app.settle();
        // the server is gone when the new tanker form's vendor sheet hands on a new vendor to create
        server.stop();
        ((TankerUnloadingTransactionFragment) app.fragment()).onCreateNewVendor(new VendorDetailsModel(0, "Aqua Tankers", "aqua@demo.test", "9000000000"));
        app.settle();
        assertEquals("Something went wrong, please try again later", ShadowToast.getTextOfLatestToast());
        // the loading dialog is gone: the new tanker form is on top again
        assertTrue(app.screen(), app.screen().contains("dialog texts: et_new_tanker_name"));
    }

    /** Signs in and opens the new-transaction search of Commodity Transactions. */
    private void openTheNewTransactionSearch() {
        app.signIn("tech");
        app.click("img_side_menu_action");
        app.settle();
        app.click("Commodity Transactions");
        app.settle();
        assertEquals(TankerUnloadingTransactionFragment.class, app.fragment().getClass());
        app.click("img_add_tanker_tansactions");
        app.settle();
    }

    /** Signs in and picks tanker TN01 AB 1234 and block Tower A in the new-transaction search. */
    private void pickTheTankerAndBlock() {
        openTheNewTransactionSearch();
        app.type("et_serch_tanker", "TN01");
        app.settle();
        app.click("TN01 AB 1234");
        app.settle();
        app.type("et_block_search", "Tower");
        app.settle();
        app.click("Tower A");
        app.settle();
    }
}
