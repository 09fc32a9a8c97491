/*
 * Draws a row of strings side by side in one horizontally scrolling strip, highlights the selected
 * entry and reports taps to a listener. Each onDraw rebuilds the item rectangles from text widths,
 * paddings and divider widths, and sets maxScrollX. Touch handling and scrolling read those values
 * later, so hit tests and drag limits follow the last drawn frame. A short tap selects the item
 * under the finger; longer gestures drag the content with scrollBy or fling it through a Scroller
 * that computeScroll steps. Text size is refitted to the view height whenever the measured size
 * changes, unless a fixed size was set.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;

import java.util.Vector;

public class HScrollTextListView extends View {

    private static final String TAG = HScrollTextListView.class.getCanonicalName();
    private String[] textList;

    private int textPaddingLeft;
    private int textPaddingRight;

    /**
     * One RectF per entry of textList, at the same index, in content coordinates (before
     * scrolling); onDraw refills it on each draw.
     */
    private Vector itemRects;

    /**
     * Item picked at ACTION_DOWN; -1 when there is none or once the finger slides off it during a
     * drag.
     */
    private int touchedIndex;
    /**
     * Not range-checked; an index with no item simply draws no highlight.
     */
    private int selectedItem;

    private Drawable dividerDrawable;

    private Drawable highlightDrawable;

    private Paint paint;

    private Context context;

    private ItemSelectListener listener;

    private float lastTouchX;

    private float downX;
    private float upX;

    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Content width minus view width, set in onDraw; a value of zero or below turns off dragging
     * and flinging.
     */
    private int maxScrollX;

    private Scroller scroller;

    private boolean autoSizeText;

    private int normalTextColor;
    private int selectedTextColor;

    /**
     * Set by setSelectedItem so that the next onDraw, once the rectangles exist, scrolls the
     * selection into view.
     */
    private boolean scrollToSelectedPending;

    public HScrollTextListView(Context context) {
        super(context);
        init(context);
    }

    public HScrollTextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HScrollTextListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Adds the scroll offsets to turn view coordinates into content coordinates, then returns the
     * first rectangle that strictly contains the point, or else the item whose centre is nearest
     * by squared distance. For example, with rects [0,100] and [100,180], x=100 lies inside
     * neither because edges are excluded; the centres 50 and 140 give distances 50² and 40², so
     * index 1 wins. It returns -1 only when no rectangles exist yet.
     */
    private int findItemAt(int x, int y) {
        if (itemRects != null && itemRects.size() > 0) {
            x += getScrollX();
            y += getScrollY();
            RectF rectF;
            int result = -1;
            float minDistance = Float.MAX_VALUE;
            for(int i = 0; i < itemRects.size(); i++) {
                rectF = (RectF) itemRects.get(i);
                if (rectF.left < x && x < rectF.right && rectF.top < y && y < rectF.bottom) {
                    result = i;
                    break;
                }
                float dx = (rectF.left + rectF.right) / 2 - x;
                float dy = (rectF.top + rectF.bottom) / 2 - y;
                float distance = dx * dx + dy * dy;
                if (minDistance > distance) {
                    minDistance = distance;
                    result = i;
                }
            }
            return result;
        }
        return -1;
    }
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    /**
     * Flings only along x, bounded to [0, maxScrollX]; invalidate starts the frames in which
     * computeScroll applies the Scroller's positions.
     */
    private void flingScroll(int velocityX) {
        if (maxScrollX > 0) {
            scroller.fling(getScrollX(), getScrollY(), velocityX, 0, 0, maxScrollX, 0, 0);
            awakenScrollBars(scroller.getDuration());
            invalidate();
        }
    }
    private void init(Context context) {
        this.context = context;
        // Without this, a plain View may skip onDraw and nothing would appear.
        this.setWillNotDraw(false);

        scroller = new Scroller(this.context);
        scrollToSelectedPending = false;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        maxScrollX = 0;

        paint = new Paint();
        paint.setAntiAlias(true);

        touchedIndex = -1;
        itemRects = new Vector();
        selectedItem = 0;
        autoSizeText = true;

        // A padding of zero or below becomes 0 on both sides.
        int textPadding = ResourceUtils.getDimensionPixels(this.context, R.dimen.HScrollTextListView_textPadding);
        if (textPadding > 0) {
            textPaddingLeft = textPadding;
            textPaddingRight = textPadding;
        } else {
            textPaddingLeft = 0;
            textPaddingRight = 0;
        }
        normalTextColor = this.context.getResources().getColor(R.color.HScrollTextListView_normalText_color);
        selectedTextColor = this.context.getResources().getColor(R.color.HScrollTextListView_selectedText_color);
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }
    private void resetScrollX() {
        this.scrollBy(-getScrollX(), 0);
    }
    /**
     * Uses the same strict containment test as findItemAt, but only against the item touched at
     * down.
     */
    private boolean isPointInTouchedItem(int x, int y) {
        x += getScrollX();
        y += getScrollY();
        if (touchedIndex >= 0 && touchedIndex < itemRects.size()) {
            RectF rectF = (RectF)itemRects.get(touchedIndex);
            if (rectF.left < x && x < rectF.right && rectF.top < y && y < rectF.bottom) {
                return true;
            }
        }
        return false;
    }
    /**
     * Raises the text size one pixel at a time from 1 until the font height (bottom minus top)
     * reaches 95% of the content height. The result is the first size that reaches that height, so
     * it can go slightly past it. Example: a height of 100 with 10 px padding above and below
     * gives (80 × 0.95) = 76. If the content height is 0 or less, the loop never runs and the size
     * stays at 1.
     */
    private void fitTextSizeToHeight() {
        float ratio = 0.95f;
        int contentHeight = (int)((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) * ratio);
        LogUtils.logInfo(TAG, "contentHeight = " + contentHeight);
        int fontSize = 1;
        paint.setTextSize(fontSize);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        while(fontMetricsInt.bottom - fontMetricsInt.top < contentHeight) {
            fontSize += 1;
            paint.setTextSize(fontSize);
            fontMetricsInt = paint.getFontMetricsInt();
        }
    }
    private void updateTextSizeIfNeeded() {
        if (autoSizeText) {
            fitTextSizeToHeight();
        }
    }
    /**
     * Reads rectangles from the latest draw. An item whose right edge is already within the view
     * width keeps the scroll at 0. An item starting at or beyond maxScrollX scrolls to the end.
     * Otherwise the item's left edge is aligned with the view's left edge. Example: width 300,
     * item [250,350], maxScrollX 500 gives a scroll of 250.
     */
    private void scrollToSelectedItem() {
        if (itemRects == null || selectedItem < 0 || selectedItem >= itemRects.size()) {
            scrollTo(0, 0);
            return;
        }
        RectF rectF = ((RectF)itemRects.get(selectedItem));
        if (rectF.right < getMeasuredWidth()) {
            scrollTo(0, 0);
            return;
        }
        if (rectF.left >= maxScrollX) {
            scrollTo(maxScrollX, 0);
            return;
        }
        scrollTo((int)rectF.left, 0);
    }
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textList != null && textList.length > 0) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int left = getPaddingLeft();
            // Centres the font box (top to bottom) in the measured height, then subtracts the
            // negative top to get the baseline. Example: height 60, top -20, bottom 5 gives (60 -
            // 25) / 2 = 17, plus 20, so a baseline of 37.
            int top = (getMeasuredHeight() - (fontMetricsInt.bottom - fontMetricsInt.top)) / 2 - fontMetricsInt.top;
            itemRects.removeAllElements();
            for(int i = 0; i < textList.length; i++) {
                String text = textList[i];
                int itemWidth = (int) paint.measureText(text);

                // Each rectangle spans the text width plus both paddings across the whole height
                // inside the vertical padding.
                if (itemRects.size() < i + 1) {
                    itemRects.add(new RectF());
                }
                ((RectF) itemRects.elementAt(i)).set(
                        left,
                        getPaddingTop(),
                        left + itemWidth + textPaddingLeft + textPaddingRight,
                        getMeasuredHeight() - getPaddingBottom());
                RectF rectF = (RectF) itemRects.get(i);
                // The highlight is painted before the text so the text stays on top of it.
                if (highlightDrawable != null && selectedItem == i) {
                    highlightDrawable.setBounds((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom);
                    highlightDrawable.draw(canvas);
                    paint.setColor(selectedTextColor);
                } else {
                    paint.setColor(normalTextColor);
                }
                canvas.drawText(text, left + textPaddingLeft, top, paint);
                // The next item starts at this item's right edge, moved on by the divider's
                // intrinsic width when a divider is set.
                left = (int) rectF.right;
                if (dividerDrawable != null) {
                    int dividerWidth = dividerDrawable.getIntrinsicWidth();
                    dividerDrawable.setBounds(left, (int) rectF.top, left + dividerWidth, (int) rectF.bottom);
                    dividerDrawable.draw(canvas);
                    left += dividerWidth;
                }
            }
            // Left padding is counted in left, but right padding is not added.
            maxScrollX = left - getMeasuredWidth();
            // Done here rather than in setSelectedItem because only now are the rectangles and
            // maxScrollX current.
            if (scrollToSelectedPending) {
                scrollToSelectedItem();
                scrollToSelectedPending = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int oldMeasuredWidth = getMeasuredWidth();
        int oldMeasuredHeight = getMeasuredHeight();
        // Takes whatever the measure specs allow, and refits the text only when the width or
        // height actually changed.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (oldMeasuredWidth != getMeasuredWidth() || oldMeasuredHeight != getMeasuredHeight()) {
            updateTextSizeIfNeeded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        int x, y;

        x = (int) event.getX();
        y = (int) event.getY();
        boolean result = true;
        // Every event, the down included, goes into the tracker so the velocity at up covers the
        // whole gesture.
        trackVelocity(event);
        switch(eventAction) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling so a new touch catches the content where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                downX = x;
                touchedIndex = findItemAt(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upX = x;

                // An up under 5 px from the down counts as a tap that selects the touched item;
                // anything longer, or a cancel, is treated as a possible fling.
                if (eventAction == MotionEvent.ACTION_UP && Math.abs(upX - downX) < 5.0F && touchedIndex >= 0) {
                    selectedItem = touchedIndex;
                    invalidate();
                    if (listener != null){
                        listener.onItemSelected(touchedIndex);
                    }
                }else{
                    // Velocity is in pixels per second, capped at the system maximum. It is
                    // negated because a leftward swipe (negative velocity) must increase scrollX.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int)velocityTracker.getXVelocity();
                    if (Math.abs(initialVelocity) > minFlingVelocity) {
                        flingScroll(-initialVelocity);
                    }
                }
                // The tracker is released on each up or cancel; the next event obtains a new one.
                recycleVelocityTracker();
                if (touchedIndex >= 0) {
                    touchedIndex = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (maxScrollX > 0) {
                    // Clamps dx so scrollX stays within [0, maxScrollX]. Example: scrollX 480, max
                    // 500 and dx 40 becomes dx 20.
                    int dx = (int)(lastTouchX - x);
                    if(getScrollX() + dx < 0){
                        dx = -getScrollX();
                    }else if(getScrollX() + dx > maxScrollX){
                        dx = maxScrollX - getScrollX();
                    }
                    scrollBy(dx, 0);
                    lastTouchX = x;
                    // After the finger leaves the touched item, a later up can no longer select
                    // it.
                    if (touchedIndex >= 0 && !isPointInTouchedItem(x, y)) {
                        touchedIndex = -1;
                    }
                }
                break;
            default:
                // Any other action, such as an extra pointer, falls back to the View default.
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    public void setDividerColor(int dividerColor) {
        setDividerDrawable(new ColorDrawable(dividerColor));
    }

    public void setDividerDrawable(int resId) {
        dividerDrawable = context.getResources().getDrawable(resId);
    }

    public void setDividerDrawable(Drawable drawable) {
        this.dividerDrawable = drawable;
    }

    /**
     * Highlight changes show at the next draw; these setters do not invalidate.
     */
    public void setHightLightColor(int color){
        setHightLightDrawable(new ColorDrawable(color));
    }
    public void setHightLightDrawable(int resId){
        this.highlightDrawable = context.getResources().getDrawable(resId);
    }
    public void setHightLightDrawable(Drawable drawable){
        this.highlightDrawable = drawable;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    /**
     * The scroll is deferred to onDraw because the item rectangles for the new selection may not
     * exist yet.
     */
    public void setSelectedItem(int selectedItem){
        this.selectedItem = selectedItem;
        scrollToSelectedPending = true;
        invalidate();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * A fixed size turns auto-fitting off for good; sizes of 0 or below are ignored.
     */
    public void setTextFontSize(int sizeInPixel){
        if (sizeInPixel > 0) {
            autoSizeText = false;
            paint.setTextSize(sizeInPixel);
        }
    }

    /**
     * Jumps straight back to the start and redraws; selectedItem is kept as it was.
     */
    public void setTextList(String[] textList){
        this.textList = textList;
        resetScrollX();
        invalidate();
    }

    /**
     * The paint is changed only when a different Typeface instance is given; null is ignored.
     */
    public void setTypeface(Typeface tf){
        if (tf != null && paint.getTypeface() != tf) {
            paint.setTypeface(tf);
        }
    }
}
