package com.jalvavan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ContentServer;

/** What the job tests share: the UI thread run until a condition holds, fresh singletons, providers, the server. */
public final class JobHelpers {
    private JobHelpers() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until the condition holds. */
    public static void await(BooleanSupplier done) {
        // A 15-second wall-clock limit. Each pass runs the queued main-looper tasks, then sleeps
        // 10 ms so other threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's singletons (classes named under com.jalvavan.guangsuimenew.) outlive a test's application: drops them. */
    public static void resetSingletons(String... names) {
        for (String name : names) {
            // Only static fields whose type is exactly this class are cleared. Other statics and
            // fields of a subclass type stay.
            Class<?> c = ReflectionHelpers.loadClass(JobHelpers.class.getClassLoader(), "com.jalvavan.guangsuimenew." + name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    ReflectionHelpers.setStaticField(f, null);
                }
            }
        }
    }

    /** A finger's tap on the middle of the part of the view that shows. */
    public static void tap(View view) {
        Rect shown = new Rect();
        assertTrue(view + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(shown));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Both rectangles are in window coordinates, so subtracting the view's place gives the
        // centre of its shown part in view coordinates.
        tapAt(view, shown.exactCenterX() - at[0], shown.exactCenterY() - at[1]);
    }

    /** A finger's tap at x, y of the view where it is drawn on the screen. */
    public static void tapAt(View view, float x, float y) {
        holdAt(view, x, y, 0);
    }

    /** A finger put down at x, y of the view where it is drawn on the screen, held holdMillis ms (a long press) and lifted. */
    public static void holdAt(View view, float x, float y, long holdMillis) {
        float[] at = onScreen(view, x, y);
        dragScreen(at[0], at[1], at[0], at[1], holdMillis);
        // a list acts on a tap after its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Where x, y of the view is on the screen; fails unless the view shows there. */
    private static float[] onScreen(View view, float x, float y) {
        Rect shown = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Checks in window coordinates, then returns screen coordinates for dragScreen.
        assertTrue(x + "," + y + " of " + view + " is not on the screen", view.isShown()
                && view.getGlobalVisibleRect(shown) && shown.contains((int) (at[0] + x), (int) (at[1] + y)));
        view.getLocationOnScreen(at);
        return new float[] {at[0] + x, at[1] + y};
    }

    /**
     * A finger put down at x, y on the screen, held for holdMillis, moved to toX, toY and lifted: the top window
     * that takes touches at x, y gets it, as Android's window manager gives it. A point off the screen fails.
     */
    public static void dragScreen(float x, float y, float toX, float toY, long holdMillis) {
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertTrue(x + "," + y + " is off the screen", x >= 0 && y >= 0 && x < screen.widthPixels && y < screen.heightPixels);
        Object windows = ReflectionHelpers.callStaticMethod(WindowManagerGlobal.class, "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(windows, "mParams");
        // an activity's own window lies under the dialogs that it shows, even those added before it
        List<Double> layers = new ArrayList<>();
        for (WindowManager.LayoutParams p : params) {
            // The layer starts as the window's place in order of addition. An application window
            // drops just below the earliest window with the same token. Example: a dialog at 0 and
            // its activity at 2 give the activity -0.5.
            double layer = layers.size();
            for (int k = 0; p.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && k < params.size(); k++) {
                if (params.get(k).token == p.token && k < layer) {
                    layer = k - 0.5;
                }
            }
            layers.add(layer);
        }
        List<Integer> top = new ArrayList<>();
        for (int i = 0; i < roots.size(); i++) {
            top.add(i);
        }
        // The highest layer is tried first.
        top.sort((a, b) -> Double.compare(layers.get(b), layers.get(a)));
        int[] at = new int[2];
        for (int i : top) {
            View root = roots.get(i);
            root.getLocationOnScreen(at);
            Rect frame = new Rect(at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight());
            // Windows that are hidden or not touchable are passed over. The first one containing
            // the point takes the touch.
            if (root.isShown() && (params.get(i).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && frame.contains((int) x, (int) y)) {
                if (!root.hasWindowFocus()) {
                    // the window that a finger touches has the focus, as the system gives it to the top window
                    root.getViewRootImpl().windowFocusChanged(true);
                    idle();
                }
                // Coordinates are converted to the root's own.
                drag(root, x - at[0], y - at[1], toX - at[0], toY - at[1], holdMillis);
                return;
            }
        }
        throw new AssertionError("no window at " + x + "," + y);
    }

    /** A finger put down at x, y of the window that holds root, held holdMillis ms, moved to toX, toY in ten steps and lifted. */
    public static void drag(View root, float x, float y, float toX, float toY, long holdMillis) {
        // Every event shares the down time t. The moves and the release come after the hold.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        long moved = SystemClock.uptimeMillis();
        // No moves are sent when the finger does not travel. Otherwise ten evenly spaced moves
        // reach the target.
        for (int i = 1; i <= 10 && (x != toX || y != toY); i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, moved + i, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, moved + 11, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** A finger slides the seek bar's thumb from where it is drawn to where progress is. */
    public static void slide(SeekBar bar, int progress) {
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The thumb's x from the progress fraction. Example: width 220, padding 10 on each side,
        // progress 25 of 100 gives track 200 and from 60. Sliding to 75 moves the finger 100 px.
        float from = bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax();
        float[] at = onScreen(bar, from, bar.getHeight() / 2f);
        dragScreen(at[0], at[1], at[0] + track * progress / bar.getMax() + bar.getPaddingLeft() - from, at[1], 0);
    }

    /** A finger drawn dy down (up if negative) over the list from near its top or bottom; the list settles. */
    public static void flick(View list, float dy) {
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        float x = at[0] + list.getWidth() / 2f;
        // Starts 10 px inside the edge that the finger moves away from, so the whole distance
        // stays over the list.
        float y = dy > 0 ? at[1] + 10 : at[1] + list.getHeight() - 10;
        dragScreen(x, y, x, y + dy, 0);
        // Gives the fling a second to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A port that nothing listens on. */
    public static int closedPort() throws IOException {
        // The port is free again once the socket closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void proxyTo(int port) {
        // The HTTP proxy system properties, which route URL connections through the server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * The content-server stand-in, as a field that is both @ClassRule and @Rule: it runs for the test class,
     * and the HTTP proxy points at it before each test.
     */
    public static class ServerRule implements TestRule {
        private ContentServer server;

        @Override
        public Statement apply(Statement base, Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    // The method name is null when the rule runs for the class. A per-test run
                    // only sets the proxy, using the server that the class run started.
                    if (description.getMethodName() != null) {
                        proxyTo(server.getPort());
                        base.evaluate();
                        return;
                    }
                    server = new ContentServer(0, ContentServer.defaultDataDir());
                    try {
                        base.evaluate();
                    } finally {
                        server.stop();
                        // Cleared after the class, so later test classes connect without the
                        // proxy.
                        System.clearProperty("http.proxyHost");
                        System.clearProperty("http.proxyPort");
                    }
                }
            };
        }

        public int getPort() {
            return server.getPort();
        }

        public List<String> getRecords() {
            return server.getRecords();
        }
    }

    /** A provider that only answers queries. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
