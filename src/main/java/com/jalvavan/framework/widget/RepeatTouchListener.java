package com.jalvavan.framework.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener for buttons that act once on a tap and keep acting while held, such as delete.
 * A press released before the first repeat is a tap and calls {@link #onTap}; a held press calls
 * {@link #onRepeat} every {@link #REPEAT_INTERVAL} ms after {@link #REPEAT_DELAY} ms, with the
 * repeat count.
 */
public abstract class RepeatTouchListener implements View.OnTouchListener {
    public static final long REPEAT_DELAY = 400;
    public static final long REPEAT_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            repeatCount++;
            onRepeat(view, repeatCount);
            handler.postDelayed(this, REPEAT_INTERVAL);
        }
    };
    private View view;
    private int repeatCount;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(repeatTask);
                view = v;
                repeatCount = 0;
                v.setPressed(true);
                handler.postDelayed(repeatTask, REPEAT_DELAY);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(repeatTask);
                v.setPressed(false);
                if (repeatCount == 0) {
                    onTap(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatTask);
                v.setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }

    protected void onTap(View view) {
    }

    protected void onRepeat(View view, int count) {
    }
}
