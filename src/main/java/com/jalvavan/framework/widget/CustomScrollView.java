package com.jalvavan.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that draws its own scroll bar (a track and a thumb drawable of a given width) and
 * reports where it is: {@link ScrollListener} hears top, bottom or the offset in between, and
 * {@link ScrollEnableListener} hears, after each layout that changes it, whether the content is
 * taller than the view.
 */
public class CustomScrollView extends ScrollView {
    private final Rect contentPadding = new Rect();
    private ScrollListener scrollListener;
    private ScrollEnableListener enableListener;
    private Boolean scrollEnable;
    private boolean scrollBarEnable = true;
    private int scrollBarWidth;
    private Drawable thumbDrawable;
    private Drawable trackDrawable;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setEnableScrollListener(ScrollEnableListener listener) {
        enableListener = listener;
    }

    public void setScrollBarEnable(boolean enable) {
        scrollBarEnable = enable;
        invalidate();
    }

    public void setScrollBarWidth(int px) {
        scrollBarWidth = px;
        invalidate();
    }

    public void setThumbDrawable(Drawable d) {
        thumbDrawable = d;
        invalidate();
    }

    public void setTrackDrawable(Drawable d) {
        trackDrawable = d;
        invalidate();
    }

    /**
     * Keeps the scroll bar inside the same padding as the content.
     */
    public void updateContentPadding(int left, int top, int right, int bottom) {
        contentPadding.set(left, top, right, bottom);
        invalidate();
    }

    /**
     * Forgets the reported scroll-enable state, so the next layout reports it again for new data.
     */
    public void resetScrollState() {
        scrollEnable = null;
        requestLayout();
    }

    public int getMaxScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        int range = getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
        return Math.max(range, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean enable = getMaxScrollRange() > 0;
        if (scrollEnable == null || scrollEnable != enable) {
            scrollEnable = enable;
            if (enableListener != null) {
                enableListener.onScrollEnableChanged(enable);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        if (t <= 0) {
            scrollListener.onScrollToTop();
        } else if (t >= getMaxScrollRange()) {
            scrollListener.onScrollToBottom();
        } else {
            scrollListener.onScroll(t);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int max = getMaxScrollRange();
        if (!scrollBarEnable || scrollBarWidth <= 0 || max <= 0) {
            return;
        }
        int y = getScrollY();
        int right = getWidth() - contentPadding.right;
        int top = y + contentPadding.top;
        int trackLength = getHeight() - contentPadding.top - contentPadding.bottom;
        if (trackDrawable != null) {
            trackDrawable.setBounds(right - scrollBarWidth, top, right, top + trackLength);
            trackDrawable.draw(canvas);
        }
        if (thumbDrawable != null) {
            int thumbLength = Math.max(scrollBarWidth,
                    (int) ((long) trackLength * getHeight() / (getHeight() + max)));
            int thumbTop = top + (int) ((long) (trackLength - thumbLength) * y / max);
            thumbDrawable.setBounds(right - scrollBarWidth, thumbTop, right, thumbTop + thumbLength);
            thumbDrawable.draw(canvas);
        }
    }
}
