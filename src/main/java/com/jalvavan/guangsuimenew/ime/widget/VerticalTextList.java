/*
 * Draws a single column of strings as equal-height rows and reports taps on them. onMeasure sizes
 * the view from the item count, font metrics, text padding and divider height. onDraw lays the
 * rows out top to bottom, records each row's bounds in itemRects, and paints the pressed
 * highlight, the centered text and a divider under each row. onTouchEvent hit-tests against those
 * recorded bounds, so touches map to rows only after at least one draw. A completed tap goes to
 * the IndexTextListener with the row index and its text.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

/**
 * VerticalTextList
 */
public class VerticalTextList extends View {
    private Context context;
    private Paint paint;
    private Drawable highlightDrawable;
    private Drawable dividerDrawable;
    private int dividerPadding;
    private int textTopPadding;
    private int textBottomPadding;
    private int pressedIndex;
    /**
     * Row bounds from the latest onDraw, in text order. findItemAt reads them, so after a new text
     * list they stay stale until the next draw.
     */
    private Vector itemRects;         // RectF[]
    private String[] texts;
    private float downY, upY;
    private IndexTextListener listener;
    /**
     * Divider alpha passed to Drawable.setAlpha; -1 leaves the divider's own alpha untouched.
     */
    private int alpha;

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts == null || texts.length <= 0)
            return;

        super.onDraw(canvas);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // Every row has the same height: the full font extent plus both text paddings. With
        // fmi.top -14, fmi.bottom 4 and the default 15px paddings, a row is 18 + 30 = 48px.
        int itemHeight = fmi.bottom - fmi.top + textTopPadding + textBottomPadding;
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // Bounds are rebuilt from scratch on each draw so they follow the current width, font and
        // list.
        itemRects.removeAllElements();
        for (int i = 0; i < texts.length; i++) {
            if (itemRects.size() < i + 1) {
                itemRects.add(new RectF());
            }
            RectF rect = (RectF) itemRects.elementAt(i);
            rect.set(x, y, x + itemWidth, y + itemHeight);

            rect = (RectF) itemRects.get(i);

            if (highlightDrawable != null) {
                if (pressedIndex == i) {
                    highlightDrawable.setBounds(
                            (int) rect.left,
                            (int) rect.top,
                            (int) rect.right,
                            (int) rect.bottom);
                    highlightDrawable.draw(canvas);
                }
            }

            //以上绘制当前行的高亮背景
            //以下绘制当前行的文字内容
            String text = texts[i];
            int textWidth = (int) paint.measureText(text);
            float textX = rect.left + (rect.width() - textWidth) / 2;  // center text

            // When the text is wider than the row, centering gives an offset left of the row. It
            // is pinned to the left edge and the excess runs off the right side.
            if (textX < rect.left) textX = rect.left;
            //textX , 文字的x坐标
            //rect.top,本行的上坐标
            //(rect.height() - (fmi.bottom - fmi.top)) / 2   单行空白部分的高
            //-fmi.top 能消去上面的空白
            float yTop = rect.top + (rect.height() - (fmi.bottom - fmi.top)) / 2.0F - fmi.top;
            canvas.drawText(text, textX, yTop, paint);

            //以下绘制当前行的分割线
            y += rect.height();
            // The divider sits under every row, the last one included, and its height pushes the
            // next row down. computeContentHeight adds the same height per row, so measured and
            // drawn heights agree.
            if (dividerDrawable != null) {
                if (alpha != -1) {
                    dividerDrawable.setAlpha(alpha);
                }
                int dividerHeight = dividerDrawable.getIntrinsicHeight();
                dividerDrawable.setBounds(
                        (int) rect.left + dividerPadding,
                        y,
                        (int) rect.right - dividerPadding,
                        y + dividerHeight);
                dividerDrawable.draw(canvas);
                y += dividerHeight;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores heightMeasureSpec and always comes from the content, so a parent
        // constraint cannot shrink it.
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                computeContentHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                // findItemAt falls back to the row with the nearest center, so a down on padding
                // or a divider still presses a row.
                pressedIndex = findItemAt(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upY = y;
                // A tap counts only if the finger lifted less than 5px vertically from the down; a
                // cancel only clears the press.
                if (action == MotionEvent.ACTION_UP && texts != null && Math.abs(upY - downY) < 5f && pressedIndex >= 0 && pressedIndex < texts.length) {
                    // The listener runs synchronously inside this touch event, before the press is
                    // cleared below.
                    if (listener != null) {
                        listener.onIndexText(pressedIndex, texts[pressedIndex]);
                    }
                }

                if (pressedIndex >= 0) {
                    pressedIndex = -1;      // reset click state
                    invalidate();
                }
                break;

            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    /**
     * Because it takes an int, this overloads View.setAlpha(float) rather than overriding it. It
     * changes only the divider's alpha, which is applied on the next draw.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setDividerDrawable(int id) {
        dividerDrawable = context.getResources().getDrawable(id);
    }

    public void setDividerDrawable(Drawable drawable) {
        this.dividerDrawable = drawable;
    }

    /**
     * Insets each divider from both row edges by this many pixels.
     */
    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
    }

    public void setHightLightDrawable(int id) {
        highlightDrawable = context.getResources().getDrawable(id);
    }

    public void setHightLightDrawable(Drawable drawable) {
        this.highlightDrawable = drawable;
    }

    public void setListener(IndexTextListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the row height but requests no layout, so it takes effect at the next measure, such
     * as the one setTextList triggers.
     */
    public void setTextBottomPadding(int textBottomPadding) {
        this.textBottomPadding = textBottomPadding;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    /**
     * Requests layout as well as a redraw, because the measured height depends on the item count.
     */
    public void setTextList(String[] list) {
        texts = list;
        requestLayout();
        invalidate();
    }

    /**
     * Sizes of zero or below are ignored. No layout is requested here.
     */
    public void setTextSize(int size) {
        if (size > 0)
            paint.setTextSize(size);
    }

    /**
     * Like the bottom padding, this takes effect only at the next measure.
     */
    public void setTextTopPadding(int textTopPadding) {
        this.textTopPadding = textTopPadding;
    }

    public void setTypeface(Typeface font) {
        if (font != null && paint.getTypeface() != font) {
            paint.setTypeface(font);
        }
    }

    /**
     * Adds paddingTop, then the row height plus the divider's intrinsic height for each item, then
     * 10px; the bottom padding is not counted. Example: 3 items, 48px rows, a 2px divider and no
     * top padding give 3 * 50 + 10 = 160. A null list gives 0.
     */
    private int computeContentHeight() {
        if (texts != null) {
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            int height = getPaddingTop();
            int itemHeight = fmi.bottom - fmi.top + textTopPadding + textBottomPadding;

            // compute content height including height & divider for each item
            for (int i = 0; i < texts.length; i++) {
                height += itemHeight;
                if (dividerDrawable != null) {
                    height += dividerDrawable.getIntrinsicHeight();
                }
            }
            return (height + 10);
        }
        return 0;
    }

    /**
     * Returns the first row whose bounds strictly contain the point. Otherwise it returns the row
     * whose center is nearest by squared distance. A point exactly on a boundary is therefore
     * chosen by distance, and -1 comes back only when no rows are recorded.
     */
    private int findItemAt(int x, int y) {
        if (itemRects != null && itemRects.size() > 0) {
            int index = -1;
            float mindist = Float.MAX_VALUE;
            for (int i = 0; i < itemRects.size(); i++) {
                RectF rect = (RectF) itemRects.get(i);
                if (rect.left < x && x < rect.right &&
                        rect.top < y && y < rect.bottom) {
                    index = i;
                    break;
                }

                // measure the distance between rect's center and target point
                float cx = (rect.left + rect.right) / 2;
                float cy = (rect.top + rect.bottom) / 2;
                cx = cx - x;
                cy = cy - y;
                float dist = cx * cx + cy * cy;
                if (mindist > dist) {
                    mindist = dist;
                    index = i;
                }
            }

            return index;
        }

        return -1;
    }

    private void init(Context ctx) {
        this.context = ctx;

        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(15f);
        // -1 means no row is pressed.
        pressedIndex = -1;

        itemRects = new Vector();

        textTopPadding = 15;
        textBottomPadding = 15;
        dividerPadding = 0;
        alpha = -1;
    }

    public VerticalTextList(Context context) {
        super(context);
        init(context);
    }

    public VerticalTextList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalTextList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
