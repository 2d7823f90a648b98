package com.telvavan.inventory;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.BackendServer;

import com.telvavan.R;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class InventoryTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in as tech and taps the Inventory tile of the dashboard. */
    private void openInventory() {
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", "tech");
        app.type("edt_password", "demo123");
        app.click("Login");
        app.settle();
        AdapterView<?> grid = app.top().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (contains(grid.getAdapter().getView(i, null, grid), "Inventory")) {
                grid.performItemClick(null, i, grid.getItemIdAtPosition(i));
            }
        }
        app.settle();
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().equalsIgnoreCase(text);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void step(String what) {
        app.settle(800, 15000);
        System.out.println("== " + what + "\n" + app.screen() + "toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explore() {
        openInventory();
        app.click("float_inventory_operation");
        step("sheet");
        app.click("Request Material");
        step("for dialog");
        app.click("Employee");
        app.type("et_serch_emp", "Tara");
        app.run(1500);
        step("employee search");
        app.click("Tara Tech");
        step("employee picked");
        app.click("Next");
        step("details");
        app.click("AC Filter");
        app.run(300);
        app.click("LED Tube");
        step("products picked");
        app.click("Done");
        step("sheet closed");
        System.out.println("clicked " + app.click("bt_inventory_request_submit"));
        step("submitted");
        System.out.println(server.store().search("stock.picking", "[]"));
        System.out.println(server.store().search("stock.move", "[]"));
    }
}
