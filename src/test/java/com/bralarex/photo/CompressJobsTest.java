package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import app.api.internal.SqliteRecordDao;
import app.storage.FileUtilsKtKt;
import com.bralarex.zhuoshixiong.bo.BralarexTable;
import com.bralarex.zhuoshixiong.bo.CompressedFile;
import com.bralarex.zhuoshixiong.bo.GroupAnnexs;
import com.bralarex.zhuoshixiong.bo.ScanFile;
import com.bralarex.zhuoshixiong.ui.activity.CompressPhotoAct;
import com.bralarex.zhuoshixiong.ui.activity.CompressPreviewAct;
import com.bralarex.zhuoshixiong.ui.activity.CompressedPhotoAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailNewAct;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Compress photos, the compress preview and the compressed list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CompressJobsTest {
    private static final String DAY = "2024-01-10 12:00";
    private final AppDriver d = new AppDriver();

    @BeforeClass
    public static void backend() {
        AppDriver.startBackend();
    }

    /** A small real JPEG padded after its end marker (as cameras append data) to the given size. */
    private static File photo(String rel, int bytes, String date) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff000000 | bytes);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        Files.write(f.toPath(), Arrays.copyOf(o.toByteArray(), bytes));
        f.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime());
        return f;
    }

    /** A camera-like 2000×1500 JPEG at quality 90: soft shading and sensor grain; grain 24 gives about 850 KB. */
    private static File camera(String rel, int grain) throws Exception {
        Random r = new Random(grain);
        int[] px = new int[2000 * 1500];
        for (int i = 0; i < px.length; i++) {
            int v = (int) (100 + 60 * Math.sin(i % 2000 / 90.0) * Math.cos(i / 2000 / 70.0)) + r.nextInt(grain);
            px[i] = 0xff000000 | (v + 30) << 16 | (v + 10) << 8 | v;
        }
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, 2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    private static String size(long n) {
        return FileUtilsKtKt.formatSizeOf(n, 1);
    }

    private static List<CompressedFile> rows() {
        return new SqliteRecordDao().listCompressedFiles(BralarexTable.PHOTO_COMPRESS);
    }

    // Test names stay clear of "Camera": the storage folder is named after the test, and the
    // screen takes every path holding "Camera" (the vivo folder name) for a camera photo.

    /** Opens the screen as a user does: grants storage, waits for the list, closes the overlay. */
    private CompressPhotoAct open(boolean photos) {
        d.launch(CompressPhotoAct.class, null);
        d.permissions(true);
        assertTrue(d.dump(), d.waitFor(() -> d.shows(photos ? "去压缩照片" : "暂无可压缩的照片"), 8000));
        if (photos) d.tap("去压缩照片");
        return d.top(CompressPhotoAct.class);
    }

    /** Long-taps the photo of that size and waits on the preview until its compressed copy is there. */
    private CompressPreviewAct preview(long bytes) {
        d.longTap(size(bytes));
        CompressPreviewAct p = d.top(CompressPreviewAct.class);
        assertTrue(d.waitFor(() -> p.getCompressedFile() != null, 8000));
        return p;
    }

    private void confirmCompress() {
        d.tap("To compress");
        d.tap("确定");
    }

    // The throttled toggles drop a second tap within 500 ms.
    private void tapAgain(String key) throws InterruptedException {
        Thread.sleep(600);
        d.tap(key);
    }

    @Test
    public void compressesAlbumPhotosOver500KbAndShowsTheSavedSpace() throws Exception {
        File a = camera("DCIM/Camera/a.jpg", 24);
        long a0 = a.length();
        File b = photo("DCIM/Camera/b.jpg", 512_001, DAY);
        photo("DCIM/Camera/edge.jpg", 512_000, DAY);
        photo("DCIM/Camera/small.jpg", 100_000, DAY);
        photo("Pictures/other.jpg", 700_000, DAY);
        CompressPhotoAct act = open(true);
        // All preselected; the others are not over 500 KB, or no camera photo.
        assertEquals(new HashSet<>(Arrays.asList(a, b)),
                act.getSelectedFiles().stream().map(ScanFile::getScanFile).collect(Collectors.toSet()));
        assertTrue(d.dump(), d.shows(size(a0)) && d.shows("取消") && !d.shows(size(700_000)));

        confirmCompress();
        assertTrue(d.waitFor(() -> d.find("Stop compression") == null, 8000));
        long saved = a0 - a.length() + 512_001 - b.length();
        // Sampled down by its long side, the camera photo comes out smaller even at quality 100.
        assertTrue(a.length() < a0 && b.length() < 512_001);
        assertTrue(d.dump(), d.shows("Saved " + size(saved) + " of space for you"));

        d.back();
        d.top(CompressedPhotoAct.class);
        assertTrue(d.dump(), d.shows("已累计节省空间" + size(saved)) && d.shows("已压缩(2)"));
        assertEquals(2, rows().size());
        d.back();
        // Compressed photos are now small, so the reloaded list is empty.
        assertTrue(d.waitFor(() -> d.shows("暂无可压缩的照片"), 8000));
    }

    @Test
    public void previewCompressesOnePhotoAndRecordsBothSizes() throws Exception {
        File a = camera("DCIM/Camera/a.jpg", 20);
        long a0 = a.length();
        photo("DCIM/Camera/b.jpg", 550_000, DAY);
        open(true);
        CompressPreviewAct p = preview(a0);
        File tmp = p.getCompressedFile();
        long c = tmp.length();
        assertTrue(c < a0 && d.shows("原图" + size(a0)) && d.shows("压缩后" + size(c)));
        assertTrue(d.shows((int) ((a0 - c) / (float) a0 * 100) + "%"));

        d.tap("立即压缩");
        d.top(CompressedPhotoAct.class);
        assertEquals(c, a.length());
        assertFalse(tmp.exists());
        List<CompressedFile> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(new CompressedFile(a.getAbsolutePath(), a0, c), rows.get(0));
        assertTrue(d.shows("已累计节省空间" + size(a0 - c)));

        // Back returns OK through the preview, and the list reloads without the compressed photo.
        d.back();
        d.top(CompressPhotoAct.class);
        assertTrue(d.waitFor(() -> d.shows(size(550_000)), 8000));
        assertFalse(d.shows(size(c)));
    }

    @Test
    public void backFromPreviewKeepsTheOriginalAndDeletesTheCopy() throws Exception {
        File a = photo("DCIM/Camera/a.jpg", 600_000, DAY);
        open(true);
        CompressPreviewAct p = preview(600_000);
        d.back();
        d.top(CompressPhotoAct.class);
        assertFalse(p.getCompressedFile().exists());
        assertEquals(600_000, a.length());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void previewKeepsTheOriginalWhenTheCopyFails() throws Exception {
        File a = photo("DCIM/Camera/a.jpg", 600_000, DAY);
        open(true);
        CompressPreviewAct p = preview(600_000);
        // The compressed output is gone from the storage root, so nothing can be copied over.
        p.getCompressedFile().delete();
        d.tap("立即压缩");
        d.top(CompressedPhotoAct.class);
        assertEquals(600_000, a.length());
        assertEquals(Arrays.asList("a.jpg"), Arrays.asList(a.getParentFile().list()));
    }

    @Test
    public void compressedListShowsRecordsTotalAndOpensTheViewer() throws Exception {
        File a = photo("DCIM/Camera/a.jpg", 100_000, DAY);
        new SqliteRecordDao().insertRecord(BralarexTable.PHOTO_COMPRESS, a.getAbsolutePath(), 900_000, 100_000);
        // A record whose photo is gone is not listed but still counts in the total.
        new SqliteRecordDao().insertRecord(BralarexTable.PHOTO_COMPRESS, "/gone.jpg", 300_000, 100_000);
        open(false);
        d.tap("已压缩");
        d.top(CompressedPhotoAct.class);
        assertTrue(d.dump(), d.shows("已压缩(1)") && d.shows("已累计节省空间" + size(1_000_000)));
        d.tap(size(100_000));
        assertEquals(a, d.top(PhotoDetailNewAct.class).getImageFile());
    }

    @Test
    public void compressedListWithoutRecordsSaysSo() {
        open(false);
        d.tap("已压缩");
        d.top(CompressedPhotoAct.class);
        assertTrue(d.shows("您尚未压缩照片") && d.shows("已压缩(0)"));
    }

    @Test
    public void groupsByDayNewestFirstInRowsOfFourAndSelects() throws Exception {
        // "May 1,2023" sorts after "Jan 10,2024" as text; by date it comes second.
        for (int i = 0; i < 5; i++) photo("DCIM/Camera/old" + i + ".jpg", 520_000 + i * 10_000, "2023-05-01 12:00");
        File newest = photo("DCIM/Camera/new.jpg", 530_500, DAY);
        CompressPhotoAct act = open(true);
        List<String> titles = new ArrayList<>();
        List<Long> sizes = new ArrayList<>();
        for (GroupAnnexs g : act.getAdapter().getSourceData()) {
            titles.add(g.getTitle());
            for (ScanFile f : g.getChildren()) sizes.add(f.getSize());
        }
        assertEquals(Arrays.asList("Jan 10,2024", "May 1,2023", ""), titles);
        assertEquals(Arrays.asList(530_500L, 560_000L, 550_000L, 540_000L, 530_000L, 520_000L), sizes);
        assertEquals(6, act.getSelectedFiles().size());

        d.tap(size(560_000));
        assertTrue(d.shows("全选") && d.shows("选择"));
        assertEquals(5, act.getSelectedFiles().size());
        d.tap("全选");
        assertEquals(6, act.getSelectedFiles().size());
        tapAgain("取消");
        assertTrue(act.getSelectedFiles().isEmpty());
        assertFalse(d.view("To compress").isEnabled());
        d.tap("选择"); // the newest day's group
        assertEquals(1, act.getSelectedFiles().size());

        confirmCompress();
        assertTrue(d.waitFor(() -> d.find("Stop compression") == null, 8000));
        assertEquals(1, rows().size());
        assertEquals(newest.getAbsolutePath(), rows().get(0).getImgPath());
    }

    @Test
    public void stopEndsTheRunAndClosesTheDialog() throws Exception {
        File[] f = new File[3];
        // Big enough in pixels that Stop comes before the last one is done.
        for (int i = 0; i < 3; i++) f[i] = camera("DCIM/Camera/p" + i + ".jpg", 20 + i * 4);
        open(true);
        d.tap("To compress");
        d.view("确定").performClick();
        d.view("Stop compression").performClick();
        assertTrue(d.dump(), d.waitFor(() -> d.top() instanceof CompressedPhotoAct, 8000));
        List<File> kept = new ArrayList<>();
        for (File x : f) if (x.length() > 512_000) kept.add(x);
        assertFalse(kept.isEmpty());
        assertEquals(3 - kept.size(), rows().size());
        // The photos left uncompressed are listed again.
        d.back();
        assertTrue(d.waitFor(() -> d.shows(size(kept.get(0).length())), 8000));
    }
}
