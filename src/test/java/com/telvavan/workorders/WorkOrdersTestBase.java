/*
 * Shared harness for the work order tests. Each test gets a fresh backend before it runs and stops
 * it afterwards, and it drives the app only through AppDriver clicks, typing and waits. Every
 * helper ends in waitFor, which runs the app in small steps until a condition holds, so helpers
 * can be chained without timing races. Backend checks go through server.store(), reading records
 * by model and id or by search domain.
 */
package com.telvavan.workorders;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the backend replacement and signs a user in through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class WorkOrdersTestBase {

    protected BackendServer server;
    protected final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        // The app is pointed at this server before any test step, so this must follow start and
        // come before signIn.
        AppHost.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Account "demo", then the password form, until the dashboard shows. */
    protected void signIn(String user) {
        app.signIn(user);
        waitFor(() -> app.top() instanceof DashboardActivity && app.find("Work Orders") != null);
    }

    /** Runs the app until the condition holds (at most 20 s), then lets the screen settle. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // Advances the app 100 ms at a time until the condition holds or 20 s pass. The assertion
        // then checks it once more and fails with the current screen text as its message.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            app.run(100);
        }
        assertTrue(app.screen(), condition.getAsBoolean());
        // Settles after success so later reads see a steady screen.
        app.settle(400, 10000);
    }

    protected void waitForFragment(Class<? extends Fragment> type) {
        waitFor(() -> type.isInstance(app.fragment()));
    }

    protected void clickAndWait(String idOrText, BooleanSupplier condition) {
        // click returns false when no view matches, and the failure message carries the screen
        // text for diagnosis.
        assertTrue("nothing to click: " + idOrText + "\n" + app.screen(), app.click(idOrText));
        waitFor(condition);
    }

    /** Taps the home tile with this name, then waits for the condition. */
    protected void tapTile(String name, BooleanSupplier condition) {
        assertTrue("no tile " + name + "\n" + app.screen(), app.openTile(name));
        waitFor(condition);
    }

    /** Home tile "Work Orders", then the dashboard's tile (new_work_order_layout...), then the list. */
    protected void openList(String stateTile) {
        tapTile("Work Orders", () -> app.fragment() instanceof WorkOrderDashBordActivity && !"0".equals(text("new_work_count")));
        clickAndWait(stateTile, () -> app.fragment() instanceof WorkOrdersActivity_v2);
    }

    /** Taps an order of the list; a new order is accepted first, as the list asks. */
    protected void openOrder(String name) {
        // A new order shows an accept dialog instead of opening; the wait allows either outcome,
        // and OK accepts the order.
        clickAndWait(name, () -> app.fragment() instanceof DetailsActivity_v2 || app.dialog() != null);
        if (!(app.fragment() instanceof DetailsActivity_v2)) {
            clickAndWait("buttonAOK", () -> app.fragment() instanceof DetailsActivity_v2);
        }
    }

    /** The phone loses (false) or finds (true) its network. */
    protected void online(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The first call remembers the current network info, so online(true) can restore it after
        // online(false) has cleared it.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    private android.net.NetworkInfo network;

    protected String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected org.json.JSONObject order(int id) {
        return server.store().read("mro.order", id);
    }

    protected String text(String idName) {
        View v = app.find(idName);
        // Returns null when the view is missing or is not a TextView, so comparisons that call
        // equals on a literal still work when the view is absent.
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : null;
    }

    protected JSONArray orders(String domain) {
        return server.store().search("mro.order", domain);
    }
}
