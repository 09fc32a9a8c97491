package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalvavan.framework.base.BaseView;

/**
 * A grid of icons (drawable resource ids), COLUMNS to a row in square cells. A tap reports the
 * index and the resource id to the listener, posted outside the touch dispatch.
 */
public class VerticalIconListMultiColumn extends BaseView {
    private static final int COLUMNS = 7;

    int[] items;
    IntPairListener listener;
    private Drawable[] icons;
    private Drawable highlightDrawable;
    private int pressedIndex = -1;
    private float downY;
    private Handler handler = new Handler();

    public VerticalIconListMultiColumn(Context context) {
        super(context);
    }

    public VerticalIconListMultiColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never below 1, so findItemAt never divides by zero when the width is zero or smaller than
     * the padding. Example: width 720 with padding 10 on each side gives 700 / 7 = 100 px cells.
     */
    private int cellSize(int width) {
        return Math.max(1, (width - getPaddingLeft() - getPaddingRight()) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int cell = cellSize(w);
        // Rows round up: 15 icons give (15 + 6) / 7 = 3 rows. A null list measures as padding
        // only.
        int rows = items == null ? 0 : (items.length + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(w, rows * cell + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null) {
            return;
        }
        int cell = cellSize(getWidth());
        for (int i = 0; i < items.length; i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * cell;
            int top = getPaddingTop() + (i / COLUMNS) * cell;
            if (i == pressedIndex && highlightDrawable != null) {
                highlightDrawable.setBounds(left, top, left + cell, top + cell);
                highlightDrawable.draw(canvas);
            }
            // Icons load on the first draw that needs them. release() empties this array, so they
            // load again here.
            if (icons[i] == null) {
                icons[i] = getResources().getDrawable(items[i]);
            }
            // An icon is at most two thirds of its cell and is centred in it. Example: a 100 px
            // cell and a 120 px icon give a size of 66 and an inset of 17.
            int size = Math.min(cell * 2 / 3, Math.max(icons[i].getIntrinsicWidth(), 1));
            int inset = (cell - size) / 2;
            icons[i].setBounds(left + inset, top + inset, left + inset + size, top + inset + size);
            icons[i].draw(canvas);
        }
    }

    private int findItemAt(int x, int y) {
        int cell = cellSize(getWidth());
        // Division truncates toward zero, so a point just left of or above the padding would fall
        // in column or row 0. The checks below reject such points.
        int column = (x - getPaddingLeft()) / cell;
        int index = (y - getPaddingTop()) / cell * COLUMNS + column;
        return items == null || x < getPaddingLeft() || y < getPaddingTop() || column >= COLUMNS
                || index >= items.length ? -1 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // -1 when the finger lands outside every icon; then the release selects nothing.
                pressedIndex = findItemAt((int) event.getX(), (int) event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a tap selects; a drag scrolls the parent.
                if (pressedIndex >= 0 && Math.abs(event.getY() - downY) < 5f) {
                    handler.post(new IconSelectRunnable(this, pressedIndex));
                }
                pressedIndex = -1;
                invalidate();
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    public void setHightLightColor(int color) {
        highlightDrawable = new ColorDrawable(color);
    }

    public void setListener(IntPairListener listener) {
        this.listener = listener;
    }

    public void setIconList(int[] list) {
        items = list;
        icons = list == null ? null : new Drawable[list.length];
        requestLayout();
        invalidate();
    }

    /** Drops the loaded icons; they are loaded again when drawn. */
    public void release() {
        if (items != null) {
            icons = new Drawable[items.length];
        }
    }
}
