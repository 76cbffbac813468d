/*
 * Robolectric tests that pin down the rules recovery depends on. Each test drives the app through
 * an AppDriver built fresh before it, against a backend started once for the class. The export and
 * free-space checks call the FileService directly on files written to the emulated external
 * storage. The detail-screen tests launch activities, tap views by their text and poll until the
 * expected screen is on top. Photos, attachments, extras and the licence request count come from
 * RecoverJobsTest, so both classes share those fixtures.
 */
package com.bralarex.photo;

import static com.bralarex.photo.RecoverJobsTest.attachment;
import static com.bralarex.photo.RecoverJobsTest.extras;
import static com.bralarex.photo.RecoverJobsTest.licenceRequests;
import static com.bralarex.photo.RecoverJobsTest.photo;
import static com.bralarex.photo.RecoverJobsTest.services;
import static com.bralarex.photo.RecoverJobsTest.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import app.api.FileService;
import app.api.internal.SqliteRecordDao;
import com.bralarex.photo.ui.activity.AnnexExportAct;
import com.bralarex.photo.ui.activity.BuyAnnexVipAct;
import com.bralarex.zhuoshixiong.bo.AnnexType;
import com.bralarex.zhuoshixiong.bo.BralarexTable;
import com.bralarex.zhuoshixiong.bo.ChatAttachment;
import com.bralarex.zhuoshixiong.bo.GroupAnnexs;
import com.bralarex.zhuoshixiong.bo.MsgType;
import com.bralarex.zhuoshixiong.bo.ScanFile;
import com.bralarex.zhuoshixiong.bo.ScanMode;
import com.bralarex.zhuoshixiong.bo.ScanPath;
import com.bralarex.zhuoshixiong.bo.ZsxPermission;
import com.bralarex.zhuoshixiong.ui.activity.AlbumPhotoScanAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailAct;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Pair;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules that recovering photos rests on: export names and records, free space, pruning, the detail screen's checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RecoverRulesTest {
    /**
     * Runs once before any test in the class; per-test state comes from setUp instead.
     */
    @BeforeClass public static void backend() {
        AppDriver.startBackend();
    }

    /**
     * Replaced in setUp, so no test sees another test's driver.
     */
    AppDriver d;
    /**
     * Root of Robolectric's emulated external storage; every relative path in these tests lies
     * under it.
     */
    final File sd = Environment.getExternalStorageDirectory();
    final FileService files = services.getFileService();

    @Before public void setUp() {
        d = new AppDriver();
    }

    /** Each kind of export names the file it wrote; a missing source, or a photo that does not decode, writes nothing. */
    @Test public void exportNamesTheFileWritten() throws Exception {
        File src = photo("DCIM/r/a.jpg", 160, 120);
        File dir = new File(sd, "out");
        // One export per type into the same folder. The count of 3 below shows each type wrote its
        // own file rather than overwriting another.
        for (MsgType t : new MsgType[] {MsgType.PHOTO, MsgType.VIDEO, MsgType.FILE}) {
            ChatAttachment a = attachment(src);
            a.setType(t);
            // The result pairs a folder with a file name; joined, they must name a regular file.
            Pair<File, String> saved = files.saveAttachment(d.app(), a, dir);
            assertTrue(t + " " + saved, new File(saved.getFirst(), saved.getSecond()).isFile());
        }
        assertEquals(3, dir.list().length);
        // A source file that does not exist yields null.
        assertNull(files.saveAttachment(d.app(), attachment(new File(sd, "DCIM/r/none.jpg")), dir));
        File text = new File(sd, "DCIM/r/text.jpg");
        // Text bytes under a .jpg name: the extension alone is not enough, the photo must decode.
        java.nio.file.Files.write(text.toPath(), "not a photo".getBytes());
        assertNull(files.saveAttachment(d.app(), attachment(text), dir));
        // Still 3, so the two failing calls left no partial file behind.
        assertEquals(3, dir.list().length);
    }

    /** Compressed files are listed from the table asked for. */
    @Test public void compressedFilesComeFromTheTableAskedFor() {
        SqliteRecordDao dao = new SqliteRecordDao();
        // The row goes into PHOTO_COMPRESS only, so listing ANNEX_PIC must come back empty.
        dao.insertRecord(BralarexTable.PHOTO_COMPRESS, new File(sd, "DCIM/c.jpg").getPath(), 900_000, 100_000);
        assertEquals(1, dao.listCompressedFiles(BralarexTable.PHOTO_COMPRESS).size());
        assertTrue(dao.listCompressedFiles(BralarexTable.ANNEX_PIC).isEmpty());
    }

    /** Export needs more than 1.2 times the photos' size free; with less, the screen says so and writes nothing. */
    @Test public void freeSpaceCheck() throws Exception {
        File f = new File(sd, "DCIM/s/a.jpg");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Five 4096-byte blocks, 20480 bytes; 1.2 times that is 24576, the threshold the two
            // free sizes below straddle.
            o.write(new byte[5 * 4096]);
        }
        List<ChatAttachment> one = Collections.singletonList(attachment(f));
        // 6 × 4096 = 24576 is not more than 24576, so checkSpace returns a message. 7 × 4096 =
        // 28672 passes, and checkSpace returns null.
        AppDriver.freeSpace(6 * 4096);
        assertNotNull(files.checkSpace(one));
        AppDriver.freeSpace(7 * 4096);
        assertNull(files.checkSpace(one));

        // With no free space at all, the export screen itself must refuse.
        AppDriver.freeSpace(0);
        // Hands the export screen one decodable photo, so a refusal comes from the space check and
        // not from an empty list.
        files.saveExportFiles(Collections.singletonList(new ScanFile(ScanPath.SDCARD, photo("DCIM/s/b.jpg", 160, 120))));
        d.launch(AnnexExportAct.class, extras("type", AnnexType.PHOTO));
        d.idle(600);
        d.permissions(true);
        assertTrue(d.dump(), d.shows("Not enough space"));
        File out = new File(sd, "photos");
        // The output folder may be absent or empty, but it must hold no file.
        assertTrue(!out.exists() || out.list().length == 0);
    }

    /**
     * Extras as PhotoDetailAct is opened here: the file under "data", the PHOTO permission type
     * and FAST mode.
     */
    private Intent detailExtras(ScanFile f) {
        return new Intent().putExtra("data", f).putExtra("type", ZsxPermission.PHOTO).putExtra("mode", ScanMode.FAST);
    }

    /** The detail screen's recover: a VIP is checked with the licence server, which refuses, so it ends at the purchase. */
    @Test public void vipRecoverAsksTheLicenceServer() throws Exception {
        // With VIP set, the watermark still shows; VIP alone does not skip the licence check.
        services.getConfigDao().setVip(true);
        d.launch(PhotoDetailAct.class, detailExtras(new ScanFile(ScanPath.CAMERA, photo("DCIM/Camera/v.jpg", 160, 120))));
        assertEquals(View.VISIBLE, d.top(PhotoDetailAct.class).waterView.getVisibility());
        d.idle(500);
        // Read after the screen has settled, so only the tap's request is counted.
        long asked = licenceRequests();
        d.tap("To recover");
        assertTrue(d.waitFor(() -> d.top() instanceof BuyAnnexVipAct, 5000));
        // Exactly one more request: the tap asked the server once, and its refusal led to
        // BuyAnnexVipAct.
        assertEquals(asked + 1, licenceRequests());
    }

    /** A photo of the free group shows and exports with no licence or VIP check. */
    @Test public void freeGroupPhotoExportsUnchecked() throws Exception {
        ScanFile f = new ScanFile(ScanPath.CAMERA, photo("DCIM/Camera/f.jpg", 160, 120));
        long asked = licenceRequests();
        // The free group holds this very file, with empty strings for its other fields.
        d.launch(PhotoDetailAct.class, detailExtras(f).putExtra("freeGroupAnnexs", new GroupAnnexs("", new ArrayList<>(Collections.singletonList(f)), "", false)));
        assertEquals(View.GONE, d.top(PhotoDetailAct.class).waterView.getVisibility());
        d.tap("To recover");
        assertTrue(d.waitFor(() -> d.top() instanceof AnnexExportAct, 3000));
        // The count is unchanged, so no licence request was made on this path.
        assertEquals(asked, licenceRequests());
    }

    /** Licensed: no watermark, the photo exports, and the scan screen learns it was recovered. */
    @Test public void licensedRecoverMarksTheScannedPhoto() throws Exception {
        // The same licensed flag, in the package-name-plus-_preference file, that
        // ScanJobsTest.licensed writes.
        d.app().getSharedPreferences(d.app().getPackageName() + "_preference", Context.MODE_PRIVATE).edit().putBoolean("licensed", true).commit();
        services.getConfigDao().setNeedFeedback(false);
        File f = photo("DCIM/Camera/l.jpg", 160, 120);
        AlbumPhotoScanAct scan = (AlbumPhotoScanAct) d.launch(AlbumPhotoScanAct.class, null);
        d.permissions(true);
        // Grid cells show each file's size, so the size text is how the test finds and taps this
        // photo.
        assertTrue(d.waitFor(() -> d.shows(size(f)), 8000));
        d.tap(size(f));
        PhotoDetailAct detail = d.top(PhotoDetailAct.class);
        assertEquals(View.GONE, detail.waterView.getVisibility());
        d.tap("To recover");
        // Idle first, so the export screen has made its permission request before it is answered.
        d.idle(600);
        d.permissions(true);
        assertTrue(d.waitFor(() -> d.shows("1 of 1 exported"), 5000));
        // Leaving the export returns to the detail screen, which must then have set RESULT_OK with
        // the photo's path under imgPath.
        d.back();
        assertTrue(d.waitFor(() -> d.top() == detail, 3000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
        assertEquals(f.getPath(), Shadows.shadowOf(detail).getResultIntent().getStringExtra("imgPath"));
        d.back();
        // Back on the scan screen, the detail's result must have reached the photo's grid cell.
        assertTrue(d.waitFor(() -> d.top() == scan, 3000));
        // the cell's "recovered" badge
        assertEquals(View.VISIBLE, ((ViewGroup) d.view(size(f)).getParent()).getChildAt(1).getVisibility());
    }
}
