package testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as Android would: starts the activities that the code starts, delivers results,
 * starts started services, and lets background work and delayed posts run. Used by the start and the tests.
 */
public final class Driver {

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private static final Deque<Entry> stack = new ArrayDeque<>();
    private static final List<Service> services = new ArrayList<>();
    private static String lastToast;

    private Driver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity of the app and lets it settle. */
    public static Activity start(Class<? extends Activity> c) {
        return start(new Intent(app(), c));
    }

    public static Activity start(Intent intent) {
        push(intent, -1);
        idle();
        return current();
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Runs the main looper for about a second of app time, with real time for background threads and until the stub server is quiet. */
    public static void idle() {
        idle(1000);
    }

    public static void idle(long appMillis) {
        for (long t = 0; t < appMillis; t += 100) {
            step();
        }
        long until = System.currentTimeMillis() + 5000;
        do {
            step();
        } while (stub.StubServer.busy() && System.currentTimeMillis() < until);
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        follow();
    }

    /** Starts what the code asked for and closes what finished. */
    private static void follow() {
        Application app = app();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            ComponentName cn = next.intent.getComponent();
            if (cn == null) cn = next.intent.resolveActivity(app.getPackageManager());
            if (cn == null) { // a system screen (settings, dialer, browser), or the phone's gallery or camera, which answer here
                Intent data = Phone.answer(next.intent);
                if (data != null && next.requestCode >= 0) shadowOf(current()).receiveResult(next.intent, Activity.RESULT_OK, data);
                continue;
            }
            next.intent.setComponent(cn);
            if (!cn.getPackageName().equals(app.getPackageName())) continue;
            push(next.intent, next.requestCode);
        }
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            startService(s);
        }
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Entry done = stack.pop();
            Activity a = done.controller.get();
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Entry top = stack.peek();
                if (done.requestCode >= 0) {
                    shadowOf(top.controller.get()).receiveResult(done.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                top.controller.restart().resume();
                focus(top.controller, true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void push(Intent intent, int requestCode) {
        Class<? extends Activity> c;
        try {
            c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) focus(stack.peek().controller.pause(), false).stop();
        // a finger drives the phone: windows come up in touch mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        stack.push(new Entry(controller, intent, requestCode));
        focus(controller.setup(), true);
    }

    /** Gives or takes the activity's window focus, as Android does when it comes up, is covered and comes back. */
    private static ActivityController<? extends Activity> focus(ActivityController<? extends Activity> controller, boolean hasFocus) {
        View decor = controller.get().getWindow().getDecorView();
        // the window is attached at its first frame, which the start's paused Choreographer draws only as the clock moves
        if (decor.getViewRootImpl() == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (decor.getViewRootImpl() != null) controller.windowFocusChanged(hasFocus);
        return controller;
    }

    /** Starts the service, or hands the Intent to its running instance, as Android does. */
    private static void startService(Intent intent) {
        services.removeIf(running -> shadowOf(running).isStoppedBySelf());
        for (Service running : services) {
            if (running.getClass().getName().equals(intent.getComponent().getClassName())) {
                running.onStartCommand(intent, 0, services.size() + 1);
                return;
            }
        }
        try {
            Class<?> c = Class.forName(intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Service s = Robolectric.buildService((Class<? extends Service>) c, intent).create().startCommand(0, 1).get();
            services.add(s);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the service and hands its binder to whoever binds it, as Android would. */
    public static <T extends Service> T serve(Class<T> c) {
        T s = Robolectric.buildService(c).create().get();
        services.add(s);
        Intent bind = new Intent(app(), c);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app(), c), s.onBind(bind));
        return s;
    }

    /** Serves every service of the app's own package that the manifest declares. */
    public static void serveDeclared() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) return;
            for (ServiceInfo si : info.services) {
                if (!si.name.startsWith(app().getPackageName() + ".service.")) continue;
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(si.name);
                serve(c);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialogs showing over the current activity, the top one last. */
    private static List<Dialog> dialogs() {
        List<Dialog> shown = ShadowDialog.getShownDialogs(), on = new ArrayList<>();
        for (int i = 0; i < shown.size(); i++) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && d.getWindow() != null && shown.lastIndexOf(d) == i && (!(c instanceof Activity) || c == current())) on.add(d);
        }
        return on;
    }

    /** The windows on top: the current activity's, then each showing dialog, then a showing popup. */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity a = current();
        if (a != null) roots.add(a.getWindow().getDecorView());
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) roots.add(p.getContentView());
        return roots;
    }

    /** The current activity's class, then each visible text with its view id, one a line, the top window's first. */
    public static String texts() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), sb);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) sb.append("toast: ").append(toast).append('\n');
        lastToast = toast;
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText();
            CharSequence hint = tv.getHint();
            if (t != null && t.length() > 0) sb.append(idName(v)).append(": ").append(t).append('\n');
            else if (v instanceof EditText && hint != null) sb.append(idName(v)).append(": [").append(hint).append("]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return "-";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    /** The shown view with that id name, or else a hidden one, on the top-most window that has it: what a test looks at. */
    public static View find(String idName) {
        return find(idName, 1, true);
    }

    /**
     * The n-th (from 1) shown view with that id name, or else with that text, on the top-most window that has one:
     * what a finger can tap.
     */
    public static View find(String name, int n) {
        return find(name, n, false);
    }

    private static View find(String name, int n, boolean hidden) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) id = app().getResources().getIdentifier(name, "id", "android");
        List<View> roots = windows();
        for (int byText = id == 0 ? 1 : 0; byText < 2; byText++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                List<View> found = new ArrayList<>(), shown = new ArrayList<>();
                final int byId = byText == 0 ? id : 0;
                collect(roots.get(i), v -> byId != 0 ? v.getId() == byId
                        : v instanceof TextView && name.equals(((TextView) v).getText().toString()), found);
                for (View v : found) {
                    if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) shown.add(v);
                }
                if (shown.size() >= n) return shown.get(n - 1);
                if (hidden && byText == 0 && !found.isEmpty()) return found.get(0);
            }
        }
        throw new IllegalArgumentException("no view " + name + (n > 1 ? " #" + n : "") + " on " + current());
    }

    /** The views of the tree that match, in drawing order. */
    private static void collect(View v, java.util.function.Predicate<View> match, List<View> into) {
        if (match.test(v)) into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, into);
        }
    }

    /** Taps the shown view with that id name (or text). */
    public static void click(String idName) {
        click(idName, 1);
    }

    /** Taps the n-th shown view with that id name or text, as a finger does. */
    public static void click(String name, int n) {
        tap(find(name, n));
    }

    /** A finger's tap at the view's centre: down, then up, through its window, so touch listeners and clicks run. */
    public static void tap(View v) {
        hold(v, 0);
    }

    /** Presses the view, lets the main looper run that long, then lets go, as a finger does. */
    public static void hold(View v, long millis) {
        Rect r = shownRect(v);
        long down = SystemClock.uptimeMillis(), wall = System.currentTimeMillis() + millis;
        touch(v.getRootView(), down, down, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        if (millis > 0) idle(millis);
        try {
            Thread.sleep(Math.max(0, wall - System.currentTimeMillis())); // the app may time the press by the wall clock
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        touch(v.getRootView(), down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        idle();
    }

    /** Drags the row of a shown list that holds one view onto the row that holds the other, as a finger does. */
    public static void drag(View from, View to) {
        Rect a = shownRect(row(from)), b = shownRect(row(to));
        View root = from.getRootView();
        long t = SystemClock.uptimeMillis();
        touch(root, t, t, MotionEvent.ACTION_DOWN, a.centerX(), a.centerY());
        for (int i = 1; i <= 4; i++) {
            touch(root, t, t + 50 * i, MotionEvent.ACTION_MOVE, a.centerX() + (b.centerX() - a.centerX()) * i / 4f,
                    a.centerY() + (b.centerY() - a.centerY()) * i / 4f);
        }
        touch(root, t, t + 250, MotionEvent.ACTION_UP, b.centerX(), b.centerY());
        idle();
    }

    /** The row of a list that holds the view, or the view where it is in no list. */
    private static View row(View v) {
        for (View r = v; r.getParent() instanceof View; r = (View) r.getParent()) {
            if (r.getParent() instanceof AdapterView) return r;
        }
        return v;
    }

    private static Rect shownRect(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    private static void touch(View root, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The matching views of the top-most window that has one, in drawing order, or else what none is on. */
    private static List<View> onTop(java.util.function.Predicate<View> match, String none) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), match, found);
            if (!found.isEmpty()) return found;
        }
        throw new IllegalArgumentException(none + " on " + current());
    }

    /** Taps the n-th (from 1) shown cell of the shown list or grid on top. */
    public static void cell(int n) {
        List<View> lists = onTop(v -> v instanceof AbsListView && v.isShown() && v.getGlobalVisibleRect(new Rect()), "no list");
        View cell = ((ViewGroup) lists.get(lists.size() - 1)).getChildAt(n - 1);
        if (cell == null) throw new IllegalArgumentException("no cell " + n + " on " + current());
        tap(cell);
    }

    /** Scrolls the shown list or scroll view on top about a screen on, or back, as a finger does. */
    public static void scroll(boolean back) {
        int dir = back ? -1 : 1;
        List<View> scrolling = onTop(v -> v instanceof ViewGroup && v.canScrollVertically(dir) && v.isShown()
                && v.getGlobalVisibleRect(new Rect()), "nothing to scroll");
        View v = scrolling.get(scrolling.size() - 1);
        int by = dir * shownRect(v).height() * 3 / 4;
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(by);
        else v.scrollBy(0, by);
        idle();
    }

    /** Swipes the shown pager of the top-most window one page on, or back, as a finger would. */
    public static void swipe(boolean back) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                onTop(v -> v instanceof android.support.v4.view.ViewPager && v.isShown(), "nothing to swipe").get(0);
        pager.setCurrentItem(pager.getCurrentItem() + (back ? -1 : 1), false);
        idle();
    }

    public static void type(String idName, String text) {
        ((TextView) find(idName, 1)).setText(text);
        idle();
    }

    /** Presses the back key: the top dialog, or else the activity, handles it as it would the key. */
    public static void back() {
        back(1);
    }

    /** Presses the back key that many times in quick succession (200 ms apart), as a finger does. */
    public static void back(int times) {
        for (int i = 0; i < times; i++) {
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            List<Dialog> ds = dialogs();
            Window.Callback top = ds.isEmpty() ? current() : ds.get(ds.size() - 1);
            if (top != null) {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        idle();
    }

    /** Draws the screen (and a dialog on top) into a PNG. Needs {@code @GraphicsMode(NATIVE)}. */
    public static void shot(File file) throws IOException {
        List<View> roots = windows();
        if (roots.isEmpty()) throw new IllegalStateException("nothing shown");
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        base.draw(canvas);
        for (View top : roots.subList(1, roots.size())) {
            canvas.save();
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends every activity and service, for a clean next test. */
    public static void reset() {
        while (!stack.isEmpty()) {
            try {
                stack.pop().controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that already ended
            }
        }
        for (Service s : services) s.onDestroy();
        services.clear();
        lastToast = null;
    }
}
