/*
 * Walks the app's sign-in, recovery, sign-up and session-renewal screens end to end under
 * Robolectric, with a fresh local backend per test that the app is pointed at. Tests reach the
 * login form through openLogin, act with type, click and tap, then check the top screen, the
 * stored settings and the server's store. The site-switch helpers give the token tests a request
 * that changes the server, so a completed request shows as user 1's new company.
 */
package com.telvavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.dashboard.LocationSitesActivity;
import com.telvavan.login.LoginActivity;
import com.telvavan.login.PasswordUpdateActivity;
import com.telvavan.signup.SignupActivity;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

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

/**
 * The account jobs from the app's start: sign in (password, Okta, Microsoft, reset password),
 * forgot password, sign up, and the token refresh, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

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

    /**
     * Precondition for most tests: activates the account and asserts the login screen opened, so a
     * failed activation stops the test here.
     */
    private void openLogin(String account) {
        app.launch();
        app.type("edt_account_id", account);
        app.click("btn_next");
        app.settle();
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    /** A click that opens a screen, sheet or dialog without asking the server. */
    private void tap(String idOrText) {
        // Asserting on click's result makes a missing id or text fail at once, with that id or
        // text as the message.
        assertTrue(idOrText, app.click(idOrText));
        app.run(300);
    }

    /**
     * Only types and submits; the caller checks where the app ended up.
     */
    private void signIn(String user, String password) {
        app.type("edt_username", user);
        app.type("edt_password", password);
        app.click("email_sign_in_button");
        app.settle();
    }

    @Test
    public void passwordSignInStoresTheSessionAndDownloadsIntoTheDashboard() throws Exception {
        openLogin("demo");
        signIn("tech", "demo123");
        assertEquals(app.screen(), DashboardActivity.class, app.top().getClass());
        // A stored access token and the employee name from the server show the session was saved.
        assertFalse(ApplicationSettings.read(Utils.ACCESSTOKEN, "").isEmpty());
        assertEquals("Tara Tech", ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
        // the pause reasons the server holds, as the login stored them
        JSONArray reasons = new JSONArray(ApplicationSettings.read(Utils.PUASED_REASONS_LIST, ""));
        // The app stores only the On-hold reasons, so its count must match the server's On-hold
        // search.
        assertEquals(server.store().search("mro.pause.reason", "[[\"type\",\"=\",\"On-hold\"]]").length(), reasons.length());
        assertTrue(ApplicationSettings.read(Utils.ALL_AVALIBLE_MODUEL, "").contains("Side Menu"));
        assertTrue(ApplicationSettings.read(Utils.ISLOGIN, false));
        assertTrue("the download ran", ApplicationSettings.read(Utils.IS_DOWNLOADED, false));
    }

    @Test
    public void wrongPasswordShowsTheInvalidLoginDialog() {
        openLogin("demo");
        signIn("tech", "wrong");
        assertEquals(LoginActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.screen().contains("Login Failed!"));
        // A refused login must leave ISLOGIN unset.
        assertFalse(ApplicationSettings.read(Utils.ISLOGIN, false));
    }

    @Test
    public void emptyPasswordShowsItsMessage() {
        openLogin("demo");
        signIn("tech", "");
        assertEquals(LoginActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.screen().contains("Please enter a valid password"));
    }

    @Test
    public void oktaAndMicrosoftSignInReachTheirServicesWhichAnswerCancelled() {
        // Uses the demo-sso account; each service answers as cancelled, so the app stays on login
        // and only shows that service's toast.
        openLogin("demo-sso");
        app.click("btn_okta_signin");
        app.settle();
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        app.click("btn_login_microsoft");
        app.settle();
        assertEquals("User cancelled login.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    @Test
    public void aPasswordDueForResetIsSetBeforeTheSessionGoesOn() throws Exception {
        openLogin("demo");
        // User reset is marked on the server for a password reset, so sign-in stops at the update
        // screen.
        signIn("reset", "demo123");
        assertEquals(PasswordUpdateActivity.class, app.top().getClass());
        app.type("edt_new_password", "fresh123");
        app.type("edt_confirm_password", "fresh123");
        app.click("btn_update_password");
        app.settle();
        // The server's reset_password flag is now false, and the app went back to the login form.
        JSONObject user = server.store().search("res.users", "[[\"login\",\"=\",\"reset\"]]").getJSONObject(0);
        assertFalse(user.getBoolean("reset_password"));
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    @Test
    public void forgotPasswordAsksTheServerForAResetMail() {
        openLogin("demo");
        tap("Forgot password?");
        // An unknown mail gets a toast and no dialog; the known one gets the confirmation dialog
        // and one res.users.reset record.
        app.type("edt_forgot_username", "nobody@demo.test");
        app.click("btn_forgot");
        app.settle();
        assertEquals("No user is registered with nobody@demo.test", ShadowToast.getTextOfLatestToast());

        app.type("edt_forgot_username", "tech@demo.test");
        app.click("btn_forgot");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Password reset instructions have been sent to tech@demo.test"));
        assertEquals(1, server.store().search("res.users.reset", "[[\"email\",\"=\",\"tech@demo.test\"]]").length());
        app.click("OK");
        app.settle();
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    @Test
    public void signUpVerifiesTheCompanyAndMailThenCreatesTheUser() throws Exception {
        openLogin("demo");
        tap("New user? Sign up");
        assertEquals(SignupActivity.class, app.top().getClass());
        app.type("edt_email", "nina@demo.test");
        app.type("edt_company_code", "TELVA");
        app.click("btn_verify_next");
        app.settle();
        // The same button advances both steps, first the mail and company code, then the code
        // 123456.
        app.type("edt_otp", "123456");
        app.click("btn_verify_next");
        app.settle();
        // the employee record the server found for the mail fills the form
        assertTrue(app.screen(), app.screen().contains("edt_employee_name=Nina New"));
        // Tapping the department field opens the picker whose Security row is tapped next.
        app.click("edt_department");
        app.settle();
        tap("Security");
        app.type("edt_phone", "9000000008");
        app.type("edt_password", "secret12");
        app.type("edt_repeat_password", "secret12");
        app.click("btn_employee_next");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Your account is ready"));
        JSONObject user = server.store().search("res.users", "[[\"login\",\"=\",\"nina@demo.test\"]]").getJSONObject(0);
        // employee_id arrives as a pair whose index 0 is the id; department_id's index 1 is the
        // name.
        JSONObject employee = server.store().read("hr.employee", user.getJSONArray("employee_id").getInt(0));
        assertEquals("Security", employee.getJSONArray("department_id").getString(1));
    }

    /** Signs in as tech and opens the site switch from the side menu. */
    private void openSwitchSite() {
        openLogin("demo");
        signIn("tech", "demo123");
        tap("img_side_menu_action");
        app.click("Switch Site");
        app.settle();
        // The site switch is a fragment, so it is checked with app.fragment() rather than the top
        // activity.
        assertEquals(LocationSitesActivity.class, app.fragment().getClass());
    }

    private void switchToTheOtherSite() {
        // OK confirms the switch, which is the request the token tests watch.
        tap("img_switch_company");
        app.click("OK");
        app.settle();
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestGoesOn() throws Exception {
        openSwitchSite();
        String oldToken = ApplicationSettings.read(Utils.ACCESSTOKEN, "");
        // Only the access token expires; the refresh token still works, so the app refreshes,
        // stores a new token and repeats the switch.
        server.expireTokens();
        switchToTheOtherSite();
        assertNotEquals(oldToken, ApplicationSettings.read(Utils.ACCESSTOKEN, ""));
        // User 1's company on the server is now 2, so the switch went through after the refresh.
        assertEquals(2, server.store().read("res.users", 1).getJSONArray("company_id").getInt(0));
        assertEquals(DashboardActivity.class, app.top().getClass());
        assertEquals(2, ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
    }

    @Test
    public void aRefusedRefreshFallsBackToThePasswordGrantAndWithoutOneTheSessionExpires() throws Exception {
        openSwitchSite();
        // Revoked tokens can't be refreshed, so the app signs in again with its stored username
        // and password to finish the switch.
        server.revokeTokens();
        switchToTheOtherSite();
        assertEquals(2, server.store().read("res.users", 1).getJSONArray("company_id").getInt(0));

        // no password kept to fall back on
        server.revokeTokens();
        // With the stored credentials empty there is nothing to fall back on for the next switch.
        ApplicationSettings.write(Utils.USERNAMELOGIN, "");
        ApplicationSettings.write(Utils.PASSWORDLOGIN, "");
        tap("img_side_menu_action");
        app.click("Switch Site");
        app.settle();
        switchToTheOtherSite();
        assertTrue(app.screen(), app.screen().contains("Session Expired"));
        // Still 2: the second switch never reached the server.
        assertEquals(2, server.store().read("res.users", 1).getJSONArray("company_id").getInt(0));
        // The dialog's Login button returns to the login form with ISLOGIN cleared.
        app.click("Login");
        app.settle();
        assertEquals(LoginActivity.class, app.top().getClass());
        assertFalse(ApplicationSettings.read(Utils.ISLOGIN, false));
    }
}
