/*
 * Tests how an opened push notification is routed: OneSignal.openNotification with a module name,
 * or a splash screen intent flagged isNotification, must end on the named module's fragment, on
 * the home screen, or on the login screen when nobody is signed in. Several tests compare the new
 * top activity with the one before, to prove that a fresh dashboard was launched.
 */
package com.telvavan.offlinesync;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.onesignal.OneSignal;
import com.telvavan.SplashScreenActivity_v2;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.dashboard.fragments.HomeFragment;
import com.telvavan.login.LoginActivity;
import com.telvavan.workorders.WorkOrderDashBordActivity;
import com.telvavan.workorders.WorkOrdersTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The push route: an opened notification starts the app at the splash screen with its data, and
 * the dashboard opens the module the data names.
 */
public class PushRouteTest extends WorkOrdersTestBase {

    @Test
    public void openedNotificationOpensTheModuleItNames() throws Exception {
        signIn("tech");
        // Work Orders is a module the tech has, so its dashboard fragment must open.
        OneSignal.openNotification(new JSONObject("{\"module\":\"Work Orders\"}"));
        waitFor(() -> app.top() instanceof DashboardActivity && app.fragment() instanceof WorkOrderDashBordActivity);

        // a module the user doesn't have leaves the home screen on show
        android.app.Activity before = app.top();
        OneSignal.openNotification(new JSONObject("{\"module\":\"Tanker\"}"));
        // app.top() != before requires a new dashboard, so the HomeFragment checked next is not
        // the old one left on show.
        waitFor(() -> app.top() instanceof DashboardActivity && app.top() != before && app.fragment() != null);
        assertEquals(HomeFragment.class, app.fragment().getClass());
    }

    @Test
    public void signedOutNotificationOpensTheLogin() throws Exception {
        // Launched without signing in.
        app.launch();
        OneSignal.openNotification(new JSONObject("{\"module\":\"Work Orders\"}"));
        waitFor(() -> app.top() instanceof LoginActivity);
    }

    @Test
    public void notificationWithoutDataOpensTheDashboard() {
        signIn("tech");
        android.app.Activity before = app.top();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity_v2.class);
        // NEW_TASK lets the application context start the activity, and CLEAR_TASK drops the
        // signed-in task, so the dashboard that follows must be a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent.putExtra("isNotification", true));
        waitFor(() -> app.top() instanceof DashboardActivity && app.top() != before);
    }

    @Test
    public void notificationWithUnreadableDataOpensTheDashboard() {
        signIn("tech");
        android.app.Activity before = app.top();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity_v2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The data is plain text rather than JSON, and the splash screen must still carry on to
        // the dashboard.
        RuntimeEnvironment.getApplication().startActivity(intent.putExtra("isNotification", true).putExtra("data", "Work Orders"));
        waitFor(() -> app.top() instanceof DashboardActivity && app.top() != before);
    }
}
