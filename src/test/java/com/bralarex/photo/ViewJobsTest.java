package com.bralarex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.bralarex.zhuoshixiong.CustomView.SwitchButton;
import com.bralarex.zhuoshixiong.CustomView.WaterMarkView;
import com.bralarex.zhuoshixiong.ui.BaseWebAct;
import com.bralarex.zhuoshixiong.ui.activity.AlbumPhotoScanAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailAct;
import com.bralarex.zhuoshixiong.ui.activity.SessionTimeAct;
import com.bralarex.zhuoshixiong.ui.custom.CalendarView;
import com.bralarex.zhuoshixiong.ui.custom.ImagesShowView;
import com.bralarex.zhuoshixiong.ui.custom.ZSXListView;
import com.quanelia.klib.ui.adapter.HolderBo;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** ZSXListView, the remaining views and the session-time calendar, each in its host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewJobsTest {
    @BeforeClass
    public static void backend() {
        AppDriver.startBackend();
    }

    private static AppDriver albumScan() {
        AppDriver d = new AppDriver();
        d.launch();
        d.idle(2500);
        d.tap("Free Scan");
        d.tap("Album recovery");
        d.permissions(true);
        return d;
    }

    private static RecyclerView list(AppDriver d) {
        return d.top(AlbumPhotoScanAct.class).listView.recyclerView;
    }

    @Test
    public void scanListShowsThePhotosAndOpensTheTappedOneUnderTheWatermark() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (int i = 0; i < 3; i++) jpeg(new File(camera, "p" + i + ".jpg"));
        AppDriver d = albumScan();
        assertTrue(d.waitFor(() -> list(d).getAdapter() != null && list(d).getAdapter().getItemCount() == 3, 8000));
        d.idle(500);
        assertFalse(d.shows("No photos found"));
        list(d).getChildAt(0).performClick();
        d.idle(500);
        WaterMarkView mark = AppDriver.find(d.top(PhotoDetailAct.class).getWindow().getDecorView(), WaterMarkView.class);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("Photo Recovery", mark.text);
    }

    /** A switch made in code, with no attributes, draws and a tap turns it on. */
    @Test
    public void switchMadeInCodeDrawsAndTurnsOnWhenTapped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchButton sw = new SwitchButton(host);
        sw.setAnimate(false);
        sw.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        sw.layout(0, 0, 150, 90);
        sw.performClick();
        assertTrue(sw.checked);
        Bitmap b = Bitmap.createBitmap(150, 90, Bitmap.Config.ARGB_8888);
        sw.draw(new Canvas(b));
        assertEquals(Color.parseColor("#4ebb7f"), b.getPixel(5, 45));
    }

    /** A watermark built as a layout builds it takes its text and icon and is sized to the screen. */
    @Test
    public void watermarkFromALayoutTakesItsTextAndFillsTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WaterMarkView mark = new WaterMarkView(host, Robolectric.buildAttributeSet().build());
        mark.setWatermark("Photo Recovery", 30, 13, com.bralarex.photo.R.drawable.shuiying);
        mark.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(1080, mark.getMeasuredWidth());
        assertTrue(mark.getMeasuredHeight() > 1000);
        mark.layout(0, 0, mark.getMeasuredWidth(), mark.getMeasuredHeight());
        mark.draw(new Canvas(Bitmap.createBitmap(mark.getMeasuredWidth(), mark.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("Photo Recovery", mark.text);
    }

    @Test
    public void scanListWithoutPhotosShowsItsEmptyState() {
        AppDriver d = albumScan();
        assertTrue(d.waitFor(() -> d.shows("No photos found"), 8000));
    }

    /** The default batch loader shows the first 20 at once, then inserts the rest after them. */
    @Test
    public void batchLoaderInsertsTheRestAfterTheFirstTwenty() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZSXListView<Integer, HolderBo> lv = new ZSXListView<>(host, "none");
        lv.setItemConstructor(HolderBo::new);
        lv.initViews();
        host.setContentView(lv);
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < 25; i++) items.add(i);
        lv.showData(items, false);
        AppDriver d = new AppDriver();
        d.idle(2500);
        lv.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.getRecyclerView().layout(0, 0, 1080, 20000);
        assertEquals(25, lv.getRecyclerView().getChildCount());
    }

    @Test
    public void imagesFromThePageShowFullScreenAndTheCloseButtonHidesThem() throws Exception {
        AppDriver d = new AppDriver();
        Bundle extras = new Bundle();
        extras.putString("url", "agreement/privacy");
        BaseWebAct web = (BaseWebAct) d.launch(BaseWebAct.class, DialogJobsTest.withExtras(extras));
        Object js = Shadows.shadowOf(web.getWebView()).getJavascriptInterface("android");
        js.getClass().getMethod("showImage", String[].class, int.class).invoke(js, new String[] {"a.png", "b.png"}, 1);
        d.idle(300);
        ImagesShowView images = web.imagesShowView;
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(2, images.viewPager.getAdapter().getCount());
        assertEquals(1, images.viewPager.getCurrentItem());
        images.getChildAt(1).performClick(); // the X
        d.idle(300);
        assertEquals(View.GONE, images.getVisibility());
    }

    @Test
    public void sessionTimeGroupsTheDatesByMonthAndReturnsATappedOne() {
        long jan5 = at(2024, 0, 5), jan20 = at(2024, 0, 20), mar3 = at(2024, 2, 3);
        Intent i = new Intent().putExtra("dateList", new long[] {mar3, jan5, jan20}).putExtra("selectedTime", mar3);
        AppDriver d = new AppDriver();
        SessionTimeAct act = (SessionTimeAct) d.launch(SessionTimeAct.class, i);
        d.idle(1000);
        assertTrue(d.shows("2024年01月"));
        assertTrue(d.shows("2024年03月"));
        RecyclerView rv = act.listView.recyclerView; // scrolled to the selected month
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).findLastCompletelyVisibleItemPosition());
        CalendarView january = calendar(act, 0);
        tapDay(january, 2024, 0, 6); // not a listed date
        assertFalse(act.isFinishing());
        tapDay(january, 2024, 0, 20);
        d.idle(300);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(act).getResultCode());
        Calendar got = Calendar.getInstance();
        got.setTimeInMillis(Shadows.shadowOf(act).getResultIntent().getLongExtra("selectedTime", 0));
        assertEquals(20, got.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, got.get(Calendar.MONTH));
    }

    @Test
    public void sessionTimeTapOnTheSelectedDateReturnsNothing() {
        long mar3 = at(2024, 2, 3);
        Intent i = new Intent().putExtra("dateList", new long[] {mar3}).putExtra("selectedTime", mar3);
        AppDriver d = new AppDriver();
        SessionTimeAct act = (SessionTimeAct) d.launch(SessionTimeAct.class, i);
        d.idle(1000);
        tapDay(calendar(act, 0), 2024, 2, 3);
        d.idle(300);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(act).getResultCode());
        assertNull(Shadows.shadowOf(act).getResultIntent());
    }

    private static CalendarView calendar(SessionTimeAct act, int position) {
        RecyclerView rv = act.listView.recyclerView;
        return AppDriver.find(rv.findViewHolderForAdapterPosition(position).itemView, CalendarView.class);
    }

    /** A tap on the cell of that day, laid out as the calendar lays it out (weeks from Sunday). */
    private static void tapDay(CalendarView cal, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float w = cal.getWidth() / 7f, h = w * 0.8f;
        float x = (cell % 7 + 0.5f) * w, y = (cell / 7 + 0.5f) * h;
        long t = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static long at(int y, int m, int day) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, day, 10, 0, 0);
        return c.getTimeInMillis();
    }

    static void jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Random r = new Random(f.getName().hashCode());
        for (int y = 0; y < 90; y++) for (int x = 0; x < 120; x++) b.setPixel(x, y, r.nextInt() | 0xff000000);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}
