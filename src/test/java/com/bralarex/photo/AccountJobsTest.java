/*
 * Tests the account screens through AppDriver: login, sign-up with an image captcha, activation by
 * mailed code, forgotten password and reset, feedback, the handling of server error codes, and the
 * membership flag. Each test taps and types using visible text or hints, then polls with waitFor
 * for the asynchronous result: a toast, a finishing activity or a new top activity. The class
 * setup starts the test backend, then leaves the base URL pointing at a port with no listener, so
 * the application starts with failing loads. The per-test setup restores the live URL. Some tests
 * switch to the dead URL or to a scripted fake server partway through to reach failure paths.
 */
package com.bralarex.photo;

import static com.bralarex.photo.StartHomeTest.account;
import static com.bralarex.photo.StartHomeTest.frames;
import static com.bralarex.photo.StartHomeTest.home;
import static com.bralarex.photo.StartHomeTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import com.bralarex.photo.ui.activity.ActivatedAct;
import com.bralarex.photo.ui.activity.FeedbackAct;
import com.bralarex.photo.ui.activity.ForgetAct;
import com.bralarex.photo.ui.activity.HomeAct;
import com.bralarex.photo.ui.activity.LoginOverseasAct;
import com.bralarex.photo.ui.activity.ModifyAct;
import com.bralarex.photo.ui.activity.SignUpAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import java.net.ServerSocket;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendServer;

/**
 * The account screens and the rules they rest on. The app itself starts against no backend here
 * (its start's error path runs); each test then points it at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AccountJobsTest {
    /**
     * URL of the running test backend, read from the property that startBackend has just set.
     */
    private static String live;
    /**
     * URL of a local port that was opened and then closed again, so nothing listens on it.
     */
    private static String dead;

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
        live = System.getProperty("backend.url");
        // Port 0 lets the OS pick a free port; try-with-resources closes the socket at once,
        // leaving the port free.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        System.setProperty("backend.url", dead);
    }

    @Before
    public void stand_in() {
        // Runs before each test and after the application has started, so every test begins
        // against the working backend.
        System.setProperty("backend.url", live);
    }

    /** Taps a button again: each takes one tap in 500 ms of real time. */
    private static void tapAgain(AppDriver d, String key) throws InterruptedException {
        Thread.sleep(500);
        d.tap(key);
    }

    private static boolean toast(AppDriver d, String text) {
        // Polls for up to 5 s because server replies arrive later. It compares against the latest
        // toast only, so a matching toast that a newer one has replaced does not count.
        return d.waitFor(() -> text.equals(d.lastToast()), 5000);
    }

    @Test
    public void startLoadErrorRunsItsErrorPath() {
        // Constructing the driver is enough, because the start-up load already failed when the
        // application was created. The test looks among the analytics events for the home-loading
        // event whose loadingCondition property holds the failure text.
        AppDriver d = new AppDriver();
        assertTrue(d.waitFor(() -> SensorsDataAPI.Companion.sharedInstance().getEvents().stream()
                .anyMatch(e -> e.getFirst().equals("cHomePageLoading") && e.getSecond().optString("loadingCondition").equals("加载失败")), 5000));
    }

    @Test
    public void login() throws Exception {
        account("login@example.com", "secret12", true);
        AppDriver d = new AppDriver();
        LoginOverseasAct login = (LoginOverseasAct) d.launch(LoginOverseasAct.class, null);
        // a VIP flag left from before is replaced by the server's
        login.getConfigDao().setVip(true);
        // The toasts show the order of the checks: empty email, then email format, then empty
        // password, all before any request is sent.
        d.tap("Login with email");
        assertEquals("Email address cannot be empty", d.lastToast());
        d.type("Email", "login@example");
        tapAgain(d, "Login with email");
        assertEquals("Please enter a correct email address", d.lastToast());
        d.type("Email", "login@example.com");
        tapAgain(d, "Login with email");
        assertEquals("Password cannot be empty", d.lastToast());
        // The password field is found by its hint, which reads like an error message.
        d.type("Please enter a correct password", "wrong123");
        tapAgain(d, "Login with email");
        // A wrong password is checked by the server, so the toast is awaited rather than read at
        // once.
        assertTrue(toast(d, "Username or password not correct"));
        assertTrue(d.waitFor(() -> d.shows("Login with email"), 2000));
        d.type("Please enter a correct password", "secret12");
        tapAgain(d, "Login with email");
        // A successful login finishes the screen with RESULT_OK for its caller.
        assertTrue(d.waitFor(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(login.getUserDao().isLoggedIn());
        // The server's user info for this account has no membership, so the flag set before login
        // ends up cleared.
        assertFalse(login.getConfigDao().isVip());
    }

    @Test
    public void signUp() throws Exception {
        AppDriver d = new AppDriver();
        // The login screen opens while the backend is live; the URL is switched only afterwards,
        // before the sign-up screen loads.
        d.launch(LoginOverseasAct.class, null);
        // no captcha could load: Register still sends and answers
        System.setProperty("backend.url", dead);
        d.tap("Register");
        SignUpAct signUp = d.top(SignUpAct.class);
        d.type("Email", "signup@example.com");
        d.type("Please enter the image verification code", "1234");
        d.type("Please enter a correct password", "secret12");
        signUp.loginButton.performClick();
        // The button text returning to Register marks the end of the failed request, so the error
        // toast can be read directly.
        assertTrue(d.waitFor(() -> "Register".contentEquals(signUp.loginButton.getText()), 5000));
        assertEquals("Failed to contact the server", d.lastToast());
        // a tap on the image loads a captcha
        System.setProperty("backend.url", live);
        // Records the log size first so that only requests made after the image tap are searched.
        int images = BackendServer.log.size();
        signUp.captchaImage.performClick();
        assertTrue(d.waitFor(() -> BackendServer.log.stream().skip(images).anyMatch(l -> l.startsWith("GET /captcha/")), 5000));
        d.type("Please enter the image verification code", "");
        // performClick skips AppDriver's tap spacing, so this sleep keeps the app's click throttle
        // from dropping the click.
        Thread.sleep(500);
        signUp.loginButton.performClick();
        // An empty code is rejected on the client, with a toast equal to the field's hint.
        assertEquals("Please enter the image verification code", d.lastToast());
        // The backend records the last captcha it served, so the test can type the right answer.
        d.type("Please enter the image verification code", BackendServer.getLastCaptcha());
        Thread.sleep(500);
        signUp.loginButton.performClick();
        // A successful sign-up opens the activation screen, which shows the address that was
        // registered.
        assertTrue(d.waitFor(() -> d.top() instanceof ActivatedAct, 5000));
        assertTrue(d.shows("signup@example.com"));
    }

    @Test
    public void activation() throws Exception {
        account("activate@example.com", "secret12", false);
        AppDriver d = new AppDriver();
        Bundle extras = new Bundle();
        extras.putString("email", "activate@example.com");
        extras.putString("password", "secret12");
        // The extras carry the address and password that the screen reads on opening.
        ActivatedAct act = (ActivatedAct) d.launch(ActivatedAct.class, new Intent().putExtras(extras));
        assertTrue(d.shows("activate@example.com"));
        // The resend button starts disabled, so the screen opens inside its resend lock.
        assertFalse(act.vcodeBtn.isEnabled());
        d.tap("Login with email");
        assertEquals("Please enter a correct verification code", d.lastToast());
        d.type("Please enter verification code", "x1");
        tapAgain(d, "Login with email");
        assertTrue(toast(d, "The message verification code is incorrect"));
        // the 60 s lock lifts; a new code is mailed
        d.idle(60000);
        // Scene "1" selects sign-up codes; the wait below ends when the backend holds a code
        // different from this one.
        String first = BackendServer.lastCode("activate@example.com", "1");
        d.tap("Get vcode");
        assertTrue(d.waitFor(() -> !first.equals(BackendServer.lastCode("activate@example.com", "1")), 5000));
        d.type("Please enter verification code", BackendServer.lastCode("activate@example.com", "1"));
        tapAgain(d, "Login with email");
        // The right code logs the user in and opens the home screen directly.
        assertTrue(d.waitFor(() -> d.top() instanceof HomeAct, 5000));
        assertTrue(((HomeAct) d.top()).getUserDao().isLoggedIn());
    }

    @Test
    public void forgotAndReset() throws Exception {
        account("forgot@example.com", "oldpass1", true);
        AppDriver d = new AppDriver();
        d.launch(LoginOverseasAct.class, null);
        d.tap("Forgot Password");
        ForgetAct forget = d.top(ForgetAct.class);
        d.tap("Get vcode");
        // An empty email fails the format check rather than an emptiness check.
        assertEquals("Please enter a correct email address", d.lastToast());
        d.type("Email", "forgot@example.com");
        tapAgain(d, "Get vcode");
        // The request is confirmed by the backend holding a scene "2" code for this address.
        assertTrue(d.waitFor(() -> BackendServer.lastCode("forgot@example.com", "2") != null, 5000));
        assertFalse(forget.vcodeBtn.isEnabled());
        d.type("Please enter verification code", "x2");
        d.tap("Continue");
        assertTrue(toast(d, "The message verification code is incorrect"));
        d.type("Please enter verification code", BackendServer.lastCode("forgot@example.com", "2"));
        tapAgain(d, "Continue");
        // The right code moves on to the screen for setting a new password.
        assertTrue(d.waitFor(() -> d.top() instanceof ModifyAct, 5000));
        d.type("New Password", "newpass1");
        d.type("Please enter a new password", "newpass2");
        d.tap("Modify");
        // Mismatched new passwords are rejected on the client, before any request.
        assertEquals("Password inconsistencies", d.lastToast());
        d.type("Please enter a new password", "newpass1");
        tapAgain(d, "Modify");
        assertTrue(d.waitFor(() -> d.top() instanceof LoginOverseasAct, 5000));
        LoginOverseasAct login = (LoginOverseasAct) d.top();
        d.type("Email", "forgot@example.com");
        d.type("Please enter a correct password", "newpass1");
        // Logging in with the new password shows that the server stored the change.
        d.tap("Login with email");
        assertTrue(d.waitFor(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void refusedReset() {
        AppDriver d = new AppDriver();
        // a ticket the server does not hold
        ModifyAct modify = (ModifyAct) d.launch(ModifyAct.class, new Intent().putExtra("email", "stale@example.com").putExtra("ticket", "stale"));
        d.type("New Password", "newpass1");
        d.type("Please enter a new password", "newpass1");
        d.tap("Modify");
        // A refused reset shows the server's message, and the screen stays open with its Modify
        // button.
        assertTrue(toast(d, "The link is no longer valid"));
        assertTrue(d.waitFor(() -> d.shows("Modify"), 2000));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void feedback() throws Exception {
        AppDriver d = new AppDriver();
        home(d);
        tapMenu(d);
        d.tap("Title activity feedback");
        frames(d, 500);
        FeedbackAct fb = d.top(FeedbackAct.class);
        d.tap("Submit");
        assertEquals("Fill question", d.lastToast());
        // The feedback screen shows its toasts at the top of the screen.
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        d.type("Feed content", "Where are my photos?");
        tapAgain(d, "Submit");
        // The checks run in order: content first, then an empty contact, then the email format.
        assertEquals("Fill email", d.lastToast());
        fb.contactEdt.setText("me@example");
        tapAgain(d, "Submit");
        assertEquals("Please enter a correct email address", d.lastToast());
        fb.contactEdt.setText("me@example.com");
        tapAgain(d, "Submit");
        assertTrue(toast(d, "Feed submitted"));
        assertTrue(d.waitFor(() -> d.top() instanceof HomeAct, 2000));
        // The last feedback the backend stored must carry the contact address that was entered.
        assertEquals("me@example.com", BackendServer.feedbacks.get(BackendServer.feedbacks.size() - 1).get("contact"));
    }

    @Test
    public void serverErrorsAndTokenCodes() throws Exception {
        // The fake server answers each path with the reply scripted in replies and counts requests
        // in hits.
        StartHomeTest.Fake fake = new StartHomeTest.Fake();
        System.setProperty("backend.url", fake.url);
        try {
            AppDriver d = new AppDriver();
            FeedbackAct fb = (FeedbackAct) d.launch(FeedbackAct.class, null);
            d.type("Feed content", "Hello");
            fb.contactEdt.setText("me@example.com");
            // a stale or invalid token (1200/1201) reloads the call once before the message shows
            String[][] cases = {
                {"{\"code\":1000,\"message\":\"token已过期\"}", "Token has expired", "1"},
                {"{\"code\":1200,\"message\":\"token已过期\"}", "Network error, please try again", "2"},
                {"{\"code\":1201,\"message\":\"token已过期\"}", "Network error, please try again", "2"},
                {"{\"code\":2000,\"message\":\"未知错误\"}", "Network error, please try again", "1"},
                {"{\"code\":-1,\"message\":\"服务器维护中\"}", "服务器维护中", "1"},
            };
            // Each case lists the reply body, the expected toast and the expected request count.
            // For example, code 1200 makes two requests (the call is retried once) and then shows
            // the network error, while code -1 shows the server's own message as it is.
            for (String[] c : cases) {
                fake.replies.put("feedback/add-feedback", c[0]);
                // Resetting the toasts stops lastToast from matching the previous case's toast.
                ShadowToast.reset();
                fake.hits.set(0);
                tapAgain(d, "Submit");
                assertTrue(c[0] + " -> " + d.lastToast(), toast(d, c[1]));
                assertEquals(c[0], Integer.parseInt(c[2]), fake.hits.get());
                // No error reply closes the screen.
                assertFalse(fb.isFinishing());
            }
        } finally {
            fake.stop();
        }
    }

    @Test
    public void vipFlagFromServer() throws Exception {
        StartHomeTest.Fake fake = new StartHomeTest.Fake();
        System.setProperty("backend.url", fake.url);
        try {
            // The login reply carries the tokens, and the user info marks membership with
            // is_member 1; the flag must end up set.
            fake.replies.put("login/account", "{\"code\":0,\"res\":{\"token\":{\"access_token\":\"a1\",\"refresh_token\":\"r1\"}}}");
            fake.replies.put("userinfo", "{\"code\":0,\"res\":{\"user_id\":\"7\",\"members\":{\"is_member\":1}}}");
            AppDriver d = new AppDriver();
            LoginOverseasAct login = (LoginOverseasAct) d.launch(LoginOverseasAct.class, null);
            d.type("Email", "vip@example.com");
            d.type("Please enter a correct password", "secret12");
            d.tap("Login with email");
            assertTrue(d.waitFor(login::isFinishing, 5000));
            assertTrue(login.getConfigDao().isVip());
        } finally {
            fake.stop();
        }
    }
}
