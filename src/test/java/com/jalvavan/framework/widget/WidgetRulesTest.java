package com.jalvavan.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvavan.framework.widget.cropper.CropImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget rules that the app's lists, popups and crop screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private final List<String> calls = new ArrayList<String>();

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void xListViewKeepsItsHeaderRowAndStopRefreshEndsBothStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> cities = Arrays.asList("Beijing", "Shanghai");
        XListView list = new XListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, cities));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // as CityListItemClickListener reads it
                calls.add(cities.get(position - 1));
            }
        });
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        activity.setContentView(list);
        idle(0);

        View firstRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && "Beijing".equals(((TextView) child).getText().toString())) {
                firstRow = child;
            }
        }
        float y = firstRow.getTop() + firstRow.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        touch(list, MotionEvent.ACTION_UP, 10, y);
        idle(500);
        assertEquals(Arrays.asList("Beijing"), calls);

        calls.clear();
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setXListViewListener(new OnPagingListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        touch(list, MotionEvent.ACTION_DOWN, 10, 5);
        touch(list, MotionEvent.ACTION_MOVE, 10, 200);
        touch(list, MotionEvent.ACTION_MOVE, 10, 400);
        touch(list, MotionEvent.ACTION_UP, 10, 400);
        idle(500);
        View footer = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        footer.performClick();
        footer.performClick();
        assertEquals(Arrays.asList("refresh", "more"), calls);
        list.stopRefresh();
        footer.performClick();
        assertEquals(Arrays.asList("refresh", "more", "more"), calls);
    }

    @Test
    public void pointRefreshRetriesOnlyFromTheFailedState() {
        PointRefresh refresh = new PointRefresh(RuntimeEnvironment.getApplication(), null);
        final TextView text = (TextView) refresh.getChildAt(0);
        refresh.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                calls.add("retry while " + text.getText().toString().startsWith("正在加载"));
            }
        });
        refresh.performClick();
        assertEquals(0, calls.size());
        refresh.stopRefresh();
        refresh.performClick();
        refresh.performClick();
        assertEquals(Arrays.asList("retry while true"), calls);
    }

    @Test
    public void repeatTouchListenerTapsOnceOrRepeatsWhileHeld() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnTouchListener(new RepeatTouchListener() {
            @Override
            protected void onTap(View v) {
                calls.add("tap");
            }

            @Override
            protected void onViewTap(View v) {
                calls.add("viewTap");
            }

            @Override
            protected void onRepeat(View v, int count) {
                calls.add("repeat" + count);
            }

            @Override
            protected void onRepeatClick(View v, int count) {
                calls.add("click" + count);
            }
        });
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        idle(100);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(Arrays.asList("tap", "viewTap"), calls);

        calls.clear();
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        idle(RepeatTouchListener.REPEAT_DELAY + RepeatTouchListener.REPEAT_INTERVAL);
        assertTrue(button.isPressed());
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        idle(1000);
        assertEquals(Arrays.asList("repeat1", "click1", "repeat2", "click2"), calls);
    }

    @Test
    public void cropWindowKeepsTheFixedRatioInsideTheImage() {
        CropImageView crop = new CropImageView(RuntimeEnvironment.getApplication(), null);
        crop.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        crop.setAspectRatio(2, 1);
        crop.setGuidelines(1);
        crop.setFixedAspectRatio(true);
        crop.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 400, 300);
        assertSize(400, 200, crop.getCroppedImage());

        touch(crop, MotionEvent.ACTION_DOWN, 399, 249);
        touch(crop, MotionEvent.ACTION_MOVE, 300, 120);
        touch(crop, MotionEvent.ACTION_UP, 300, 120);
        assertSize(300, 150, crop.getCroppedImage());

        touch(crop, MotionEvent.ACTION_DOWN, 300, 200);
        touch(crop, MotionEvent.ACTION_MOVE, 900, 900);
        touch(crop, MotionEvent.ACTION_UP, 900, 900);
        assertSize(400, 200, crop.getCroppedImage());
    }

    private static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }
}
