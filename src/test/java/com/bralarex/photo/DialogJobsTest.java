/*
 * Drives the app's ZsxTip dialogs end to end under Robolectric, reaching each one through the
 * screen and action that raise it rather than building it alone. Each test gets a fresh AppDriver.
 * It either starts from home(), which launches the app and taps into the scan entry, or launches
 * one screen directly with an Intent built by withExtras. Most dialogs are checked by their
 * visible text through the driver. The loading and share dialogs are found through ShadowDialog's
 * latest dialog, and the share icons by a tag search in withTag. Analytics outcomes are read back
 * from the events held by the SensorsDataAPI instance through lastEvent.
 */
package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import com.bralarex.zhuoshixiong.bo.ShareType;
import com.bralarex.zhuoshixiong.ui.BaseWebAct;
import com.bralarex.zhuoshixiong.ui.activity.BasePhotoScanActNew;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailNewAct;
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip;
import com.quanelia.klib.ui.loading.AVLoadingIndicatorView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The ZsxTip dialogs, each opened by the screen that opens it in the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DialogJobsTest {
    /**
     * Runs once for the class, before any screen is launched, because every test's screens reach
     * the same stub backend.
     */
    @BeforeClass
    public static void backend() {
        AppDriver.startBackend();
    }

    /**
     * Shared start for tests that begin at the home screen. The 2500 ms idle lets the launch
     * settle before the first tap, and each caller gets its own driver, already past the Free Scan
     * tap.
     */
    private static AppDriver home() {
        AppDriver d = new AppDriver();
        d.launch();
        d.idle(2500);
        d.tap("Free Scan");
        return d;
    }

    @Test
    public void loadingDialogCoversTheRecordLoadOfTheDeepScan() {
        AppDriver d = home();
        d.tap("Deep recovery");
        d.top(BasePhotoScanActNew.class);
        // The loading dialog is taken as the latest dialog once the scan screen is on top. It is
        // recognised by the indicator view inside its decor view rather than by any text.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(AppDriver.find(loading.getWindow().getDecorView(), AVLoadingIndicatorView.class));
        // dismissed once the records are read; the scan then asks for storage
        assertTrue(d.waitFor(() -> !loading.isShowing(), 5000));
        assertNotNull(Shadows.shadowOf(d.top()).getLastRequestedPermission());
    }

    @Test
    public void tipDialogAfterADeniedPermissionOpensTheSettings() {
        AppDriver d = home();
        d.tap("Album recovery");
        // Denying the permission request is what raises the tip checked next.
        d.permissions(false);
        assertTrue(d.shows("权限操作失败"));
        d.back(); // not cancelable: only its button closes it
        assertTrue(d.shows("权限操作失败"));
        // The settings intent is read from the last entry of the driver's external list, so any
        // earlier outgoing intent in the test does not affect the check.
        d.tap("去设置");
        assertFalse(d.shows("权限操作失败"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, d.external.get(d.external.size() - 1).getAction());
    }

    @Test
    public void feedbackDialogOnTheFirstBackFromTheScanReportsTheChoice() {
        AppDriver d = home();
        d.tap("Deep recovery");
        d.idle(1000);
        // The first back press from the deep scan raises the feedback dialog instead of leaving
        // the screen.
        d.back();
        assertTrue(d.shows("Feed scan back"));
        d.tap("Feed not smooth");
        d.tap("Submit");
        assertEquals("HomeAct", d.top().getClass().getSimpleName());
        // The chosen option is found in the JSON of the latest cCollectFeedBack event, where its
        // text is followed by a semicolon.
        assertTrue(lastEvent("cCollectFeedBack").contains("Feed not smooth;"));
        // The dialog comes once: the next scan closes on back at once.
        d.tap("Free Scan");
        d.tap("Deep recovery");
        d.idle(1000);
        d.back();
        assertFalse(d.shows("Feed scan back"));
        assertEquals("HomeAct", d.top().getClass().getSimpleName());
    }

    @Test
    public void shareDialogReportsAMissingAppAndSharesThroughAnInstalledOne() {
        AppDriver d = new AppDriver();
        Bundle extras = new Bundle();
        extras.putSerializable("data", new File("/sdcard/photo-export/a.jpg")); // as RecoverdAlbumFragment opens it
        d.launch(PhotoDetailNewAct.class, withExtras(extras));
        d.tap("Share it");
        // ShareType.QQ_FRIEND is tapped while no matching package is installed, so the share stops
        // at a toast.
        tapIcon(d, ShareType.QQ_FRIEND);
        assertEquals("Check that you have not installed QQ", d.lastToast());
        // Null here means either that the latest dialog is no longer showing or that it holds no
        // icon tagged QQ_FRIEND.
        assertNull(shareIconOrNull(ShareType.QQ_FRIEND));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A PackageInfo carrying only this package name, installed through the shadow package
        // manager, is enough for the WECHAT_FRIEND share to go through. Its success shows in the
        // cSharePicture event.
        Shadows.shadowOf(d.app().getPackageManager()).installPackage(wechat);
        d.tap("Share it");
        tapIcon(d, ShareType.WECHAT_FRIEND);
        assertTrue(lastEvent("cSharePicture").contains("微信"));
    }

    @Test
    public void chooseDialogDecidesOnACertificateError() {
        AppDriver d = new AppDriver();
        Bundle extras = new Bundle(); // as HomeAct opens the privacy page
        extras.putString("url", "agreement/privacy");
        extras.putString("title", "Privacy");
        BaseWebAct web = (BaseWebAct) d.launch(BaseWebAct.class, withExtras(extras));
        List<String> answers = new ArrayList<>();
        // Records each decision in call order, so the final list proves which button answered each
        // error and that each dialog answered exactly once.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        WebView view = web.getWebView();
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://webview.example/");
        // The error goes straight to the WebViewClient that the screen set on its WebView, the
        // same call a failing page load makes.
        Shadows.shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);
        d.idle(100);
        assertTrue(d.shows("Notification error ssl cert invalid"));
        d.tap("cancel");
        // The same handler takes the second error, so answers ends up holding both decisions in
        // order.
        Shadows.shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);
        d.idle(100);
        d.tap("continue");
        assertEquals(List.of("cancel", "proceed"), answers);
        assertFalse(d.shows("continue"));
    }

    /** A tip on a themed wrapper of the screen, as a view's context often is. */
    @Test
    public void tipDialogOnAWrappedScreenContextShows() {
        AppDriver d = new AppDriver();
        Bundle extras = new Bundle();
        extras.putString("url", "agreement/privacy");
        BaseWebAct web = (BaseWebAct) d.launch(BaseWebAct.class, withExtras(extras));
        // The Kotlin callback must return Unit, so the Java lambda hands back Unit.INSTANCE.
        new ZsxTip(new ContextThemeWrapper(web, web.getTheme())).showTipDialog("Saved", "The photo is in the album", "Got it", () -> kotlin.Unit.INSTANCE);
        d.idle(100);
        assertTrue(d.shows("The photo is in the album"));
        d.tap("Got it");
        assertFalse(d.shows("The photo is in the album"));
    }

    @Test
    public void complainDialogFromThePageDialsTheComplaintLine() throws Exception {
        AppDriver d = new AppDriver();
        Bundle extras = new Bundle(); // as SenceRoute opens the "more" page
        extras.putString("title", "更多功能");
        extras.putString("url", "more");
        // The JS interface class is loaded by name and instantiated reflectively, then passed as a
        // serializable extra the same way the more page is opened in the app.
        extras.putSerializable("js", (java.io.Serializable) Class.forName("app.ui.nav.MoreFunctionJsInterface").getDeclaredConstructor().newInstance());
        BaseWebAct web = (BaseWebAct) d.launch(BaseWebAct.class, withExtras(extras));
        // The screen registers the interface on its WebView under this name. complain is invoked
        // reflectively, the way page script would call it.
        Object js = Shadows.shadowOf(web.getWebView()).getJavascriptInterface("MoreFunctionAndroidJSInterface");
        js.getClass().getMethod("complain").invoke(js);
        d.idle(100);
        assertTrue(d.shows("Complaint Phone Number"));
        d.tap("Cancel");
        // Cancel must close the dialog without sending any intent out of the app.
        assertTrue(d.external.isEmpty());
        js.getClass().getMethod("complain").invoke(js);
        d.idle(100);
        d.tap("Working Phone Number");
        // Index 0 holds because the cancelled attempt left the external list empty.
        Intent dial = d.external.get(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
        assertFalse(d.shows("Complaint Phone Number"));
    }

    /**
     * Puts the bundle into a bare Intent; the target screen class is passed to the driver
     * separately.
     */
    static Intent withExtras(Bundle b) {
        return new Intent().putExtras(b);
    }

    /**
     * Walks the recorded events from the newest back, so repeated events of one name yield the
     * latest payload. For events [A, B, A'] and name A it returns A' as JSON text. With no match
     * the result holds no event text, so the callers' contains checks fail.
     */
    static String lastEvent(String name) {
        List<kotlin.Pair<String, org.json.JSONObject>> events = SensorsDataAPI.Companion.sharedInstance().getEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getFirst().equals(name)) return events.get(i).getSecond().toString();
        }
        return "";
    }

    /**
     * Fails with a NullPointerException if the icon is absent, since shareIconOrNull can return
     * null. The 300 ms idle lets the share action run before the caller checks toasts or events.
     */
    private static void tapIcon(AppDriver d, ShareType type) {
        shareIconOrNull(type).performClick();
        d.idle(300);
    }

    /**
     * Searches only the latest dialog and only while it is showing; a missing or closed dialog
     * yields null.
     */
    private static View shareIconOrNull(ShareType type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : withTag(dialog.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first search from v for the first view whose tag equals tag, checking each node before
     * its children. The tag's own equals decides the match, so a ShareType constant finds the icon
     * carrying that constant.
     */
    static View withTag(View v, Object tag) {
        if (tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withTag(((ViewGroup) v).getChildAt(i), tag);
                if (f != null) return f;
            }
        }
        return null;
    }
}
