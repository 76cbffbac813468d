package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.widget.ListView;
import app.annex.holder.AnnexHolder;
import app.api.FileService;
import app.api.ScanRecordStore;
import app.cache.AnnexCacheEngine;
import app.cache.AnnexStoreEngine;
import com.bralarex.photo.ui.activity.AnnexExportAct;
import com.bralarex.photo.ui.activity.BuyAnnexVipAct;
import com.bralarex.photo.ui.activity.HomeAct;
import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord;
import com.bralarex.zhuoshixiong.bo.AnnexType;
import com.bralarex.zhuoshixiong.bo.BralarexTable;
import com.bralarex.zhuoshixiong.bo.FileScanResult;
import com.bralarex.zhuoshixiong.bo.FileScanTask;
import com.bralarex.zhuoshixiong.bo.PhotoType;
import com.bralarex.zhuoshixiong.bo.PhotoVipType;
import com.bralarex.zhuoshixiong.bo.PicScaningProgress;
import com.bralarex.zhuoshixiong.bo.ScanFile;
import com.bralarex.zhuoshixiong.bo.ScanFileLighter;
import com.bralarex.zhuoshixiong.bo.ScanMode;
import com.bralarex.zhuoshixiong.bo.ScanPath;
import com.bralarex.zhuoshixiong.bo.ScanRecord;
import com.bralarex.zhuoshixiong.bo.SourceFunCode;
import com.bralarex.zhuoshixiong.bo.ZsxPermission;
import com.bralarex.zhuoshixiong.ui.activity.AlbumPhotoScanAct;
import com.bralarex.zhuoshixiong.ui.activity.BasePhotoScanActNew;
import com.bralarex.zhuoshixiong.ui.activity.BaseScanFileAct;
import com.bralarex.zhuoshixiong.ui.activity.CommonPhotoScanAct;
import com.bralarex.zhuoshixiong.ui.activity.HDCameraPhotoScanAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailAct;
import com.bralarex.zhuoshixiong.ui.service.FileSearchService;
import com.quanelia.klib.ui.adapter.KAdapter;
import com.quanelia.klib.ui.adapter.KHolder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The photo scans (engines, service, deep scan, result screens, history, records). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScanJobsTest {
    @BeforeClass
    public static void backend() {
        AppDriver.startBackend();
    }

    private final Random random = new Random(7);

    /** Each test starts from empty storage: Robolectric may hand the next test the same folder. */
    @org.junit.Before
    public void emptyStorage() {
        File[] left = Environment.getExternalStorageDirectory().listFiles();
        if (left != null) for (File f : left) kotlin.io.FilesKt.deleteRecursively(f);
    }

    // ---- photos on storage ----

    static File ext(String rel) {
        return new File(Environment.getExternalStorageDirectory(), rel);
    }

    /** A photo of 8×8-pixel blocks with light noise: big enough as JPEG, stable under re-encoding. */
    Bitmap picture(int px) {
        Bitmap b = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        int[] blocks = new int[(px / 8 + 1) * (px / 8 + 1)];
        for (int i = 0; i < blocks.length; i++) blocks[i] = random.nextInt(200);
        for (int y = 0; y < px; y++)
            for (int x = 0; x < px; x++) {
                int v = blocks[(y / 8) * (px / 8 + 1) + x / 8] + random.nextInt(40);
                b.setPixel(x, y, 0xff000000 | v << 16 | (255 - v) << 8 | v / 2);
            }
        return b;
    }

    static byte[] bytes(Bitmap b, Bitmap.CompressFormat f) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(f, 100, o);
        return o.toByteArray();
    }

    static File put(String rel, byte[]... parts) throws Exception {
        File f = ext(rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), concat(parts));
        return f;
    }

    byte[] jpeg() {
        return bytes(picture(32), Bitmap.CompressFormat.JPEG);
    }

    static final byte[] CACHE_MAGIC = {0x10, (byte) 0x85, 0x24, (byte) 0xbd};

    /** A gallery blob cache: records of a 20-byte header (length at 16) and key text + image. */
    byte[] blobCache(int images) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(CACHE_MAGIC);
        for (int i = 0; i < images; i++) {
            byte[] blob = concat(("key" + i).getBytes(), jpeg());
            o.write(ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(16, blob.length).array());
            o.write(blob);
        }
        return o.toByteArray();
    }

    static byte[] concat(byte[]... parts) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.write(p);
        return o.toByteArray();
    }

    /** Photos where each scan looks, and where none should. */
    void storage() throws Exception {
        put("DCIM/Camera/IMG_1.jpg", jpeg());
        put("DCIM/Camera/IMG_2.png", bytes(picture(24), Bitmap.CompressFormat.PNG));
        put("DCIM/Camera/tiny.jpg", bytes(picture(4), Bitmap.CompressFormat.JPEG)); // under the 1 KB limit
        String cache = "Android/data/com.android.gallery3d/cache/";
        put(cache + "thumb_1", jpeg()); // a photo without a name
        put(cache + "pic.0", new byte[] {1, 2}, bytes(picture(32), Bitmap.CompressFormat.PNG));
        put(cache + "imgcache.0", blobCache(2));
        put("tencent/MicroMsg/u1/image2/chat.jpg", jpeg());
        put("tencent/MicroMsg/u1/sns/moment.jpg", jpeg());
        put("tencent/MobileQQ/head/face.png", bytes(picture(24), Bitmap.CompressFormat.PNG));
        put("Pictures/Screenshots/shot.png", bytes(picture(24), Bitmap.CompressFormat.PNG));
        put("tphfgj-export/done.jpg", jpeg());
    }

    // ---- reading the screens ----

    @SuppressWarnings("unchecked")
    static List<ScanFile> shown(BaseScanFileAct act) {
        KAdapter<ScanFile, ?> a = act.getListView().getAdapter();
        return a == null ? new ArrayList<>() : (List<ScanFile>) a.getSourceData();
    }

    /** The sorted names of the files, a cache's record offset shown as N. */
    static String names(List<ScanFile> files) {
        List<String> s = new ArrayList<>();
        for (ScanFile f : files) s.add(f.getScanFile().getName().replaceAll("\\.0_\\d+\\.jpg$", ".0_N.jpg"));
        java.util.Collections.sort(s);
        return s.toString();
    }

    static String title(BaseScanFileAct act) {
        return String.valueOf(act.getNavView().getTitle());
    }

    /** Waits until the scan of the result screen on top has reached 100 %. */
    static <T extends BaseScanFileAct> T scanned(AppDriver d, Class<T> cls) {
        assertTrue(d.dump(), d.waitFor(() -> cls.isInstance(d.top()) && title((T) d.top()).endsWith(")"), 30000));
        d.idle(300);
        return d.top(cls);
    }

    /** Answers the storage permission request once the screen on top has made it. */
    static void permit(AppDriver d, boolean grant) {
        assertTrue(d.waitFor(() -> Shadows.shadowOf(d.top()).getLastRequestedPermission() != null, 10000));
        d.permissions(grant);
    }

    /** The licence state the licence server would have set; only tests set it. */
    static void licensed(boolean on) {
        android.app.Application a = org.robolectric.RuntimeEnvironment.getApplication();
        a.getSharedPreferences(a.getPackageName() + "_preference", 0).edit().putBoolean("licensed", on).commit();
    }

    // ---- jobs ----

    /** Home → Free Scan → album: camera photos and gallery caches, small files dropped, a tap opens the detail. */
    @Test
    public void quickAlbumScanFromHome() throws Exception {
        storage();
        File done = put("DCIM/restored.jpg", jpeg());
        dao().saveAnnexRecords(BralarexTable.ANNEX_PIC, Arrays.asList(new AnnexRestoreRecord(ext("DCIM/Camera/IMG_1.jpg").getPath(), done.getPath(), "")));
        AppDriver d = new AppDriver();
        d.launch();
        d.idle(2500);
        d.tap("Free Scan");
        d.tap("Album recovery");
        permit(d, false);
        assertTrue(d.shows("权限操作失败"));
        assertNull(Shadows.shadowOf(d.app()).peekNextStartedService());
        d.tap("去设置");
        d.back();
        d.top(HomeAct.class);
        d.tap("Free Scan");
        d.tap("Album recovery");
        permit(d, true);
        AlbumPhotoScanAct act = scanned(d, AlbumPhotoScanAct.class);
        List<ScanFile> files = shown(act);
        // Camera photos as they are; the blob cache's two images, the 01 02 file and the nameless
        // cache photo come out of their caches; tiny.jpg is under the size limit; WeChat, QQ and
        // screenshots are not album folders.
        assertEquals("[IMG_1.jpg, IMG_2.png, imgcache.0_N.jpg, imgcache.0_N.jpg, pic.jpg, thumb_1]", names(files));
        assertEquals("All pictures(6)", title(act));
        for (ScanFile f : files) assertEquals(f.getScanFile().getName().equals("IMG_1.jpg"), f.getRestored(null));

        RecyclerView rv = act.getListView().recyclerView;
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        d.idle(300);
        Activity detail = d.top(PhotoDetailAct.class);
        assertEquals(files.get(0), detail.getIntent().getSerializableExtra("data"));
        // This build is the overseas package, whose album scan asks for PHOTO_DEL.
        assertEquals(ZsxPermission.PHOTO_DEL, detail.getIntent().getSerializableExtra("type"));
        assertEquals(ScanMode.FAST, detail.getIntent().getSerializableExtra("mode"));
        d.back();
        d.back();
        // The screen's extracted cache photos go with it.
        assertFalse(new File(d.app().getCacheDir(), "imgCache").exists());
    }

    /** Home → Free Scan → deep: album folders and caches, merged with the gallery index, a cache copy dropped. */
    @Test
    public void deepScanFromHomeMergesGalleryIndexWithoutDuplicates() throws Exception {
        storage();
        Bitmap shot = picture(32);
        put("Pictures/Screenshots/shot.png", bytes(shot, Bitmap.CompressFormat.PNG));
        put("Android/data/com.android.gallery3d/cache/shot_copy", bytes(shot, Bitmap.CompressFormat.PNG));
        AppDriver d = new AppDriver();
        d.launch();
        d.idle(2500);
        d.tap("Free Scan");
        d.tap("Deep recovery");
        permit(d, true);
        AlbumPhotoScanAct act = scanned(d, AlbumPhotoScanAct.class);
        assertEquals(SourceFunCode.PHOTO_ALBUM.getCode(), act.getIntent().getIntExtra("sourceFunCode", 0));
        // The index adds shot.png and tiny.jpg (it knows no size limit) but not the WeChat, QQ and
        // export folders; shot_copy is the same picture as shot.png.
        List<ScanFile> files = shown(act);
        assertEquals("[IMG_1.jpg, IMG_2.png, imgcache.0_N.jpg, imgcache.0_N.jpg, pic.jpg, shot.png, thumb_1, tiny.jpg]", names(files));
        List<ScanFile> album = new ArrayList<>();
        for (ScanFile f : files) if (f.isFromSystemAlbum()) album.add(f);
        assertEquals("[shot.png, tiny.jpg]", names(album));
    }

    /** Opened as the scan notification opens it: unlicensed, the history comes first; a fresh scan is saved. */
    @Test
    public void recoveryScanHistoryListsSavedScansNewestFirst() throws Exception {
        put("tencent/MicroMsg/u1/image2/chat.jpg", jpeg());
        put("Download/a.png", bytes(picture(24), Bitmap.CompressFormat.PNG));
        put("DCIM/Camera/IMG_1.jpg", jpeg());
        AppDriver d = new AppDriver();
        d.launch(BasePhotoScanActNew.class, null);
        d.idle(300);
        // No saved scan: the history closes at once and the scan runs.
        permit(d, true);
        assertTrue(d.waitFor(() -> dao().getScanRecords().size() == 1, 30000));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(d.app().getDatabasePath("Bralarex.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO SCAN_RECORD VALUES (?, ?, ?)", new Object[] {"old", "20200101080000", 3});
        db.close();

        d.launch(BasePhotoScanActNew.class, null);
        d.idle(300);
        ListView list = (ListView) d.view("#mListView_backups");
        assertEquals(2, list.getCount());
        assertEquals("old", ((ScanRecord) list.getItemAtPosition(1)).getUnionKey());
        assertTrue(d.shows("2020/01/01  08:00:00"));
        ArrayList<PhotoType> before = fileService().getPhotoTypes();
        d.tap(new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss").format(((ScanRecord) list.getItemAtPosition(0)).getScanDate()));
        // The picked scan's photos are loaded, not scanned again.
        assertTrue(d.waitFor(() -> fileService().getPhotoTypes() != before, 10000));
        ArrayList<PhotoType> types = fileService().getPhotoTypes();
        assertEquals("[chat.jpg]", names(types.get(0).getItems().get(0).getImgs()));
        assertEquals("[a.png]", names(types.get(2).getItems().get(0).getImgs()));
        assertEquals(2, dao().getScanRecords().size());

        // Back cancels the history: a new scan runs and is saved.
        d.launch(BasePhotoScanActNew.class, null);
        d.idle(300);
        d.back();
        assertTrue(d.waitFor(() -> dao().getScanRecords().size() == 3, 30000));
    }

    /** Recovery mode: a picked history record's photos are listed on the result page. */
    @Test
    public void pickedHistoryRecordIsListed() throws Exception {
        List<ScanFileLighter> l = Arrays.asList(new ScanFileLighter(ScanPath.WECHAT, put("tencent/MicroMsg/u1/image2/chat.jpg", jpeg()).getPath()));
        dao().saveScanFiles(fileService().encodeScanFiles(l), l);
        put("DCIM/Camera/IMG_1.jpg", jpeg()); // not in the record
        AppDriver d = new AppDriver();
        d.launch(BasePhotoScanActNew.class, null);
        d.idle(300);
        d.tap(new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss").format(dao().getScanRecords().get(0).getScanDate()));
        assertEquals("[chat.jpg]", names(shown(scanned(d, CommonPhotoScanAct.class))));
    }

    /** WeChat, QQ, then the rest of the storage but the camera, screenshot and export folders; grouped and filtered by source. */
    @Test
    public void commonScanGroupsBySourceAndKeepsExcludedFoldersOut() throws Exception {
        storage();
        AppDriver d = new AppDriver();
        d.launch(CommonPhotoScanAct.class, null);
        permit(d, true);
        CommonPhotoScanAct act = scanned(d, CommonPhotoScanAct.class);
        // Each once: the storage pass skips the WeChat and QQ folders scanned before it.
        assertEquals("[chat.jpg, face.png, moment.jpg, thumb_1]", names(shown(act)));
        d.tap("All");
        for (String g : new String[] {"All(4)", "微信·聊天(1)", "微信·朋友圈(1)", "QQ·头像(1)", "其它照片·其它(1)"}) assertTrue(g, d.shows(g));
        d.tap("QQ·头像(1)");
        assertEquals("[face.png]", names(shown(act)));
        d.tap("QQ·头像(1)");
        d.tap("All(4)");
        d.tap("All photos");
        d.tap(ScanPath.WECHAT.getDescritp());
        assertEquals("[chat.jpg, moment.jpg]", names(shown(act)));
        assertEquals("All pictures(2)", title(act));
    }

    /** Age and size filters, then the selection goes to the purchase page, or, licensed, to the export. */
    @Test
    public void resultFiltersAndExportOfTheSelection() throws Exception {
        storage();
        long day = 24 * 3600 * 1000L;
        ext("tencent/MicroMsg/u1/image2/chat.jpg").setLastModified(System.currentTimeMillis() - 400 * day);
        ext("tencent/MicroMsg/u1/sns/moment.jpg").setLastModified(System.currentTimeMillis() - 100 * day);
        AppDriver d = new AppDriver();
        d.launch(CommonPhotoScanAct.class, null);
        permit(d, true);
        CommonPhotoScanAct act = scanned(d, CommonPhotoScanAct.class);
        d.tap("Time");
        d.tap("一年前");
        assertEquals("[chat.jpg]", names(shown(act)));
        d.tap("一年前");
        d.tap("三到六个月");
        assertEquals("[moment.jpg]", names(shown(act)));
        d.tap("三到六个月");
        d.tap("All");
        d.tap("Size");
        d.tap("大于1MB");
        assertTrue(shown(act).isEmpty());
        assertTrue(d.shows("No photos found"));
        d.tap("大于1MB");
        d.tap("小于10KB");
        assertEquals(4, shown(act).size());

        RecyclerView rv = act.getListView().recyclerView;
        ((AnnexHolder) ((KHolder<?>) rv.findViewHolderForAdapterPosition(1)).getBo()).selectView.performClick();
        d.idle(300);
        assertEquals("已选择数量:1", title(act));
        ScanFile picked = shown(act).get(1);
        d.tap("To recover");
        assertEquals(PhotoVipType.NORMAL, d.top(BuyAnnexVipAct.class).getIntent().getSerializableExtra("data"));
        d.back();
        d.tap("Submit"); // leaving the purchase page asks once why
        licensed(true);
        try {
            d.top(CommonPhotoScanAct.class);
            d.tap("To recover");
            AnnexExportAct export = d.top(AnnexExportAct.class);
            assertEquals(AnnexType.PHOTO, export.getIntent().getSerializableExtra("type"));
            assertEquals(Arrays.asList(picked), export.getExportFiles());
        } finally {
            licensed(false);
        }
    }

    /** The HD camera scan splices a tile cache's tiles into one photo; the same bytes under another name are no tile cache. */
    @Test
    public void hdCameraScanSplicesTileCache() throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(CACHE_MAGIC);
        for (int x = 0; x < 64; x += 32) {
            o.write(new byte[20]);
            o.write(("photoA+1600000000+" + x + "+0+0+64+32").getBytes());
            o.write(jpeg());
        }
        put("Android/data/com.sec.android.gallery3d/cache/tilecache.0", o.toByteArray());
        put("Android/data/com.sec.android.gallery3d/cache/imgcache.0", o.toByteArray());
        AppDriver d = new AppDriver();
        d.launch(HDCameraPhotoScanAct.class, null);
        permit(d, true);
        HDCameraPhotoScanAct act = scanned(d, HDCameraPhotoScanAct.class);
        List<ScanFile> files = shown(act);
        assertEquals("[photoA.jpg]", names(files));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files.get(0).getScanFile().getPath(), size);
        assertEquals(64 + "x" + 32, size.outWidth + "x" + size.outHeight);
        assertEquals(1600000000000L, files.get(0).getScanFile().lastModified());
    }

    /** A tile whose JPEG end marker starts in the last two bytes of a 2048-byte read is still cut there, so both tiles splice. */
    @Test
    public void hdCameraScanFindsEndMarkerAtReadEdge() throws Exception {
        byte[] tile = jpeg();
        // A comment segment after the start marker pads the tile to 2048 bytes, putting FF D9 at 2046.
        int pad = 2048 - tile.length - 4;
        byte[] padded = concat(Arrays.copyOf(tile, 2), new byte[] {(byte) 0xFF, (byte) 0xFE, (byte) ((pad + 2) >> 8), (byte) (pad + 2)},
            new byte[pad], Arrays.copyOfRange(tile, 2, tile.length));
        put("Android/data/com.sec.android.gallery3d/cache/tilecache.0", CACHE_MAGIC,
            new byte[20], "photoA+1600000000+0+0+0+64+32".getBytes(), padded,
            new byte[20], "photoA+1600000000+32+0+0+64+32".getBytes(), jpeg());
        AppDriver d = new AppDriver();
        d.launch(HDCameraPhotoScanAct.class, null);
        permit(d, true);
        assertEquals("[photoA.jpg]", names(shown(scanned(d, HDCameraPhotoScanAct.class))));
    }

    // ---- the rules the scans rest on ----

    /** The service: hits in batches of at most 9, the last at 100 %; small and voice files dropped; no task, no scan. */
    @Test
    public void scanServiceBatchesHitsAndDropsSmallAndVoiceFiles() throws Exception {
        for (int i = 0; i < 11; i++) put("DCIM/Camera/p" + i + ".jpg", jpeg());
        put("DCIM/Camera/small.jpg", bytes(picture(4), Bitmap.CompressFormat.JPEG));
        put("DCIM/Camera/voice.amr", jpeg());
        AppDriver d = new AppDriver();
        List<FileScanResult> results = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                if (i.getAction().equals(FileSearchService.Companion.getScanPathAction())) paths.add(i.getStringExtra("extra"));
                else results.add((FileScanResult) i.getSerializableExtra("extra"));
            }
        };
        d.app().registerReceiver(receiver, new IntentFilter(FileSearchService.Companion.getScanResultAction()));
        d.app().registerReceiver(receiver, new IntentFilter(FileSearchService.Companion.getScanPathAction()));
        Intent service = new Intent(d.app(), FileSearchService.class);
        d.app().startService(service);
        d.idle(1000);
        assertTrue(results.isEmpty());

        FileScanTask task = new FileScanTask(AnnexType.PHOTO, new ScanPath[] {ScanPath.CAMERA}, null, new ScanPath[0]);
        task.setMatcher(Arrays.asList(new AnnexStoreEngine(AnnexType.PHOTO), new AnnexCacheEngine(AnnexType.PHOTO)));
        task.setSizeLimit(1024);
        d.app().startService(service.putExtra("extra", task));
        assertTrue(d.waitFor(() -> results.size() == 2, 20000));
        NotificationManager nm = (NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
        assertTrue(paths.contains(ext("DCIM/Camera/small.jpg").getPath()));
        assertEquals(9, results.get(0).getImgs().size());
        assertTrue(results.get(0).getProgress() < 1);
        assertEquals(2, results.get(1).getImgs().size());
        assertEquals(1.0, results.get(1).getProgress(), 0);
        List<ScanFile> hits = new ArrayList<>();
        for (FileScanResult r : results) for (kotlin.Pair<File, Boolean> p : r.getImgs()) hits.add(new ScanFile(r.getParentPath(), p.getFirst()));
        assertEquals("[p0.jpg, p1.jpg, p10.jpg, p2.jpg, p3.jpg, p4.jpg, p5.jpg, p6.jpg, p7.jpg, p8.jpg, p9.jpg]", names(hits));
    }

    /** Progress: bytes scanned of the total, 0 while the total is unknown, never back, short of 100 % until the end. */
    @Test
    public void scanProgressNeverGoesBackNorReachesTheEnd() throws Exception {
        File f = put("a.jpg", new byte[600]);
        PicScaningProgress p = new PicScaningProgress(2);
        int[] ticks = {0};
        kotlin.jvm.functions.Function0<kotlin.Unit> tick = () -> {
            ticks[0]++;
            return kotlin.Unit.INSTANCE;
        };
        p.scanFile(f);
        p.needFeedBack(tick);
        assertEquals(0.0, p.progress(), 0);
        p.setTotalSize(1000);
        assertEquals(0.6, p.progress(), 1e-9);
        p.setTotalSize(2000);
        assertEquals(0.6, p.progress(), 1e-9);
        p.setTotalSize(500);
        assertEquals(0.999, p.progress(), 1e-9);
        p.scanFile(f);
        p.needFeedBack(tick);
        assertEquals(1, ticks[0]);
    }

    /** A scan paused from its own callback and then stopped ends, instead of waiting for a resume. */
    @Test
    public void stoppingAPausedScanEndsIt() throws Exception {
        put("DCIM/Camera/a.jpg", new byte[10]);
        put("DCIM/Camera/b.jpg", new byte[10]);
        app.api.internal.FileScanner scanner = new app.api.internal.FileScanner();
        FileScanTask task = new FileScanTask(AnnexType.PHOTO, new ScanPath[] {ScanPath.CAMERA}, null, new ScanPath[0]);
        Thread scan = new Thread(() -> scanner.startScan(task, (p, f, r, progress) -> kotlin.Unit.INSTANCE, path -> {
            scanner.setResumed(false);
            return kotlin.Unit.INSTANCE;
        }));
        scan.setDaemon(true);
        scan.start();
        for (int i = 0; i < 500 && scan.getState() != Thread.State.WAITING; i++) Thread.sleep(10);
        scanner.setScanningState(false);
        scan.join(5000);
        assertFalse(scan.isAlive());
    }

    /** Recovery records: kept while the recovered file exists and so does the original, unless it lay in the app's cache. */
    @Test
    public void recoveryRecordsArePrunedWhenTheirFilesAreGone() throws Exception {
        AppDriver d = new AppDriver();
        File origin = put("DCIM/a.jpg", new byte[10]);
        File target = put("photos/a.jpg", new byte[10]);
        String cached = new File(d.app().getCacheDir(), "imgCache/gone.jpg").getPath();
        List<AnnexRestoreRecord> records = Arrays.asList(new AnnexRestoreRecord(origin.getPath(), target.getPath(), ""),
                new AnnexRestoreRecord(ext("DCIM/b.jpg").getPath(), target.getPath(), ""),
                new AnnexRestoreRecord(cached, target.getPath(), ""),
                new AnnexRestoreRecord(ext("DCIM/c.jpg").getPath(), ext("photos/c.jpg").getPath(), ""));
        dao().saveAnnexRecords(BralarexTable.ANNEX_PIC, records);
        List<AnnexRestoreRecord> kept = dao().loadAnnexRecords(BralarexTable.ANNEX_PIC);
        assertEquals(Arrays.asList(origin.getPath(), cached), paths(kept));
        put("DCIM/b.jpg", new byte[10]); // a dropped record is deleted, not just skipped
        assertEquals(Arrays.asList(origin.getPath(), cached), paths(dao().loadAnnexRecords(BralarexTable.ANNEX_PIC)));
        origin.delete();
        assertEquals(Arrays.asList(cached), paths(dao().loadAnnexRecords(BralarexTable.ANNEX_PIC)));
        assertTrue(dao().loadAnnexRecords(BralarexTable.ANNEX_VIDEO).isEmpty());
    }

    static List<String> paths(List<AnnexRestoreRecord> records) {
        List<String> s = new ArrayList<>();
        for (AnnexRestoreRecord r : records) s.add(r.getOrginPath());
        return s;
    }

    static ScanRecordStore dao() {
        return app.api.internal.ServiceLocatorKt.getDbLazy().getValue();
    }

    static FileService fileService() {
        return app.api.internal.ServiceLocatorKt.getFileDaoLazy().getValue();
    }
}
