package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Picture;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import app.auth.prompt.IntentExtras;
import com.alibaba.fastjson.JSON;
import com.bralarex.photo.ui.activity.HomeAct;
import com.bralarex.photo.ui.activity.LaunchAct;
import com.bralarex.photo.ui.activity.LoginOverseasAct;
import com.bralarex.zhuoshixiong.MyApplication;
import com.bralarex.zhuoshixiong.bo.HomeFunc;
import com.bralarex.zhuoshixiong.bo.SourceFunCode;
import com.bralarex.zhuoshixiong.ui.BaseWebAct;
import com.bralarex.zhuoshixiong.ui.activity.AlbumPhotoScanAct;
import com.bralarex.zhuoshixiong.ui.activity.BasePhotoScanActNew;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.server.BackendServer;

/**
 * The app's start and splash, Home and its drawer. Its helpers (at the end) serve
 * AccountJobsTest too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartHomeTest {
    @BeforeClass
    public static void backend() {
        AppDriver.startBackend();
    }

    @Test
    public void startAndSplash() {
        AppDriver d = new AppDriver();
        d.launch();
        // the splash has faded out (the test clock jumps over animations) and opened Home
        d.top(HomeAct.class);
        NotificationManager nm = d.app().getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(((MyApplication) d.app()).serviceChannelId));
        assertTrue(d.waitFor(() -> BackendServer.log.contains("GET /app-config/index []"), 5000));
        assertTrue(BackendServer.log.contains("GET /v1/product/func-setting [app_version]"));
        // the splash: the slogan a letter a line, the logo row; the fade's end opens Home and closes it
        Intent launcher = d.app().getPackageManager().getLaunchIntentForPackage(d.app().getPackageName());
        LaunchAct splash = Robolectric.buildActivity(LaunchAct.class, launcher).setup().get();
        List<String> texts = texts(splash.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Retrieve photos find memories".replaceAll("(.)", "$1\n")));
        assertTrue(texts.contains("Photo Recovery"));
        assertEquals(HomeAct.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // launched again from the launcher while the task exists: it only closes
        ActivityController<LaunchAct> again = Robolectric.buildActivity(LaunchAct.class, launcher);
        Shadows.shadowOf(again.get()).setIsTaskRoot(false);
        again.setup();
        assertTrue(again.get().isFinishing());
        assertTrue(texts(again.get().getWindow().getDecorView(), new ArrayList<>()).isEmpty());
    }

    @Test
    public void homeFunctionsLoad() {
        AppDriver d = new AppDriver();
        // the start's home-functions call (whose success path keeps nothing), its reply read
        List<HomeFunc> funcs = new ArrayList<>();
        ((MyApplication) d.app()).getApi().loadHomeFuncs("1.0.6").onNext(r -> funcs.addAll(r.getRes())).execute();
        assertTrue(d.waitFor(() -> !funcs.isEmpty(), 5000));
        assertEquals("Photo Recovery", funcs.get(0).getName());
        assertEquals(222222, funcs.get(0).getScene_code());
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void homeMenuRippleAndFreeScan() throws Exception {
        AppDriver d = new AppDriver();
        HomeAct home = home(d);
        assertTrue(home.whewView.isRunning());
        tapMenu(d);
        assertTrue(d.shows("Member Center"));
        tapMenu(d);
        assertFalse(d.shows("Member Center"));
        d.tap("Free Scan");
        d.tap("Album recovery");
        d.top(AlbumPhotoScanAct.class);
        assertFalse(home.whewView.isRunning());
        d.top().finish();
        d.pump();
        d.top(HomeAct.class);
        assertTrue(home.whewView.isRunning());
        d.tap("Free Scan");
        d.tap("Deep recovery");
        Intent deep = d.top(BasePhotoScanActNew.class).getIntent();
        assertEquals(SourceFunCode.PHOTO_ALBUM.getCode(), deep.getIntExtra(IntentExtras.INSTANCE.sourceFunCodeKey(), 0));
        assertTrue(deep.getBooleanExtra(IntentExtras.INSTANCE.toRemoveDuplicatePicKey(), false));
    }

    @Test
    public void drawerLoginUserVersionPrivacySignOut() throws Exception {
        account("drawer@example.com", "secret12", true);
        AppDriver d = new AppDriver();
        HomeAct home = home(d);
        tapMenu(d);
        assertTrue(d.shows("Home click login"));
        assertTrue(d.shows("1.2.0"));
        d.tap("Member Center");
        frames(d, 500);
        d.top(LoginOverseasAct.class);
        d.back();
        tapMenu(d);
        d.tap("Home click login");
        frames(d, 500);
        d.top(LoginOverseasAct.class);
        d.type("Email", "drawer@example.com");
        d.type("Please enter a correct password", "secret12");
        d.tap("Login with email");
        // the login's result opens the drawer, which shows the user and (inactive here) no VIP line
        assertTrue(d.waitFor(() -> d.top() instanceof HomeAct, 5000));
        frames(d, 500);
        assertTrue(d.waitFor(() -> d.shows("drawer@example.com"), 5000));
        assertTrue(d.shows("Sign out"));
        assertEquals(View.GONE, home.expiresLayout.getVisibility());
        assertEquals(View.GONE, home.userVip.getVisibility());
        d.tap("Privacy Policy");
        frames(d, 500);
        assertEquals("agreement/privacy", d.top(BaseWebAct.class).getIntent().getStringExtra(IntentExtras.INSTANCE.url()));
        d.top().finish();
        d.pump();
        // logged in, Member Center only closes the drawer (once the user info's loading dialog is gone)
        tapMenu(d);
        assertTrue(d.waitFor(() -> d.windows().size() == 1, 5000));
        d.tap("Member Center");
        frames(d, 500);
        assertEquals(home, d.top());
        tapMenu(d);
        d.idle(1000);
        d.tap("Sign out");
        assertTrue(d.waitFor(() -> d.shows("Home click login"), 5000));
        assertTrue(BackendServer.log.contains("GET /logout []"));
        assertFalse(home.getUserDao().isLoggedIn());
    }

    @Test
    public void drawerVipLine() throws Exception {
        AppDriver d = new AppDriver();
        HomeAct home = home(d);
        // logged in (a token in the app's preferences) against a backend whose answers the test sets
        d.app().getSharedPreferences(d.app().getPackageName() + "_preference", 0).edit().putString("access_token", "a1").commit();
        Fake fake = new Fake();
        String live = System.getProperty("backend.url");
        System.setProperty("backend.url", fake.url);
        try {
            fake.replies.put("userinfo", "{\"code\":0,\"res\":{\"user_nickname\":\"Vip User\"}}");
            fake.replies.put("v2/order/expire", "{\"code\":0,\"res\":{\"active_status\":1,\"expire\":\"\"}}");
            tapMenu(d);
            assertTrue(d.waitFor(() -> d.shows("Vip User"), 5000));
            d.idle(500);
            d.top(HomeAct.class);
            tapMenu(d);
            fake.replies.put("v2/order/expire", "{\"code\":0,\"res\":{\"active_status\":1,\"expire\":\"1700049600\"}}");
            tapMenu(d);
            assertTrue(d.waitFor(() -> d.shows("Expires on Nov 15,2023"), 5000));
            assertEquals(View.VISIBLE, home.userVip.getVisibility());
        } finally {
            System.setProperty("backend.url", live);
            fake.stop();
        }
    }

    // helpers: accounts on the stand-in, a backend with set replies, Home's menu

    /** Registers an account on the stand-in with its captcha and, if verify, activates it by the mailed code. */
    static void account(String email, String pwd, boolean verify) throws Exception {
        String nonce = JSON.parseObject(call("verify/image")).getJSONObject("res").getString("nonce");
        call("register/email", "email", email, "pwd", pwd, "nonce", nonce, "captcha", BackendServer.captchaText(nonce));
        if (verify) call("login/account", "email", email, "pwd", pwd, "code", BackendServer.lastCode(email, "1"));
    }

    private static String call(String path, String... parts) throws Exception {
        Request.Builder r = new Request.Builder().url(System.getProperty("backend.url") + path);
        if (parts.length > 0) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < parts.length; i += 2) b.addFormDataPart(parts[i], parts[i + 1]);
            r.post(b.build());
        }
        return new OkHttpClient().newCall(r.build()).execute().body().string();
    }

    /** A backend answering each path with the JSON the test puts in replies; other paths get code 1005. */
    static final class Fake {
        final Map<String, String> replies = new HashMap<>();
        final java.util.concurrent.atomic.AtomicInteger hits = new java.util.concurrent.atomic.AtomicInteger();
        private final HttpServer server;
        final String url;

        Fake() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                hits.incrementAndGet();
                byte[] b = replies.getOrDefault(ex.getRequestURI().getPath().substring(1), "{\"code\":1005,\"message\":\"接口不存在\"}").getBytes("UTF-8");
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream o = ex.getResponseBody()) {
                    o.write(b);
                }
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        void stop() {
            server.stop(0);
        }
    }

    /** Starts the app from the launcher and waits past the splash. */
    static HomeAct home(AppDriver d) {
        d.launch();
        d.idle(2500);
        return d.top(HomeAct.class);
    }

    /** Taps Home's menu button (an image with neither text nor id): the first view of the title bar. */
    static void tapMenu(AppDriver d) throws InterruptedException {
        Thread.sleep(500); // a view takes one tap in 500 ms of real time
        ViewGroup content = d.top().findViewById(android.R.id.content);
        DrawerLayout drawer = (DrawerLayout) content.getChildAt(0);
        ((ViewGroup) ((ViewGroup) drawer.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        frames(d, 600);
    }

    /** Runs the clock for ms, drawing the windows every 50 ms as the display would (the drawer slides as it is drawn). */
    static void frames(AppDriver d, long ms) {
        for (long t = 0; t < ms; t += 50) {
            d.idle(50);
            for (View w : d.windows()) w.draw(new Picture().beginRecording(w.getWidth(), w.getHeight()));
        }
    }
}
