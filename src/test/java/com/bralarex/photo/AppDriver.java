package com.bralarex.photo;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the part of Android's activity manager for the start command and the tests: launches the
 * activities and services the app starts, stops and resumes them, hands results back to the caller,
 * and takes user steps (tap, type, back, permissions, wait) on the top window.
 */
public class AppDriver {
    /** One running activity and who started it for which request code. */
    static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Activity caller;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> c, Activity caller, int requestCode) {
            this.controller = c;
            this.activity = c.get();
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    final List<Entry> stack = new ArrayList<>();

    /**
     * Starts the backend stand-in once per test class and points the app's base URL at it (call
     * it from @BeforeClass, which runs before the application is created).
     */
    public static void startBackend() {
        System.setProperty("backend.url", "http://127.0.0.1:" + stubs.server.BackendServer.INSTANCE.start(0) + "/");
    }

    public static void stopBackend() {
        stubs.server.BackendServer.INSTANCE.stop();
    }

    public AppDriver() {
        // The device's MediaStore image index.
        Robolectric.setupContentProvider(stubs.media.GalleryIndex.class, android.provider.MediaStore.AUTHORITY);
        freeSpace(1L << 30);
    }
    /** Intents the app sent outside itself (web pages, dialer, mail, share). */
    final List<Intent> external = new ArrayList<>();
    private int shot;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return launch(i);
    }

    public Activity launch(Intent intent) {
        start(intent, null, -1);
        pump();
        return top();
    }

    public Activity launch(Class<? extends Activity> cls, Intent extras) {
        Intent i = new Intent(app(), cls);
        if (extras != null) i.putExtras(extras);
        return launch(i);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null || !ri.activityInfo.packageName.equals(app().getPackageName())) {
                external.add(intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            external.add(intent);
            return;
        }
        for (Entry e : stack) {
            if (!e.stopped && !e.activity.isFinishing()) {
                e.controller.pause().stop();
                e.stopped = true;
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        Entry e = new Entry(c, caller, requestCode);
        stack.add(e);
        c.setup().visible();
    }

    /** Runs the main looper for ms milliseconds of clock time, then pumps. */
    public void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            pump();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return;
            }
        }
        pump();
    }

    /** Lets ms of real time pass with the main looper running and its clock keeping pace, as on a device. */
    public void pass(long ms) {
        long start = System.currentTimeMillis(), done = 0;
        while (done < ms) {
            try {
                Thread.sleep(Math.min(20, ms - done));
            } catch (InterruptedException e) {
                return;
            }
            long now = Math.min(ms, System.currentTimeMillis() - start);
            ShadowLooper.idleMainLooper(now - done, TimeUnit.MILLISECONDS);
            pump();
            done = now;
        }
    }

    /** Waits (main looper and clock running) until the condition holds or the time is up. */
    public boolean waitFor(java.util.function.BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    /** Starts what was asked to start and ends what finished, until nothing changes. */
    public void pump() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next;
            while ((next = nextStarted()) != null) {
                Activity caller = stack.isEmpty() ? null : topOrNull();
                start(next.intent, caller, next.requestCode);
                changed = true;
            }
            Intent svc;
            while ((svc = Shadows.shadowOf(app()).getNextStartedService()) != null) {
                startService(svc);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (!e.activity.isFinishing() && !e.activity.isDestroyed()) continue;
                stack.remove(i);
                changed = true;
                if (!e.activity.isDestroyed()) {
                    if (!e.stopped) e.controller.pause().stop();
                    e.controller.destroy();
                }
                Entry top = topEntry();
                if (top != null && top.stopped) {
                    top.controller.restart();
                    top.stopped = false;
                    deliver(e, top);
                    top.controller.resume();
                } else {
                    deliver(e, top);
                }
            }
        }
    }

    private void deliver(Entry finished, Entry top) {
        if (finished.requestCode < 0 || finished.caller == null || finished.caller.isDestroyed()) return;
        ShadowActivity s = Shadows.shadowOf(finished.activity);
        Shadows.shadowOf(finished.caller).callOnActivityResult(finished.requestCode, s.getResultCode(), s.getResultIntent());
    }

    private static ShadowActivity.IntentForResult nextStarted() {
        try {
            Object si = Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
            Method m = si.getClass().getDeclaredMethod("getNextStartedActivityForResult");
            m.setAccessible(true);
            return (ShadowActivity.IntentForResult) m.invoke(si);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            ComponentName cn = intent.getComponent();
            if (cn == null) return;
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            external.add(intent);
        }
    }

    private Entry topEntry() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity.isFinishing()) return e;
        }
        return null;
    }

    private Activity topOrNull() {
        Entry e = topEntry();
        return e == null ? null : e.activity;
    }

    public Activity top() {
        Activity a = topOrNull();
        if (a == null) throw new AssertionError("no activity is open");
        return a;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> cls) {
        Activity a = top();
        if (!cls.isInstance(a)) throw new AssertionError("top is " + a.getClass().getName() + ", not " + cls.getName() + "\n" + dump());
        return (T) a;
    }

    /** The shown windows, topmost first: dialogs above their activity. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object inst = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (Object v : (List<?>) f.get(inst)) {
                View view = (View) v;
                if (view.isShown()) roots.add(0, view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (roots.isEmpty() && topOrNull() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The first view of the class in the tree under v. */
    public static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A shown view by its text, hint or content description, or by "#idName". */
    public View find(String key) {
        for (View r : windows()) {
            View v = key.startsWith("#") ? byId(r, key.substring(1)) : byText(r, key);
            if (v != null) return v;
        }
        return null;
    }

    public View view(String key) {
        View v = key.startsWith("@") ? viewAt(key.substring(1)) : find(key);
        if (v == null) throw new AssertionError("no view for " + key + "\n" + dump());
        return v;
    }

    public boolean shows(String key) {
        return find(key) != null;
    }

    /**
     * The view a step's key names in the top window (the dialog, when one is open): it alone takes taps and typing.
     * As a person waits for a loading dialog to close, a key not there yet is waited for up to 5 s.
     */
    private View target(String key) {
        if (inTop(key) == null) waitFor(() -> inTop(key) != null, 5000);
        View v = inTop(key);
        if (v == null) throw new AssertionError("no view for " + key + " in the top window\n" + dump());
        return v;
    }

    private View inTop(String key) {
        View r = windows().get(0);
        return key.startsWith("@") ? viewAt(key.substring(1)) : key.startsWith("#") ? byId(r, key.substring(1)) : byText(r, key);
    }

    /** A person's taps on one view are more than 500 ms of real time apart; the app's throttled clicks drop those that come sooner. */
    private void spaced(View c) {
        Long last = lastTaps.get(c);
        long wait = last == null ? 0 : last + 550 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTaps.put(c, System.currentTimeMillis());
    }

    private final java.util.Map<View, Long> lastTaps = new java.util.WeakHashMap<>();

    public void tap(String key) {
        if (key.startsWith("@")) {
            touch(key.substring(1));
            return;
        }
        View v = target(key), row = v;
        while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        if (!row.isClickable() && row.getParent() instanceof AbsListView) {
            // A row of a list (as in a dialog's choices): the list takes the tap, as on a touch.
            AbsListView list = (AbsListView) row.getParent();
            int at = list.getPositionForView(row);
            if (list.isEnabled()) list.performItemClick(row, at, list.getItemIdAtPosition(at));
        } else {
            View c = clickable(v);
            spaced(c);
            // A disabled view takes the touch and does nothing.
            if (c.isEnabled()) c.performClick();
        }
        idle(300);
    }

    public void longTap(String key) {
        View v = target(key);
        while (v != null && !v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.isEnabled()) v.performLongClick();
        idle(300);
    }

    /** A finger down and up at screen pixel "X,Y" of the top window, about 100 ms apart. */
    private void touch(String xy) {
        String[] p = xy.split(",");
        View r = windows().get(0), v = viewAt(xy);
        if (v != null) spaced(v);
        int[] at = new int[2];
        r.getLocationOnScreen(at);
        float x = Integer.parseInt(p[0].trim()) - at[0], y = Integer.parseInt(p[1].trim()) - at[1];
        long down = android.os.SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(100);
        r.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /** A finger dragged across the middle of the view, from 80 % to 20 % of its width (left) or back (right). */
    public void swipe(String key, boolean left) {
        View r = windows().get(0), v = target(key);
        int[] at = new int[2], rat = new int[2];
        v.getLocationOnScreen(at);
        r.getLocationOnScreen(rat);
        float y = at[1] - rat[1] + v.getHeight() / 2f, x0 = at[0] - rat[0] + v.getWidth() * (left ? 0.8f : 0.2f);
        float dx = v.getWidth() * (left ? -0.6f : 0.6f);
        long down = android.os.SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            r.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y, 0));
        }
        r.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x0 + dx, y, 0));
        idle(300);
    }

    public void type(String key, String text) {
        View v = target(key);
        if (!(v instanceof EditText)) throw new AssertionError(key + " is no text field\n" + dump());
        ((EditText) v).setText(fromBackend(text));
        idle(50);
    }

    public void back() {
        // The key goes to the top window, as on a device: screens that take it in onKeyDown get it.
        View top = windows().isEmpty() ? top().getWindow().getDecorView() : windows().get(0);
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle(300);
    }

    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Answers the next permission request as the system dialog would, waiting up to 10 s of real time for it to come. */
    public void permissions(boolean grant) {
        Activity a = null;
        ShadowActivity.PermissionsRequest r = null;
        for (long end = System.currentTimeMillis() + 10_000; r == null && System.currentTimeMillis() < end; ) {
            pass(50);
            a = topOrNull();
            r = a == null ? null : Shadows.shadowOf(a).getLastRequestedPermission();
            if (answered.contains(r)) r = null;
        }
        if (r == null) throw new AssertionError("no permission was requested");
        answered.add(r);
        if (grant) Shadows.shadowOf(app()).grantPermissions(r.requestedPermissions);
        else Shadows.shadowOf(app()).denyPermissions(r.requestedPermissions);
        int[] res = new int[r.requestedPermissions.length];
        Arrays.fill(res, grant ? 0 : -1);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, res);
        idle(300);
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** One step of the start command. */
    public void step(String step) {
        if (step.equals("back")) back();
        else if (step.startsWith("wait:")) pass(Long.parseLong(step.substring(5)));
        else if (step.equals("grant")) permissions(true);
        else if (step.equals("deny")) permissions(false);
        else if (step.startsWith("tap:")) tap(step.substring(4));
        else if (step.startsWith("longtap:")) longTap(step.substring(8));
        else if (step.startsWith("launch:")) launchByName(step.substring(7));
        else if (step.startsWith("swipe:")) {
            int i = step.lastIndexOf('=');
            swipe(step.substring(6, i), step.substring(i + 1).equals("left"));
        }
        else if (step.startsWith("type:")) {
            int i = step.indexOf('=');
            type(step.substring(5, i), step.substring(i + 1));
        } else throw new IllegalArgumentException("unknown step " + step);
    }

    private static View clickable(View v) {
        View c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        return c != null && c.isClickable() ? c : v;
    }

    private static View byId(View v, String name) {
        if (!v.isShown()) return null;
        if (name.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byId(g.getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        // Ids that views make for themselves are no resources.
        if ((v.getId() >>> 24) != 0x7f && (v.getId() >>> 24) != 0x01) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (text.contentEquals(t.getText()) || (t.getHint() != null && text.contentEquals(t.getHint()))) return v;
        }
        if (text.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The visible view tree of every shown window, as text. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        for (View r : windows()) dump(r, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) sb.append(" #").append(id);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) sb.append(" \"").append(t.getText().toString().replace('\n', ' ')).append('"');
            else if (t.getHint() != null) sb.append(" hint \"").append(t.getHint()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    /** View animations run on the window's frame time, which only a real frame sets: set it to now. */
    private static void frameTime(View root) {
        try {
            Field ai = View.class.getDeclaredField("mAttachInfo");
            ai.setAccessible(true);
            Object info = ai.get(root);
            if (info == null) return;
            Field t = info.getClass().getDeclaredField("mDrawingTime");
            t.setAccessible(true);
            t.setLong(info, android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            // no frame time: animations stay at their start
        }
    }

    /** Saves a PNG of the shown windows and the view-tree dump into dir. */
    public void save(File dir, String step) throws Exception {
        dir.mkdirs();
        String name = String.format("%02d-%s", shot++, step.replaceAll("[^A-Za-z0-9]+", "_"));
        if (topOrNull() == null) {
            // The app has closed its last screen.
            Files.write(new File(dir, name + ".txt").toPath(), "no screen is open\n".getBytes());
            return;
        }
        List<View> roots = windows();
        View base = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            c.save();
            c.translate(at[0], at[1]);
            frameTime(r);
            r.draw(c);
            c.restore();
        }
        try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        String toast = lastToast();
        String text = top().getClass().getName() + "\n" + dump() + (toast == null ? "" : "toast: " + toast + "\n")
                + (external.isEmpty() ? "" : "sent outside: " + external.get(external.size() - 1) + "\n");
        Files.write(new File(dir, name + ".txt").toPath(), text.getBytes());
    }

    // The step "launch:CLASS" opens a screen of the app with no extras, as its scan notification
    // opens the recovery scan.
    public void launchByName(String cls) {
        try {
            launch(new Intent(app(), Class.forName(cls)));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(cls, e);
        }
    }

    // A key "@X,Y" (type:@X,Y=TEXT, swipe:@X,Y=left) names the view under screen pixel (X, Y) of the
    // top window, for views without text or id and for a text shown twice (a title and a button)
    private View viewAt(String xy) {
        String[] p = xy.split(",");
        return at(windows().get(0), Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()));
    }

    private static View at(View v, int x, int y) {
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        if (!v.isShown() || x < p[0] || y < p[1] || x >= p[0] + v.getWidth() || y >= p[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = at(((ViewGroup) v).getChildAt(i), x, y);
                if (f != null) return f;
            }
        }
        return v;
    }

    // Typed text "{captcha}" is the backend stand-in's last captcha, "{code:EMAIL:SCENE}" the
    // last code it mailed to EMAIL (scene 1 sign-up, 2 forgotten password)
    private static String fromBackend(String text) {
        if (text.equals("{captcha}")) return stubs.server.BackendServer.getLastCaptcha();
        if (!text.startsWith("{code:") || !text.endsWith("}")) return text;
        String[] p = text.substring(6, text.length() - 1).split(":");
        return stubs.server.BackendServer.lastCode(p[0], p[1]);
    }

    // The device's free storage (StatFs of the data partition), which Robolectric reports
    // as 0 bytes unless set; the export screens check it before they write.
    public static void freeSpace(long bytes) {
        int blocks = (int) (bytes / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), blocks, blocks, blocks);
    }
}
