/*
 * Drives the app's start against a backend server that each test starts and stops, with the app
 * pointed at it before any launch. Through one shared AppDriver, the tests check where the splash
 * lands for the stored flags, how the account step answers a known and an unknown account, and
 * that the start-up settings checks do not write their flag again once done.
 */
package com.telvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.login.AccountActivationActivity;
import com.telvavan.login.LoginActivity;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path: splash routing, and account activation against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        // Must run before any launch, so every request the app makes in the test reaches this
        // run's server.
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashRoutesByWhatIsStored() {
        app.launch();
        // With no flags stored, the splash sends the app to account activation.
        assertEquals(AccountActivationActivity.class, app.top().getClass());

        // Both flags are stored before the second launch; together they make the splash route to
        // the dashboard instead.
        ApplicationSettings.write(Utils.IS_ACCOUNT_ACTIVATION, true);
        ApplicationSettings.write(Utils.ISVENDORLOGIN, true);
        app.launch();
        assertEquals(DashboardActivity.class, app.top().getClass());
    }

    @Test
    public void knownAccountOpensThePasswordForm() {
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        // Settling lets the account lookup answer before the screen is read.
        app.settle();
        assertEquals(LoginActivity.class, app.top().getClass());
        // The traditional layout being visible shows that the account's answer opened the password
        // form.
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.layout_traditional).getVisibility());
    }

    @Test
    public void unknownAccountShowsTheAppsError() {
        app.launch();
        app.type("edt_account_id", "nosuch");
        app.click("btn_next");
        app.settle();
        assertEquals(AccountActivationActivity.class, app.top().getClass());
        // The screen dump is the assertion message, so a failure shows what was actually on
        // screen.
        assertTrue(app.screen(), app.screen().contains("Please check the account ID"));
    }

    @Test
    public void settingsChecksRunOnce() {
        app.launch();
        // Lets the start-up checks run to their end and the stepper close before the flag is
        // touched.
        app.run(6000);
        // once the checks have passed and the stepper has closed, nothing rewrites their flag
        ApplicationSettings.write(Utils.IS_INITIAL, false);
        app.run(3000);
        // The false written above survives further running, so nothing ran the checks again and
        // set the flag back.
        assertFalse(ApplicationSettings.read(Utils.IS_INITIAL, false));
    }
}
