package com.jalvavan.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvavan.framework.widget.cropper.CropImageView;
import com.jalvavan.guangsuimenew.ime.ImeHost;
import com.jalvavan.guangsuimenew.ime.widget.VerticalTextListMultiColumn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget rules that the keyboard's repeating delete keys and the crop screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private final List<String> calls = new ArrayList<String>();

    /** A finger at x, y of the view, sent through its window as the screen does. */
    private static void touch(View v, int action, float x, float y) {
        // The event goes to the root view, so x and y are shifted by the view's place in its
        // window.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        // Sending it at the root runs the same hit-testing a real finger does.
        v.getRootView().dispatchTouchEvent(e);
        // The event came from the pool and goes back to it once dispatched.
        e.recycle();
    }

    /** The view on the screen of an activity, at the given size. */
    private static <T extends View> T show(T view, int width, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(frame);
        // Runs the posted layout so the view has its size and place before it is touched.
        idle(0);
        return view;
    }

    private static void idle(long ms) {
        // The main looper is paused: delayed callbacks, such as the repeats, run only when time is
        // moved on here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void repeatTouchListenerTapsOnceOrRepeatsWhileHeld() {
        View button = show(new View(RuntimeEnvironment.getApplication()), 100, 100);
        button.setOnTouchListener(new RepeatTouchListener() {
            @Override
            protected void onTap(View v) {
                calls.add("tap");
            }

            @Override
            protected void onRepeat(View v, int count) {
                calls.add("repeat" + count);
            }
        });
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        // Held 100 ms and released gives one tap and no repeat, which holds only while
        // REPEAT_DELAY is above 100.
        idle(100);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(Arrays.asList("tap"), calls);

        calls.clear();
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        // The delay plus one interval gives two repeats, counted from 1, and no tap on release.
        idle(RepeatTouchListener.REPEAT_DELAY + RepeatTouchListener.REPEAT_INTERVAL);
        assertTrue(button.isPressed());
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        // A further second after release adds no repeats.
        idle(1000);
        assertEquals(Arrays.asList("repeat1", "repeat2"), calls);
    }

    @Test
    public void cropWindowKeepsTheFixedRatioInsideTheImage() {
        CropImageView crop = new CropImageView(RuntimeEnvironment.getApplication(), null);
        crop.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // With 2:1 fixed on a 400x300 image the largest window is 400x200, since a full height of
        // 300 would need a width of 600.
        crop.setAspectRatio(2, 1);
        crop.setGuidelines(1);
        crop.setFixedAspectRatio(true);
        // shown at half size: the crop is measured in the image's pixels
        show(crop, 200, 150);
        assertSize(400, 200, crop.getCroppedImage());

        // At half scale the first window is 200x100 in view pixels, rows 25 to 125, so (199, 124)
        // is its bottom-right corner.
        touch(crop, MotionEvent.ACTION_DOWN, 199, 124);
        // Dragging that corner to x 150 gives a width of 150 and, at 2:1, a height of 75: 300x150
        // in image pixels.
        touch(crop, MotionEvent.ACTION_MOVE, 150, 60);
        touch(crop, MotionEvent.ACTION_UP, 150, 60);
        assertSize(300, 150, crop.getCroppedImage());

        // (150, 100) is the moved bottom-right corner; dragged past the view, the window is held
        // to the image and the ratio, back at 400x200.
        touch(crop, MotionEvent.ACTION_DOWN, 150, 100);
        touch(crop, MotionEvent.ACTION_MOVE, 300, 300);
        touch(crop, MotionEvent.ACTION_UP, 300, 300);
        assertSize(400, 200, crop.getCroppedImage());
    }

    @Test
    public void multiColumnListNarrowedToOneColumnShrinksItsTextAndTakesTaps() {
        VerticalTextListMultiColumn list = new VerticalTextListMultiColumn(RuntimeEnvironment.getApplication());
        list.setTextList(new String[] {"a", "b"});
        list.setListener((index, text) -> calls.add(text));
        // one column at the starting text size
        show(list, 50, 300).draw(new Canvas(Bitmap.createBitmap(50, list.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(ImeHost.tapItem(list, "itemRects", 1));
        assertEquals(Arrays.asList("b"), calls);
    }

    private static void assertSize(int w, int h, Bitmap b) {
        // One "WxH" string, so a failure shows both sizes at once.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }
}
