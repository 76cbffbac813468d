/*
 * Exercises the photo recovery jobs end to end under Robolectric. They cover the scanned-photo
 * detail and its purchase gate, export of handed-over photos on both export screens, the annex
 * list with ExportTask, the restored-photo lists, and the preview and video viewers. Test photos
 * are real JPEGs written to external storage by photo(), and their formatted sizes from size()
 * double as the on-screen text the driver finds and taps. The shared services object gives tests
 * direct access to the file, scan, config and user services, so they can seed export lists, read
 * stored records and sign in. The stub backend's request log, counted by licenceRequests, shows
 * whether the licence server was asked.
 */
package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import app.annex.holder.PhotoItemHolder;
import app.api.internal.ConfigDaoProvider;
import app.api.internal.FileHost;
import app.api.internal.ScanDaoProvider;
import app.api.internal.UserDaoProvider;
import app.auth.prompt.LoadMode;
import app.export.task.ExportTask;
import app.storage.FileUtilsKtKt;
import com.bralarex.photo.ui.activity.AnnexExportAct;
import com.bralarex.photo.ui.activity.BuyAnnexVipAct;
import com.bralarex.photo.ui.activity.LoginOverseasAct;
import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord;
import com.bralarex.zhuoshixiong.bo.AnnexType;
import com.bralarex.zhuoshixiong.bo.BralarexTable;
import com.bralarex.zhuoshixiong.bo.ChatAttachment;
import com.bralarex.zhuoshixiong.bo.GoogleUserInfo;
import com.bralarex.zhuoshixiong.bo.MsgType;
import com.bralarex.zhuoshixiong.bo.ScanFile;
import com.bralarex.zhuoshixiong.bo.ScanPath;
import com.bralarex.zhuoshixiong.ui.BaseAnnexAct;
import com.bralarex.zhuoshixiong.ui.activity.AlbumPhotoScanAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailNewAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailNewActivity;
import com.bralarex.zhuoshixiong.ui.activity.RecoverdAct;
import com.bralarex.zhuoshixiong.ui.activity.VideoDetailNewActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.server.BackendServer;

/** Photo detail, export, restored photos, the viewers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RecoverJobsTest {
    /** The app's services, as its screens reach them. */
    interface Services extends FileHost, ScanDaoProvider, ConfigDaoProvider, UserDaoProvider {}

    /**
     * Declares no members of its own, so every method it offers must have a body in the inherited
     * interfaces; all tests share this one instance.
     */
    static final Services services = new Services() {};

    /** An annex list screen: [shots] as rows, export behind the licence gate. */
    public static class Annexes extends BaseAnnexAct<PhotoItemHolder> {
        /**
         * Static, so a test can set the rows before a launch or a reload. It is never reset
         * between tests, so each test that uses it assigns it first.
         */
        static List<ChatAttachment> shots = new ArrayList<>();

        @Override public PhotoItemHolder createCell() {
            return new PhotoItemHolder();
        }

        /**
         * Returns the list at once without suspending, so each load, including a later PULL
         * reload, sees whatever shots holds at that moment.
         */
        @Override public Object loadData(Continuation<? super List<? extends ChatAttachment>> c) {
            return shots;
        }

        /**
         * Accepts every load mode, so nothing blocks the reload that
         * annexListShowsExportOnceRowsArrive triggers.
         */
        @Override public boolean onModeCheck(LoadMode mode) {
            return true;
        }

        /**
         * On a selection change, the row's size view is set to the attachment's name.
         */
        @Override public void onAnnexSelectChanged(PhotoItemHolder cell, ChatAttachment bo, int index, boolean checked) {
            cell.sizeView.setText(bo.getName());
        }
    }

    @BeforeClass public static void backend() {
        AppDriver.startBackend();
    }

    AppDriver d;
    final File sd = Environment.getExternalStorageDirectory();

    @Before public void setUp() {
        // A new driver for each test, so no test starts on another test's screens.
        d = new AppDriver();
    }

    /** A JPEG of noise at path on external storage. */
    static File photo(String path, int w, int h) throws Exception {
        // The path is relative to external storage, so it names the folder the app scans or
        // exports from.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        // Seeding with the path's hash makes each path's image the same on every run. Different
        // paths get different noise, and so their sizes usually differ too.
        Random r = new Random(path.hashCode());
        int[] px = new int[w * h];
        // Or-ing in 0xff000000 sets the alpha byte, so every pixel is opaque.
        for (int i = 0; i < px.length; i++) px[i] = r.nextInt() | 0xff000000;
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    static String size(File f) {
        // Formats the size with the app's own formatter, so the string matches the text the
        // screens print for that file.
        return FileUtilsKtKt.formatSize(f.length(), 1);
    }

    static long licenceRequests() {
        // Counts log lines for either licence endpoint. Because the log is shared by all tests,
        // callers compare counts taken before and after an action rather than expect zero.
        return BackendServer.log.stream().filter(l -> l.contains("auth/check") || l.contains("license/save")).count();
    }

    /**
     * The file need not exist; the gone attachments use this to make an export fail.
     */
    static ChatAttachment attachment(File f) {
        ChatAttachment a = new ChatAttachment();
        a.setFilePath(f.getPath());
        a.setName(f.getName());
        a.setType(MsgType.PHOTO);
        return a;
    }

    static Intent extras(String key, java.io.Serializable value) {
        return new Intent().putExtra(key, value);
    }

    /**
     * Signs in through the user service with a blocking execute, then waits up to 3 s for the
     * logged-in state.
     */
    void login(String id) {
        GoogleUserInfo g = new GoogleUserInfo();
        g.setOpen_id(id);
        services.getUserService().loginWithGoogle(g).execute();
        assertTrue(d.waitFor(() -> services.getUserService().isLoggedIn(), 3000));
    }

    /** Job 1: a scanned photo opens with its facts under the watermark; unpaid, "To recover" ends at the purchase. */
    @Test public void scannedPhotoDetailRecoverEndsAtPurchase() throws Exception {
        File f = photo("DCIM/Camera/a.jpg", 160, 120);
        // Baseline taken before the scan, so only requests caused by this test count.
        long asked = licenceRequests();
        d.launch(AlbumPhotoScanAct.class, null);
        d.permissions(true);
        // The photo's size text appears once the scan lists it, and tapping that text opens the
        // photo's detail.
        assertTrue(d.waitFor(() -> d.shows(size(f)), 8000));
        d.tap(size(f));
        PhotoDetailAct detail = d.top(PhotoDetailAct.class);
        assertTrue(d.dump(), d.shows("Pixels: 160×120") && d.shows("Size" + size(f)));
        // The watermark stays visible because no licence has been bought.
        assertEquals(View.VISIBLE, detail.waterView.getVisibility());
        d.tap("To recover");
        assertTrue(d.waitFor(() -> d.top() instanceof BuyAnnexVipAct, 3000));
        // no VIP: the licence server is not asked
        assertEquals(asked, licenceRequests());
    }

    /** Job 2: the handed-over photos are re-encoded into "photos", recorded and counted; a missing one fails. */
    @Test public void exportHandedOverPhotos() throws Exception {
        File a = photo("DCIM/x/a.jpg", 160, 120);
        File b = photo("DCIM/x/b.jpg", 80, 60);
        // a and b exist, b is marked restored, and gone.jpg is never written. The test expects two
        // of three counted as exported but only one new file in photos, so the restored photo
        // counts without being copied.
        ScanFile restored = new ScanFile(ScanPath.SDCARD, b);
        restored.setRestored(true);
        services.getFileService().saveExportFiles(Arrays.asList(new ScanFile(ScanPath.SDCARD, a), restored,
                new ScanFile(ScanPath.SDCARD, new File(sd, "DCIM/x/gone.jpg"))));
        d.launch(AnnexExportAct.class, extras("type", AnnexType.PHOTO));
        d.permissions(true);
        assertTrue(d.waitFor(() -> d.shows("Go check"), 5000));
        assertTrue(d.dump(), d.shows("2 of 3 exported") && d.shows("Saved to:Storage/photos"));
        File[] out = new File(sd, "photos").listFiles();
        assertEquals(1, out.length);
        List<AnnexRestoreRecord> recs = services.getScanDao().loadAnnexRecords(BralarexTable.ANNEX_PIC);
        assertEquals(1, recs.size());
        // The record pairs the source path with the written file; joining both into one string
        // checks them in a single assertion.
        assertEquals(a.getPath() + ">" + out[0].getPath(), recs.get(0).getOrginPath() + ">" + recs.get(0).getTargetPath());
        d.tap("Go check");
        assertTrue(d.waitFor(() -> d.top() instanceof RecoverdAct && d.shows("Restored photo(1)"), 3000));

        // the twin writes into photo-export/photos
        services.getFileService().saveExportFiles(Collections.singletonList(new ScanFile(ScanPath.SDCARD, b)));
        // The twin screen reads its type from the extra key annexType instead of type.
        d.launch(com.bralarex.zhuoshixiong.ui.activity.AnnexExportAct.class, extras("annexType", AnnexType.PHOTO));
        assertTrue(d.waitFor(() -> d.shows("1 of 1 exported"), 5000));
        // b is written here even though it was marked restored above, because this list holds a
        // fresh ScanFile for it that is not marked.
        assertEquals(1, new File(sd, "photo-export/photos").listFiles().length);
    }

    /** Job 2: leaving while the export runs asks first; "Exit" stops it there and reports and records the photo saved. */
    @Test public void leavingMidExportAsksFirst() throws Exception {
        // Feedback is switched off before launch, so the back press below leads to the exit prompt
        // that is checked next.
        services.getConfigDao().setNeedFeedback(false);
        List<ScanFile> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) files.add(new ScanFile(ScanPath.SDCARD, photo("DCIM/m/" + i + ".jpg", 160, 120)));
        services.getFileService().saveExportFiles(files);
        AnnexExportAct act = (AnnexExportAct) d.launch(AnnexExportAct.class, extras("type", AnnexType.PHOTO));
        // Lets the screen settle before the permission grant starts the export.
        d.idle(600);
        // holding the record list keeps the export thread at its first record
        synchronized (act.getPendingRecords()) {
            d.permissions(true);
            // One success means the thread has written its first file and now waits on the held
            // list.
            assertTrue(d.waitFor(() -> act.getSuccessCount().get() == 1, 3000));
            d.back();
            assertTrue(d.dump(), d.shows("Export task content") && d.shows("Hold on"));
            // Exit is tapped while the lock is still held, so the thread can add its record only
            // after the screen has begun closing.
            d.tap("Exit");
        }
        // Leaving the synchronized block releases the thread, and the screen then finishes with
        // RESULT_OK.
        assertTrue(d.waitFor(act::isDestroyed, 3000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(act).getResultCode());
        d.idle(300);
        // Only one file exists, so the export stopped after the first of its three photos.
        assertEquals(1, new File(sd, "photos").listFiles().length);
        // the record the thread added after the exit is saved too
        assertTrue(d.waitFor(() -> services.getScanDao().loadAnnexRecords(BralarexTable.ANNEX_PIC).size() == 1, 3000));
    }

    /** Job 2, the twin screen: a photo finished after "Exit" is still recorded. */
    @Test public void twinRecordsThePhotoFinishedAfterExit() throws Exception {
        services.getConfigDao().setNeedFeedback(false);
        List<ScanFile> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) files.add(new ScanFile(ScanPath.SDCARD, photo("DCIM/t/" + i + ".jpg", 160, 120)));
        services.getFileService().saveExportFiles(files);
        com.bralarex.zhuoshixiong.ui.activity.AnnexExportAct act = (com.bralarex.zhuoshixiong.ui.activity.AnnexExportAct)
                d.launch(com.bralarex.zhuoshixiong.ui.activity.AnnexExportAct.class, extras("annexType", AnnexType.PHOTO));
        d.idle(600);
        // holding the record list keeps the export thread at its first record
        synchronized (act.getRestoreRecords()) {
            d.permissions(true);
            assertTrue(d.waitFor(() -> act.getSuccessCount().get() == 1, 3000));
            d.back();
            // As on the other screen, Exit comes before the thread can add its record; the record
            // check below shows the record is stored anyway.
            d.tap("Exit");
        }
        assertTrue(d.waitFor(act::isDestroyed, 3000));
        assertTrue(d.waitFor(() -> services.getScanDao().loadAnnexRecords(BralarexTable.ANNEX_PIC).size() == 1, 3000));
        assertEquals(1, new File(sd, "photo-export/photos").listFiles().length);
    }

    /** Job 3: select and export on an annex list; the task counts saved photos only; unpaid export is gated. */
    @Test public void annexListExportTaskAndGate() throws Exception {
        File ok = photo("DCIM/w/ok.jpg", 160, 120);
        File gone = new File(sd, "DCIM/w/gone.jpg");
        // ok exists and gone does not, so a run over both saves one photo.
        Annexes.shots = Arrays.asList(attachment(ok), attachment(gone));
        Activity act = d.launch(Annexes.class, null);
        assertTrue(d.waitFor(() -> d.shows("ok.jpg"), 3000));
        d.tap("ok.jpg");
        // Tapping a row selects it, and the selection count text updates to one.
        assertTrue(d.shows("已选择数量:1"));
        // ExportTask runs directly on the screen with both attachments; its callback's argument is
        // ignored.
        new ExportTask(act, MsgType.PHOTO, x -> Unit.INSTANCE).execute(Arrays.asList(attachment(ok), attachment(gone)));
        assertTrue(d.dump(), d.waitFor(() -> d.shows("已成功为您导出1张图片,您可前往相册进行查看。"), 5000));
        d.tap("我知道了");
        // With only the missing file, nothing saves and the failure text appears.
        new ExportTask(act, MsgType.PHOTO, x -> Unit.INSTANCE).execute(Collections.singletonList(attachment(gone)));
        assertTrue(d.waitFor(() -> d.shows("导出失败"), 5000));
        d.tap("我知道了");
        // The screen's own export button, with no VIP, must lead to the purchase screen.
        d.tap("导 出");
        assertTrue(d.waitFor(() -> d.top() instanceof BuyAnnexVipAct, 3000));
    }

    /** Job 3: a list first loaded empty gets its bars back once a later load brings rows. */
    @Test public void annexListShowsExportOnceRowsArrive() throws Exception {
        Annexes.shots = Collections.emptyList();
        Annexes act = (Annexes) d.launch(Annexes.class, null);
        d.idle(500);
        Annexes.shots = Collections.singletonList(attachment(photo("DCIM/w/late.jpg", 160, 120)));
        // Changing shots and reloading with PULL makes rows arrive after a first, empty load.
        act.listView.loadData(LoadMode.PULL);
        assertTrue(d.waitFor(() -> d.shows("late.jpg"), 3000));
        // The export bar must appear once rows exist, even though the first load was empty.
        assertTrue(d.dump(), d.shows("导 出"));
    }

    /** Job 4: the export folder's photos over 1 KB, newest first, counted; a tap opens the viewer. */
    @Test public void restoredPhotosOpenInViewer() throws Exception {
        File old = photo("photos/old.jpg", 160, 120);
        // Setting old one day back (86,400,000 ms) makes new.jpg the newest, so it must come
        // first.
        old.setLastModified(System.currentTimeMillis() - 86_400_000);
        File neu = photo("photos/new.jpg", 120, 90);
        // tiny.jpg is exactly 1024 bytes; the expected count of 2 shows that it is left out.
        try (FileOutputStream o = new FileOutputStream(new File(sd, "photos/tiny.jpg"))) {
            o.write(new byte[1024]);
        }
        d.launch(RecoverdAct.class, null);
        d.permissions(true);
        assertTrue(d.waitFor(() -> d.shows("Restored photo(2)"), 3000));
        int[] at = new int[2], at2 = new int[2];
        d.view(size(neu)).getLocationOnScreen(at);
        d.view(size(old)).getLocationOnScreen(at2);
        // A smaller x for new.jpg than for old.jpg confirms newest-first order along the row.
        assertTrue(at[0] < at2[0]);
        d.tap(size(neu));
        d.top(PhotoDetailNewAct.class);
        assertTrue(d.dump(), d.shows("Location:Storage/photos/new.jpg"));
        // The viewer opened from this list must offer no share action.
        assertFalse(d.shows("Share it"));
    }

    /** Job 4: with nothing restored, "To recover" offers the purchase to a signed-in user without VIP. */
    @Test public void emptyRestoredPhotosAskForVip() {
        // Signs in before launch, so the empty list's To recover button goes to the purchase
        // screen rather than to sign-in.
        login("g11");
        d.launch(RecoverdAct.class, null);
        d.permissions(true);
        assertTrue(d.waitFor(() -> d.shows("No photos have been restored yet"), 3000));
        d.tap("To recover");
        assertTrue(d.waitFor(() -> d.top() instanceof BuyAnnexVipAct, 3000));
    }

    /** Job 4: the album fragment asks to sign in first, then shows what export wrote. */
    @Test public void restoredAlbumBehindLogin() throws Exception {
        photo("photos/a.jpg", 160, 120);
        d.launch(com.bralarex.photo.ui.activity.RecoverdAct.class, null);
        // With no user signed in, the fragment shows its login prompt instead of the list.
        assertTrue(d.shows("您还未登录，无法查看已恢复照片"));
        d.tap("立即登录");
        assertTrue(d.waitFor(() -> d.top() instanceof LoginOverseasAct, 2000));
        // Signs in while the login screen is on top; going back returns to the fragment, which
        // then lists the exported photo.
        login("g11b");
        d.back();
        d.permissions(true);
        assertTrue(d.dump(), d.waitFor(() -> d.shows("已恢复照片(1)"), 3000));
    }

    /** Job 5: the WeChat preview stays locked without VIP and offers the purchase; the video screen opens. */
    @Test public void previewAndVideoViewers() throws Exception {
        File f = photo("DCIM/p.jpg", 160, 120);
        // picPath is passed as a plain string path, unlike the File extras the other viewers take.
        d.launch(PhotoDetailNewActivity.class, new Intent().putExtra("picPath", f.getPath()));
        assertTrue(d.shows("当前您处于试用状态, 开通恢复权限即可查看图片"));
        d.tap("立即开通");
        assertTrue(d.waitFor(() -> d.top() instanceof BuyAnnexVipAct, 3000));
        // The video file is never created, so the screen's details and location come from the path
        // alone.
        d.launch(VideoDetailNewActivity.class, extras("data", new File(sd, "DCIM/v.mp4")));
        assertTrue(d.dump(), d.shows("Video details") && d.shows("Location:Storage/DCIM/v.mp4"));
    }
}
