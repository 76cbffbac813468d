package com.bralarex.photo;

import static com.bralarex.photo.StartHomeTest.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.viewpager.widget.ViewPager;
import app.api.internal.ConfigDaoProvider;
import app.auth.prompt.PermissionPanel;
import com.bralarex.photo.ui.activity.BuyAnnexVipAct;
import com.bralarex.photo.ui.activity.LoginOverseasAct;
import com.bralarex.zhuoshixiong.bo.PayMode;
import com.bralarex.zhuoshixiong.bo.PayResult;
import com.bralarex.zhuoshixiong.bo.PayResultType;
import com.bralarex.zhuoshixiong.bo.ZsxPermission;
import com.bralarex.zhuoshixiong.ui.BaseNavAct;
import com.bralarex.zhuoshixiong.ui.BasePayAct;
import com.bralarex.zhuoshixiong.ui.BaseWebAct;
import com.bralarex.zhuoshixiong.ui.activity.PaySuccessAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailNewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.anko._LinearLayout;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.server.BackendServer;

/** Buying VIP, the paid path (PaySuccessAct, BasePayAct) and the licence checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VipJobsTest {
    static final String NOT_BOUGHT = "1.开通会员可以去除*号显示对应内容 2.开通前请确认已找到需要恢复的数据";

    @BeforeClass
    public static void backend() {
        AppDriver.startBackend();
    }

    // ---- helpers (tests only) ----

    /** Types the account into the login screen on top and logs in. */
    static void logIn(AppDriver d, String email) {
        d.top(LoginOverseasAct.class);
        d.type("Email", email);
        d.type("Please enter a correct password", "secret1");
        d.tap("Login with email");
        assertTrue(d.waitFor(() -> d.stack.stream().noneMatch(e -> e.activity instanceof LoginOverseasAct), 5000));
    }

    static void loggedIn(AppDriver d, String email) throws Exception {
        account(email, "secret1", true);
        d.launch(LoginOverseasAct.class, null);
        logIn(d, email);
    }

    /** The VIP flag of the session, which only the backend's answers or a test may set. */
    static void setVip(Activity a, boolean vip) {
        ((ConfigDaoProvider) a).getConfigDao().setVip(vip);
    }

    static boolean vip(Activity a) {
        return ((ConfigDaoProvider) a).getConfigDao().isVip();
    }

    private static StartHomeTest.Fake licence;

    /** A licence server of the test's own, answering every check with status and license. */
    static String licenceServer(int status, String license) throws Exception {
        if (licence == null) licence = new StartHomeTest.Fake();
        licence.replies.put("auth/check", "{\"code\":0,\"message\":\"success\",\"data\":\"\",\"res\":{\"status\":" + status + ",\"license\":\"" + license + "\"}}");
        return licence.url;
    }

    /** Runs the check against another server, then points the app back at the stand-in. */
    static void checkWith(AppDriver d, String url, Runnable check, java.util.function.BooleanSupplier shown) {
        String stand = System.getProperty("backend.url");
        System.setProperty("backend.url", url);
        try {
            check.run();
            assertTrue(d.dump(), d.waitFor(shown, 5000));
        } finally {
            System.setProperty("backend.url", stand);
        }
    }

    /** What the page at url answers: where its redirect leads. */
    static String pageAnswer(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        return c.getHeaderField("Location");
    }

    /** Hands url to the top web page's own WebViewClient, as the WebView does when the page goes there. */
    static boolean navigate(AppDriver d, String url) {
        WebView wv = d.top(BaseWebAct.class).webView;
        boolean taken = Shadows.shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
        d.idle(300);
        return taken;
    }

    static String loadedUrl(AppDriver d) {
        return Shadows.shadowOf(d.top(BaseWebAct.class).webView).getLastLoadedUrl();
    }

    static long events(String name) {
        return SensorsDataAPI.Companion.sharedInstance().getEvents().stream().filter(e -> e.getFirst().equals(name)).count();
    }

    static boolean logHas(String part) {
        return BackendServer.log.stream().anyMatch(l -> l.contains(part));
    }

    // ---- jobs ----

    @Test
    public void buyVipOrdersTheSelectedPlanAndThePayPalPageAnswersUnpaid() throws Exception {
        account("buyer@example.com", "secret1", true);
        AppDriver d = new AppDriver();
        BuyAnnexVipAct buy = (BuyAnnexVipAct) d.launch(BuyAnnexVipAct.class, null);
        assertTrue(d.waitFor(() -> d.shows("90 days"), 5000));
        ViewPager pager = AppDriver.find(buy.getWindow().getDecorView(), ViewPager.class);
        assertEquals("the recommended plan is selected", 1, pager.getCurrentItem());
        // refused: logged out, Buy opens the login screen
        d.tap("Buy Now");
        logIn(d, "buyer@example.com");
        assertTrue("the VIP expiry is fetched after the login", d.waitFor(() -> logHas("GET /v2/order/expire"), 3000));
        assertFalse(vip(buy));

        d.tap("Buy Now");
        assertTrue(d.waitFor(() -> d.top() instanceof BaseWebAct, 5000));
        assertTrue("a PayPal order for the 3-month plan", logHas(": phw_3m, pay type 7"));
        String page = loadedUrl(d);
        assertTrue(page, page.contains("/paypal/checkout?order_no="));
        assertTrue(navigate(d, pageAnswer(page)));
        assertTrue(d.waitFor(() -> d.top() == buy, 2000));
        d.idle(5500);
        assertTrue("Buy is enabled again after the unpaid answer", d.view("Buy Now").isClickable());
        assertFalse(d.stack.stream().anyMatch(e -> e.activity instanceof PaySuccessAct));
        assertFalse(vip(buy));

        // another plan gets its own order, not the first one again
        pager.setCurrentItem(0);
        d.tap("Buy Now");
        assertTrue(d.waitFor(() -> d.top() instanceof BaseWebAct, 5000));
        assertTrue(logHas(": phw_1m, pay type 7"));
        assertFalse(page.equals(loadedUrl(d)));
    }

    @Test
    public void buyVipTellsAVipAndBackAsksOnceWhyTheUserLeaves() throws Exception {
        AppDriver d = new AppDriver();
        loggedIn(d, "vip@example.com");
        BuyAnnexVipAct buy = (BuyAnnexVipAct) d.launch(BuyAnnexVipAct.class, null);
        setVip(buy, true);
        assertTrue(d.waitFor(() -> d.shows("90 days"), 5000));
        BackendServer.log.clear();
        d.tap("Buy Now");
        assertEquals("Buy vip again msg", d.lastToast());
        assertFalse(logHas("/v2/order/create"));

        long before = events("cCollectFeedBack");
        d.back();
        assertFalse(buy.isFinishing());
        d.tap("Feed expensive");
        d.tap("Submit");
        assertTrue(buy.isFinishing());
        assertEquals("one feedback event, not one per option", before + 1, events("cCollectFeedBack"));
        d.idle(100);
        BuyAnnexVipAct again = (BuyAnnexVipAct) d.launch(BuyAnnexVipAct.class, null);
        d.back();
        assertTrue("asked only once", again.isFinishing());
    }

    @Test
    public void aPaidAnswerShowsPaySuccessWhichReturnsOk() throws Exception {
        AppDriver d = new AppDriver();
        loggedIn(d, "paid@example.com");
        BuyAnnexVipAct buy = (BuyAnnexVipAct) d.launch(BuyAnnexVipAct.class, null);
        assertTrue(d.waitFor(() -> d.shows("90 days"), 5000));
        d.tap("Buy Now");
        assertTrue(d.waitFor(() -> d.top() instanceof BaseWebAct, 5000));
        // the stand-in never pays: the test gives the page's paid answer
        BackendServer.log.clear();
        navigate(d, "bralarex://photo:9527?result=1");
        PaySuccessAct ok = d.top(PaySuccessAct.class);
        assertTrue(buy.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(buy).getResultCode());
        assertTrue(d.shows("Payment successful"));
        assertTrue("the VIP flag is refreshed", d.waitFor(() -> logHas("GET /userinfo"), 3000));
        assertFalse("the stand-in's account is no member", vip(ok));
        d.tap("Confirm return");
        assertTrue(ok.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(ok).getResultCode());
    }

    /** A pay screen as the code's BasePayAct expects one (no screen of the app extends it). */
    public static class PayScreen extends BasePayAct<Object> {
        final List<String> results = new ArrayList<>();

        @Override public PayMode[] getPayModes() { return new PayMode[] {PayMode.ALIPAY}; }
        @Override public void showPayResult(PayResult r, String text) { results.add(text); }
        @Override public Function1<_LinearLayout, Unit> createTopContent() { return l -> Unit.INSTANCE; }
        @Override public Function1<_LinearLayout, Unit> createBottomContent() { return l -> Unit.INSTANCE; }
    }

    /** Opens a pay page from the screen and comes back from it. */
    static void payPage(AppDriver d, Activity from) {
        from.startActivity(new Intent(from, BaseWebAct.class).putExtra("url", "pay"));
        d.idle(300);
        d.top(BaseWebAct.class).finish();
        d.idle(300);
    }

    @Test
    public void basePayActHandsAPaidResultOnToPaySuccess() {
        AppDriver d = new AppDriver();
        PayScreen pay = (PayScreen) d.launch(PayScreen.class, null);
        // a result left from before the screen opened is dropped
        pay.getPayHelper().clearPayResult();
        pay.getPayHelper().setPayResult(PayResultType.SUCCESS, "");
        pay = (PayScreen) d.launch(PayScreen.class, null);
        assertTrue(pay.results.isEmpty());
        // unpaid: cancelled on the pay page
        pay.getPayHelper().setPayResult(PayResultType.USER_CANCEL, "");
        payPage(d, pay);
        assertEquals(List.of("支付取消"), pay.results);
        assertFalse(pay.isFinishing());
        // paid (set by this test)
        pay.getPayHelper().clearPayResult();
        pay.getPayHelper().setPayResult(PayResultType.SUCCESS, "");
        payPage(d, pay);
        assertEquals("支付成功", pay.results.get(1));
        d.top(PaySuccessAct.class);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pay).getResultCode());
        d.idle(2100);
        assertTrue(pay.isFinishing());
        assertNull(pay.getPayHelper().getPayResult());
    }

    @Test
    public void licenceGateOffersThePurchaseAndTheLicenceServerRefuses() {
        AppDriver d = new AppDriver();
        BackendServer.log.clear();
        Activity first = d.launch(PhotoDetailNewActivity.class, null);
        // without VIP the purchase is offered and the licence server is not asked
        assertTrue(d.shows("当前您处于试用状态, 开通恢复权限即可查看图片"));
        assertFalse(logHas("/auth/check"));
        d.tap("立即开通");
        close(d, BuyAnnexVipAct.class, PhotoDetailNewActivity.class);

        // a VIP (set by this test) is checked with the licence server, which refuses: not bought
        setVip(first, true);
        d.launch(PhotoDetailNewActivity.class, null);
        assertTrue(d.waitFor(() -> logHas("POST /auth/check"), 3000));
        assertTrue(d.waitFor(() -> d.shows("当前您处于试用状态, 开通恢复权限即可查看图片"), 3000));
        d.tap("立即开通");
        close(d, BuyAnnexVipAct.class, PhotoDetailNewActivity.class);

        // the licence server unreachable: error, and a retry asks again
        checkWith(d, "http://127.0.0.1:9/", () -> d.launch(PhotoDetailNewActivity.class, null), () -> d.shows("重新尝试"));
        BackendServer.log.clear();
        d.tap("重新尝试");
        assertTrue(d.waitFor(() -> logHas("POST /auth/check"), 3000));
        assertTrue(d.waitFor(() -> d.shows("立即开通"), 3000));
    }

    @SafeVarargs
    static void close(AppDriver d, Class<? extends Activity>... tops) {
        for (Class<? extends Activity> c : tops) {
            d.top(c).finish();
            d.idle(300);
        }
    }

    /** A screen whose bar checks the WeChat-photo permission (BaseNavAct's open `permission`). */
    public static class PanelScreen extends BaseNavAct {
        public PanelScreen() { super("Panel", true); }
        @Override public ZsxPermission getPermission() { return ZsxPermission.WX_PHOTO; }
    }

    @Test
    public void permissionPanelShowsEachLicenceState() throws Exception {
        AppDriver d = new AppDriver();
        PanelScreen s = (PanelScreen) d.launch(PanelScreen.class, null);
        PermissionPanel panel = s.getPermissionView();
        assertEquals(View.VISIBLE, panel.getView().getVisibility());
        // no VIP: the purchase, with no coupon time left
        assertTrue(d.dump().contains("第一步：确认找到想要恢复的数据 第二步：开通会员去除*号查看"));
        assertEquals(View.GONE, panel.getMCouponTimeView().getVisibility());
        d.tap("立即开通");
        d.top(BuyAnnexVipAct.class);
        assertEquals(BasePayAct.Companion.getMagicCode(), d.stack.get(d.stack.size() - 1).requestCode);
        close(d, BuyAnnexVipAct.class);

        // VIP (set by this test): the stand-in's licence server refuses, not bought
        setVip(s, true);
        panel.checkAuthorization();
        assertTrue(d.waitFor(() -> d.dump().contains(NOT_BOUGHT), 3000));
        // the other answers, from a licence server of this test's own
        checkWith(d, licenceServer(3, ""), panel::checkAuthorization, () -> d.shows("立即续费"));
        checkWith(d, licenceServer(-1, ""), panel::checkAuthorization, () -> d.shows("联系客服"));
        d.tap("联系客服");
        d.tap("Working Phone Number");
        assertEquals("tel:400-555-0100", String.valueOf(d.external.get(d.external.size() - 1).getData()));
        checkWith(d, "http://127.0.0.1:9/", panel::checkAuthorization, () -> d.shows("重新尝试"));
        // a licence waiting to be confirmed: confirming asks the stand-in, which refuses it
        checkWith(d, licenceServer(0, "L-1"), panel::checkAuthorization, () -> d.shows("授权提醒"));
        d.tap("去授权");
        assertTrue(d.waitFor(() -> logHas("POST /license/save"), 3000));
        assertTrue(d.waitFor(() -> d.dump().contains(NOT_BOUGHT), 3000));
    }
}
