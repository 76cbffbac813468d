/*
 * Robolectric tests for the app's list, switch, watermark, shadow, tab, image-viewer and calendar
 * views. Some run inside the launched app through AppDriver; others are built straight on a bare
 * Activity host with fixed measure specs. The album-scan tests depend on a fixed order: the
 * backend is started once for the class, then the app is launched, the splash is waited out, Free
 * Scan and Album recovery are tapped, and permissions are granted. The helpers at the end find a
 * day's cell in a CalendarView grid and send it a down/up touch pair, or write noise JPEGs to
 * external storage so the scan has files to list.
 */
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.prompt.LoadMode;
import app.core.common.ui.click.FragmentElement;
import com.bralarex.zhuoshixiong.CustomView.SwitchButton;
import com.bralarex.zhuoshixiong.CustomView.WaterMarkView;
import com.bralarex.zhuoshixiong.ui.BaseTabAct;
import com.bralarex.zhuoshixiong.ui.BaseWebAct;
import com.bralarex.zhuoshixiong.ui.activity.AlbumPhotoScanAct;
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailAct;
import com.bralarex.zhuoshixiong.ui.activity.SessionTimeAct;
import com.bralarex.zhuoshixiong.ui.custom.CalendarView;
import com.bralarex.zhuoshixiong.ui.custom.ImagesShowView;
import com.bralarex.zhuoshixiong.ui.custom.ShadowLayout;
import com.bralarex.zhuoshixiong.ui.custom.ZSXListView;
import com.bralarex.zhuoshixiong.ui.fragment.BaseTabFragment;
import com.quanelia.klib.ui.adapter.HolderBo;
import com.quanelia.klib.view.KFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import kotlin.Unit;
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
        // Started once for the whole class, before any test builds its AppDriver and launches the
        // app.
        AppDriver.startBackend();
    }

    /**
     * Waits 2500 ms past the splash, as StartHomeTest.home does, then opens the album scan and
     * grants its permissions, leaving AlbumPhotoScanAct on top. Tests that want photos listed
     * write them before calling this.
     */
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
        // Looked up again on every call, so the waitFor lambdas see the adapter once the activity
        // has set it rather than a stale reference.
        return d.top(AlbumPhotoScanAct.class).listView.recyclerView;
    }

    @Test
    public void scanListShowsThePhotosAndOpensTheTappedOneUnderTheWatermark() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Three files named p0..p2, each with its own seeded pixels, so the scan below should list
        // exactly 3 items.
        for (int i = 0; i < 3; i++) jpeg(new File(camera, "p" + i + ".jpg"));
        AppDriver d = albumScan();
        // Gives the scan up to 8000 ms to fill the adapter with all three files before anything is
        // tapped.
        assertTrue(d.waitFor(() -> list(d).getAdapter() != null && list(d).getAdapter().getItemCount() == 3, 8000));
        d.idle(500);
        assertFalse(d.shows("No photos found"));
        // The first laid-out row stands for the first photo; tapping it should bring
        // PhotoDetailAct to the top.
        list(d).getChildAt(0).performClick();
        d.idle(500);
        // The watermark is searched by type anywhere under the detail screen's decor view, since
        // the test holds no id for it.
        WaterMarkView mark = AppDriver.find(d.top(PhotoDetailAct.class).getWindow().getDecorView(), WaterMarkView.class);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("Photo Recovery", mark.text);
    }

    /** A switch made in code, with no attributes, draws and a tap turns it on. */
    @Test
    public void switchMadeInCodeDrawsAndTurnsOnWhenTapped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from code alone, so no XML attributes reach the switch and it runs on its
        // defaults.
        SwitchButton sw = new SwitchButton(host);
        // With animation off, the tap should settle the switch in its final state straight away,
        // with no clock to advance.
        sw.setAnimate(false);
        // An exact 150 by 90 px size matches the bitmap below, so pixel coordinates line up one to
        // one.
        sw.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        sw.layout(0, 0, 150, 90);
        sw.performClick();
        assertTrue(sw.checked);
        Bitmap b = Bitmap.createBitmap(150, 90, Bitmap.Config.ARGB_8888);
        sw.draw(new Canvas(b));
        // Pixel (5, 45) lies at the left edge, half way down, and is expected to carry #4ebb7f
        // after the tap.
        assertEquals(Color.parseColor("#4ebb7f"), b.getPixel(5, 45));
    }

    /** A watermark built as a layout builds it takes its text and icon and is sized to the screen. */
    @Test
    public void watermarkFromALayoutTakesItsTextAndFillsTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty attribute set goes through the layout-inflation constructor rather than the
        // code-only one.
        WaterMarkView mark = new WaterMarkView(host, Robolectric.buildAttributeSet().build());
        mark.setWatermark("Photo Recovery", 30, 13, com.bralarex.photo.R.drawable.shuiying);
        mark.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 1080 is the 360dp screen width from @Config times 3 for xxhdpi, so the mark is measured
        // to the full screen width even under UNSPECIFIED.
        assertEquals(1080, mark.getMeasuredWidth());
        assertTrue(mark.getMeasuredHeight() > 1000);
        mark.layout(0, 0, mark.getMeasuredWidth(), mark.getMeasuredHeight());
        // Drawing to a full-size bitmap checks that the set text and icon render without error at
        // that size.
        mark.draw(new Canvas(Bitmap.createBitmap(mark.getMeasuredWidth(), mark.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("Photo Recovery", mark.text);
    }

    @Test
    public void scanListWithoutPhotosShowsItsEmptyState() {
        // No JPEGs are written in this test, so the scan should find nothing and show its empty
        // text.
        AppDriver d = albumScan();
        assertTrue(d.waitFor(() -> d.shows("No photos found"), 8000));
    }

    /** The default batch loader shows the first 20 at once, then inserts the rest after them. */
    @Test
    public void batchLoaderInsertsTheRestAfterTheFirstTwenty() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test here builds the list in the same order: item constructor, then initViews,
        // then setContentView.
        ZSXListView<Integer, HolderBo> lv = new ZSXListView<>(host, "none");
        lv.setItemConstructor(HolderBo::new);
        lv.initViews();
        host.setContentView(lv);
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < 25; i++) items.add(i);
        // The false flag marks this as a first load rather than a further page.
        lv.showData(items, false);
        AppDriver d = new AppDriver();
        // Gives the loader time to insert the items past the first twenty.
        d.idle(2500);
        // At 20000 px tall there is room for every row, so getChildCount counts all 25 adapter
        // items, not only those that fit on screen.
        lv.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.getRecyclerView().layout(0, 0, 1080, 20000);
        assertEquals(25, lv.getRecyclerView().getChildCount());
    }

    /**
     * Returns an empty list already attached to its host, ready for showData or loadData.
     */
    private static ZSXListView<Integer, HolderBo> shownList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZSXListView<Integer, HolderBo> lv = new ZSXListView<>(host, "none");
        lv.setItemConstructor(HolderBo::new);
        lv.initViews();
        host.setContentView(lv);
        return lv;
    }

    /** A further page goes after the shown ones; an empty further page leaves the list as it is. */
    @Test
    public void batchLoaderAddsFurtherPagesAfterTheShownOnes() {
        ZSXListView<Integer, HolderBo> lv = shownList();
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < 25; i++) items.add(i);
        lv.showData(items, false);
        AppDriver d = new AppDriver();
        d.idle(2500);
        // Two more items on top of 25; the following empty page must add nothing, so the total
        // checked below is 25 + 2 = 27.
        lv.showData(List.of(25, 26), true);
        lv.showData(List.of(), true);
        d.idle(500);
        assertEquals(27, lv.getDataSource().size());
        // With data shown, the empty layout stays hidden even though the last page came back
        // empty.
        assertEquals(View.GONE, lv.emptyLayout.getVisibility());
    }

    @Test
    public void aFailedLoadEndsSoTheNextLoadRuns() {
        ZSXListView<Integer, HolderBo> lv = shownList();
        // A one-element array, so the lambda can see the flag flip between the two loads.
        boolean[] offline = {true};
        // Lets every load mode through, so loadData reaches the request each time.
        lv.setPre(mode -> true);
        lv.setRequestData((scope, c) -> {
            if (offline[0]) throw new IllegalStateException("offline");
            return List.of(1, 2, 3);
        });
        AppDriver d = new AppDriver();
        lv.loadData(LoadMode.PULL);
        d.idle(500);
        // After the throwing request the refresh spinner must be off; if the failed load were left
        // marked as running, the second loadData below would not fetch.
        assertFalse(lv.swipeRefreshLayout.isRefreshing());
        offline[0] = false;
        lv.loadData(LoadMode.PULL);
        // The second pull succeeds and the three returned items become the data source.
        assertTrue(d.waitFor(() -> lv.getDataSource().size() == 3, 5000));
    }

    @Test
    public void shadowLayoutMeasuresAChildAddedWithoutParams() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLayout shadow = new ShadowLayout(host);
        View child = new View(host);
        shadow.addView(child);
        shadow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // The child has no layout params of its own and is expected to get 31 px less on each
        // side, leaving 238 of the 300 px.
        assertEquals(300 - 31 - 31, child.getMeasuredWidth());
    }

    /** Two tabs: a tab fragment with its own title and page tabs, and a plain page. */
    public static class Tabs extends BaseTabAct {
        @Override public void onTabSelected(int index) {}

        @Override public List<BaseTabAct.TabItem> createTabs() {
            List<BaseTabAct.TabItem> tabs = new ArrayList<>();
            KFragment[] pages = {new Albums(), new Plain()};
            for (int i = 0; i < pages.length; i++) {
                BaseTabAct.TabItem t = new BaseTabAct.TabItem();
                t.setIndex(i);
                t.setLabel("Tab " + i);
                t.setNormalIconRes(R.drawable.global_nodata);
                t.setSelectedIconRes(R.drawable.global_nodata);
                t.setFragment(pages[i]);
                // Each tab's click swaps in that item's fragment inside a fragment transaction.
                // Both lambdas return Unit.INSTANCE because they implement Kotlin function types.
                t.setOnClick(item -> {
                    fragmentTransaction(tr -> {
                        switchTab(tr, item);
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
                tabs.add(t);
            }
            return tabs;
        }
    }

    /**
     * A tab fragment whose title text and "By day" page tab are what
     * tabFragmentShowsItsTitleAndItsTabs looks for.
     */
    public static class Albums extends BaseTabFragment {
        @Override public String getNavTitle() {
            return "Albums";
        }

        @Override public FragmentElement createFragmentElement() {
            // The element adds a single "By day" tab to the fragment's own tab layout.
            return () -> getTabLayout().addTab(getTabLayout().newTab().setText("By day"));
        }
    }

    /**
     * A page whose only content is the text "Plain page", so the test can tell when it is showing.
     */
    public static class Plain extends KFragment {
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView v = new TextView(inflater.getContext());
            v.setText("Plain page");
            return v;
        }
    }

    @Test
    public void tabFragmentShowsItsTitleAndItsTabs() {
        AppDriver d = new AppDriver();
        d.launch(Tabs.class, null);
        d.idle(600);
        // The view dump is the failure message, so a failed check prints what the screen held.
        assertTrue(d.dump(), d.shows("Albums") && d.shows("By day"));
    }

    @Test
    public void anotherTabHidesTheFirstAndTakesItsSelectedLook() {
        AppDriver d = new AppDriver();
        Tabs act = (Tabs) d.launch(Tabs.class, null);
        d.idle(600);
        d.tap("Tab 1");
        d.idle(600);
        assertTrue(d.shows("Plain page"));
        // Once Tab 1 is shown, the first tab's "Albums" title must no longer be visible.
        assertFalse(d.dump(), d.shows("Albums"));
        int primary = ContextCompat.getColor(act, R.color.colorPrimary);
        // The unselected tab's title turns #a2a2a2 and the selected one takes colorPrimary.
        assertEquals(Color.parseColor("#a2a2a2"), act.tabs.get(0).titleView.getCurrentTextColor());
        assertEquals(primary, act.tabs.get(1).titleView.getCurrentTextColor());
    }

    @Test
    public void imagesFromThePageShowFullScreenAndTheCloseButtonHidesThem() throws Exception {
        AppDriver d = new AppDriver();
        Bundle extras = new Bundle();
        extras.putString("url", "agreement/privacy");
        BaseWebAct web = (BaseWebAct) d.launch(BaseWebAct.class, DialogJobsTest.withExtras(extras));
        // Fetches the object the page registered under the JavaScript name "android", the same
        // object a page script would call.
        Object js = Shadows.shadowOf(web.getWebView()).getJavascriptInterface("android");
        // Called by reflection with two image paths and start index 1, as a page script would call
        // it.
        js.getClass().getMethod("showImage", String[].class, int.class).invoke(js, new String[] {"a.png", "b.png"}, 1);
        d.idle(300);
        ImagesShowView images = web.imagesShowView;
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(2, images.viewPager.getAdapter().getCount());
        // The pager opens on the index the page passed, not on the first image.
        assertEquals(1, images.viewPager.getCurrentItem());
        // Child 1 of the images view is its close button.
        images.getChildAt(1).performClick(); // the X
        d.idle(300);
        assertEquals(View.GONE, images.getVisibility());
    }

    @Test
    public void sessionTimeGroupsTheDatesByMonthAndReturnsATappedOne() {
        long jan5 = at(2024, 0, 5), jan20 = at(2024, 0, 20), mar3 = at(2024, 2, 3);
        // The dates are given out of order, to show that the screen itself sorts them into months.
        Intent i = new Intent().putExtra("dateList", new long[] {mar3, jan5, jan20}).putExtra("selectedTime", mar3);
        AppDriver d = new AppDriver();
        SessionTimeAct act = (SessionTimeAct) d.launch(SessionTimeAct.class, i);
        d.idle(1000);
        // Month headers use the yyyy年MM月 form; January and March each get one and February none,
        // because no date falls in it.
        assertTrue(d.shows("2024年01月"));
        assertTrue(d.shows("2024年03月"));
        RecyclerView rv = act.listView.recyclerView; // scrolled to the selected month
        // Position 1 is March, the month of the selected time, which is scrolled fully into view.
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).findLastCompletelyVisibleItemPosition());
        CalendarView january = calendar(act, 0);
        // 6 January is not in the list, so tapping it must leave the screen open.
        tapDay(january, 2024, 0, 6); // not a listed date
        assertFalse(act.isFinishing());
        tapDay(january, 2024, 0, 20);
        d.idle(300);
        assertTrue(act.isFinishing());
        // Tapping listed day 20 January finishes the screen with RESULT_OK, and the result carries
        // that day's time under selectedTime.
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
        // Tapping the date that is already selected closes the screen with RESULT_CANCELED and no
        // result intent.
        tapDay(calendar(act, 0), 2024, 2, 3);
        d.idle(300);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(act).getResultCode());
        assertNull(Shadows.shadowOf(act).getResultIntent());
    }

    /** With no selection given, a tapped listed day is drawn in the selected circle. */
    @Test
    public void calendarDrawsTheTappedDayAsSelected() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null selection, no day is drawn as selected until the tap.
        CalendarView cal = new CalendarView(host, List.of(new Date(at(2024, 0, 20))), null);
        cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cal.layout(0, 0, 700, cal.getMeasuredHeight());
        tapDay(cal, 2024, 0, 20);
        Bitmap b = Bitmap.createBitmap(700, cal.getHeight(), Bitmap.Config.ARGB_8888);
        cal.draw(new Canvas(b));
        Calendar c = Calendar.getInstance();
        c.set(2024, 0, 1);
        // 1 January 2024 was a Monday (DAY_OF_WEEK 2), so the grid starts one cell in, and day 20
        // sits at cell 1 + 19 = 20: column 6, row 2.
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + 19;
        // Cells are 700/7 = 100 px wide and 80 px high (0.8 of the width); the circle radius is
        // 700/24, about 29.2 px.
        float w = 100f, h = 80f, radius = 700 / 24f;
        // inside the circle, left of the day's number
        int x = (int) ((cell % 7 + 0.5f) * w - radius * 0.75f), y = (int) ((cell / 7) * h + h * 5 / 9);
        assertEquals(ContextCompat.getColor(host, R.color.colorPrimary), b.getPixel(x, y));
    }

    private static CalendarView calendar(SessionTimeAct act, int position) {
        RecyclerView rv = act.listView.recyclerView;
        return AppDriver.find(rv.findViewHolderForAdapterPosition(position).itemView, CalendarView.class);
    }

    /** A tap on the cell of that day, laid out as the calendar lays it out (weeks from Sunday). */
    private static void tapDay(CalendarView cal, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        // The first of the month's weekday sets the offset: with Sunday at column 0, DAY_OF_WEEK −
        // 1 blank cells come before day 1.
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float w = cal.getWidth() / 7f, h = w * 0.8f;
        // This aims at the cell's centre. For 20 January 2024 in a 700 px calendar, cell 20 gives
        // x = 650 and y = 2.5 × 80 = 200.
        float x = (cell % 7 + 0.5f) * w, y = (cell / 7 + 0.5f) * h;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap.
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The month is zero-based, as in Calendar, so at(2024, 0, 5) is 5 January. The hour 10:00
     * keeps the instant well inside that day.
     */
    private static long at(int y, int m, int day) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, day, 10, 0, 0);
        return c.getTimeInMillis();
    }

    static void jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // Seeding with the file name's hash gives every name its own pixels, so files differ from
        // each other yet each one is the same on every run.
        Random r = new Random(f.getName().hashCode());
        // ORing in 0xff000000 sets full alpha, so every pixel is opaque before JPEG encoding.
        for (int y = 0; y < 90; y++) for (int x = 0; x < 120; x++) b.setPixel(x, y, r.nextInt() | 0xff000000);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}
