/*
 * Robolectric tests drive the app's web screen and its route table through an AppDriver that
 * launches screens, taps views by label and records toasts and intents sent outside the app, with
 * the test backend started once per class. Each web test opens a page with `page`, then hands
 * URLs, load errors and bridge calls straight to the WebViewClient and the JavaScript objects that
 * the ShadowWebView holds for that page. The route test starts screens through AppRouter from a
 * page used as host and reads each started intent back, in order, from that host's ShadowActivity
 * queue. The PayPal address, feedback counting and URL helpers come from VipJobsTest.
 */
package com.bralarex.photo;

import static com.bralarex.photo.VipJobsTest.navigate;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.api.internal.ConfigDaoProvider;
import app.ui.nav.AppRouter;
import app.ui.nav.HomeEntry;
import com.bralarex.photo.ui.activity.AnnexExportAct;
import com.bralarex.photo.ui.activity.BuyAnnexVipAct;
import com.bralarex.photo.ui.activity.LoginOverseasAct;
import com.bralarex.zhuoshixiong.bo.AnnexType;
import com.bralarex.zhuoshixiong.ui.BasePayAct;
import com.bralarex.zhuoshixiong.ui.BaseWebAct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The route table and web pages (PayPal result, mail, JS bridge, errors). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WebRouteJobsTest {
    /**
     * Serves as the URL of the fake main-frame request, as the base of the fake sub-resource
     * request and as the URL of the fake SSL error.
     */
    static final String PRIVACY = "https://webview.example/agreement/privacy";

    @BeforeClass
    public static void backend() {
        AppDriver.startBackend();
    }

    /**
     * BaseWebAct reads the "url" and "title" extras, and the cast result lets callers reach its
     * webView and views directly.
     */
    static BaseWebAct page(AppDriver d, String url, String title) {
        Intent i = new Intent().putExtra("url", url).putExtra("title", title);
        return (BaseWebAct) d.launch(BaseWebAct.class, i);
    }

    /** Calls the page's JS object on a thread of its own, as the WebView's bridge does. */
    static void js(Object o, String method, Object... args) throws Exception {
        // Parameter types come from the runtime classes of args, with Integer mapped to int so
        // that a method such as showImage(String[], int) is found. For example, {new
        // String[]{"img/a.png"}, 0} gives {String[].class, int.class}. No other boxed type is
        // mapped, and each arg must be non-null because getClass is called on it.
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
        // A one-element array carries the failure out of the lambda, since captured locals must be
        // effectively final. Reflection wraps an exception thrown by the bridge method in
        // InvocationTargetException.
        Exception[] failed = new Exception[1];
        // The call runs off the main looper, as bridge calls do, so any UI work it posts only
        // appears after the caller idles the driver.
        Thread t = new Thread(() -> {
            try {
                o.getClass().getMethod(method, types).invoke(o, args);
            } catch (Exception e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        t.start();
        // join must come before reading failed, so the bridge thread's write is visible and any
        // failure is rethrown on the test thread.
        t.join();
        if (failed[0] != null) throw failed[0];
    }

    @Test
    public void payPalResultAddressGivesTheResultAndBackAsksWhyOnce() throws Exception {
        AppDriver d = new AppDriver();
        String pay = System.getProperty("backend.url") + "paypal/checkout?order_no=PO1";
        BaseWebAct w = page(d, pay, "Pay");
        // result=1 finishes the page with RESULT_OK. On the next page, a result address without a
        // query is still taken (true) but finishes nothing, and another host is not taken (false).
        assertTrue(navigate(d, "bralarex://photo:9527?result=1"));
        assertTrue(w.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(w).getResultCode());
        w = page(d, pay, "Pay");
        // refused: no query, no answer; a result address of another host is no answer of the pay page
        assertTrue(navigate(d, "bralarex://photo:9527"));
        assertFalse(navigate(d, "bralarex://other:1?result=1"));
        assertFalse(w.isFinishing());
        navigate(d, "bralarex://photo:9527?result=0");
        assertTrue(w.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(w).getResultCode());

        // Back on the pay page asks once why the user leaves, with one feedback event
        w = page(d, pay, "Pay");
        ((ConfigDaoProvider) w).getConfigDao().setNeedFeedback(true);
        long before = VipJobsTest.events("cCollectFeedBack");
        d.back();
        assertFalse(w.isFinishing());
        d.tap("Feed noaccount");
        d.tap("Feed think");
        d.tap("Submit");
        assertTrue(w.isFinishing());
        assertEquals(before + 1, VipJobsTest.events("cCollectFeedBack"));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(w).getResultCode());
        w = page(d, pay, "Pay");
        d.back();
        assertTrue(w.isFinishing());
    }

    @Test
    public void webPageSendsMailRunsItsJsObjectsAndRecoversFromErrors() throws Exception {
        AppDriver d = new AppDriver();
        BaseWebAct w = page(d, "agreement/privacy", "Privacy Policy");
        WebView wv = w.webView;
        ShadowWebView sw = Shadows.shadowOf(wv);
        WebViewClient client = sw.getWebViewClient();

        // A mailto link is taken by the client and leaves as an ACTION_SEND text/plain intent,
        // with the address in EXTRA_EMAIL.
        assertTrue(client.shouldOverrideUrlLoading(wv, "mailto:help@example.com"));
        d.idle(100);
        Intent mail = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Bridge objects are looked up by the names they were registered under. GetAppInfo is
        // called directly on the test thread because only its returned JSON is checked.
        Object android = sw.getJavascriptInterface("android");
        Object info = sw.getJavascriptInterface("AppInfoJSInterface");
        assertTrue(String.valueOf(info.getClass().getMethod("GetAppInfo").invoke(info)).contains("\"pkg\":\"com.bralarex.photo\""));
        js(android, "alert", "hello");
        d.idle(300);
        assertTrue(d.shows("hello"));
        d.tap("OK");
        js(android, "push", "About", "about/us");
        d.idle(300);
        assertEquals("https://webview.example/about/us", VipJobsTest.loadedUrl(d));
        assertEquals("About", String.valueOf(d.top(BaseWebAct.class).navView.getTitle()));
        d.back();
        assertEquals(w, d.top());
        js(android, "showImage", new String[] {"img/a.png"}, 0);
        d.idle(300);
        assertEquals(View.VISIBLE, w.imagesShowView.getVisibility());
        d.back();
        // Back hides the open image viewer before it would leave the page.
        assertEquals("Back closes the image first", View.GONE, w.imagesShowView.getVisibility());
        assertEquals(w, d.top());

        // Only a main-frame failure swaps the WebView for the error layout, and Refresh swaps them
        // back.
        client.onReceivedError(wv, request(true), new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        d.idle(300);
        assertTrue(d.shows("Error network disconnect try"));
        assertEquals(View.GONE, wv.getVisibility());
        d.tap("Refresh");
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, w.errorLayout.getVisibility());

        // The handler records each call in order, so the list proves that each SSL error asked
        // again and that each button reached the right method.
        List<String> ssl = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { ssl.add("proceed"); }
            @Override public void cancel() { ssl.add("cancel"); }
        };
        // The cast picks the SslCertificate constructor, because a bare null would match both it
        // and the X509Certificate one.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, PRIVACY);
        client.onReceivedSslError(wv, handler, error);
        d.idle(300);
        d.tap("cancel");
        client.onReceivedSslError(wv, handler, error);
        d.idle(300);
        d.tap("continue");
        assertEquals(List.of("cancel", "proceed"), ssl);

        js(android, "home");
        d.idle(300);
        assertTrue(w.isFinishing());
    }

    /** A failed image of a loaded page leaves the page shown. */
    @Test
    public void aFailedPartOfThePageLeavesThePageShown() {
        AppDriver d = new AppDriver();
        BaseWebAct w = page(d, "agreement/privacy", "Privacy Policy");
        // request(false) marks the failure as a sub-resource (PRIVACY + "/logo.png"), which must
        // not replace the page.
        Shadows.shadowOf(w.webView).getWebViewClient().onReceivedError(w.webView, request(false), new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            @Override public CharSequence getDescription() { return "net::ERR_FILE_NOT_FOUND"; }
        });
        d.idle(300);
        assertEquals(View.VISIBLE, w.webView.getVisibility());
        assertFalse(d.shows("Error network disconnect try"));
    }

    /**
     * Answers only what a WebViewClient may read from a request, with the URL and main-frame flag
     * chosen by mainFrame.
     */
    static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(mainFrame ? PRIVACY : PRIVACY + "/logo.png"); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Generic varargs make the compiler build a Pair[] array, hence the unchecked warning. The
     * method only returns that array so it can be passed where an array is expected.
     */
    @SuppressWarnings("unchecked")
    static Pair<String, Object>[] extras(Pair<String, Object>... p) {
        return p;
    }

    @Test
    public void routeTableStartsTheRegisteredScreensAndTellsOfTheOthers() {
        AppDriver d = new AppDriver();
        BaseWebAct host = page(d, "agreement/privacy", "Privacy Policy");
        ShadowActivity s = Shadows.shadowOf(host);
        AppRouter router = new AppRouter();

        // The request code the test expects to be started is BasePayAct's magic code, not
        // necessarily the pay request code passed in.
        router.startRouteForResult(host, HomeEntry.BUY_ANNEX_VIP, BasePayAct.Companion.getPayRequestCode());
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        assertEquals(BuyAnnexVipAct.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(BasePayAct.Companion.getMagicCode(), r.requestCode);

        // A request code of 0 is expected to start a plain activity, which the shadow records with
        // -1, with the "type" extra carried over.
        router.navigate(host, HomeEntry.ANNEX_EXPORT, 0, extras(new Pair<>("type", AnnexType.PHOTO)));
        r = s.getNextStartedActivityForResult();
        assertEquals(AnnexExportAct.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("no request code, no result", -1, r.requestCode);
        assertEquals(AnnexType.PHOTO, r.intent.getSerializableExtra("type"));

        // None of these entries has a registered class. startRoute starts nothing and toasts a
        // message naming the entry's title.
        for (HomeEntry e : new HomeEntry[] {HomeEntry.MAIN, HomeEntry.PHOTO, HomeEntry.PERSION_SERVER, HomeEntry.BUY_VIP}) {
            router.startRoute(host, e);
            assertNull(e.name(), s.getNextStartedActivityForResult());
            assertEquals("您未设置在AppRouteConfig.kt中【" + e.getTitle() + "】对应的Class的值", d.lastToast());
        }

        // Attaching a context opens the login screen for a result. With null, the test expects the
        // login to start over the top screen, still with the login request code.
        router.attachContext(host);
        r = s.getNextStartedActivityForResult();
        assertEquals(LoginOverseasAct.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(LoginOverseasAct.Companion.requestCode(), r.requestCode);
        // without a context the login opens over the screen on top
        router.attachContext(null);
        assertEquals(LoginOverseasAct.Companion.requestCode(), s.getNextStartedActivityForResult().requestCode);
    }
}
