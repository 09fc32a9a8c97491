/*
 * Lays out a list of short strings as a grid of rows and reports taps through a callback posted to
 * a Handler. onMeasure first picks an even column count, lowering the text size until at least
 * four columns fit. It then derives the top and bottom text padding from the offered height, and
 * computes the content height with the same row rules onDraw uses. Each row is split into two
 * halves, and a row or half falls back to one wide cell when its texts do not fit the narrow
 * cells. onDraw records each text's cell in itemRects, which drives hit-testing in onTouchEvent
 * and the scroll helpers getScrollTopFor and getScrollBottomFor.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvavan.framework.base.BaseView;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;

import java.util.Vector;

public class VerticalTextListMultiColumn extends BaseView {
    private Context context;
    private Paint paint;
    private Drawable highlightDrawable;
    private Drawable horizontalDivider, verticalDivider;
    private int textLeftPadding;
    private int textRightPadding;
    private int textTopPadding;
    private int textBottomPadding;
    private int pressedIndex;
    private int textColor;
    private int textColorSelected;
    private int columnCount;
    /**
     * Cell width from the last computeColumnCount. wouldOverflowColumn compares each text's padded
     * width against it.
     */
    private int columnWidth;

    /**
     * Cells drawn by drawItem in the last onDraw, in text order, so a position in this vector is
     * also the index into texts. Empty filler cells are not added.
     */
    private Vector itemRects;         // RectF[]
    String[] texts;
    private float downY, upY;
    TextItemListener listener;
    private Handler handler;
    /**
     * Alpha for both divider drawables; -1 leaves their own alpha as is.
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
        int itemHeight = fmi.bottom - fmi.top + textTopPadding + textBottomPadding;
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemHalfWidth = itemWidth / 2;
        // Each row is two halves of itemHalfWidth. Each half holds either halfColumnCount narrow
        // cells or one cell spanning the whole half.
        int halfColumnCount = columnCount / 2;

        itemRects.removeAllElements();

        int i = 0;
        while (i < texts.length) {
            x = getPaddingLeft();
            // A horizontal divider opens every row, and one more closes the list after the loop.
            if (horizontalDivider != null) {
                if (alpha != -1) {
                    horizontalDivider.setAlpha(alpha);
                }
                int dividerHeight = horizontalDivider.getIntrinsicHeight();
                horizontalDivider.setBounds(
                        (int) x,
                        y,
                        x + itemWidth,
                        y + dividerHeight);
                horizontalDivider.draw(canvas);
                y += dividerHeight;
            }
            // If either of the next two texts is too wide for half the row, the row becomes one
            // full-width cell holding only texts[i].
            if (wouldOverflowRow(i, itemHalfWidth)) {
                RectF rect = new RectF();
                rect.set(x, y, x + itemWidth, y + itemHeight);
                drawItem(canvas, texts[i], rect, i == pressedIndex);
                i++;
            } else {
                // First half: a single half-width cell when any of the next halfColumnCount texts
                // is wider than columnWidth, else halfColumnCount equal cells.
                if (wouldOverflowColumn(i, halfColumnCount)) {
                    RectF rect = new RectF();
                    rect.set(x, y, x + itemHalfWidth, y + itemHeight);
                    drawItem(canvas, texts[i], rect, i == pressedIndex);
                    x = (int) rect.right;
                    i++;
                } else {
                    // The half is split evenly, so a 300px half with 2 cells gives 150px cells.
                    // Cells past the end of the list get only a vertical divider.
                    int cw = (itemHalfWidth / halfColumnCount);

                    for (int j = 0; j < halfColumnCount; j++) {
                        if (i < texts.length) {
                            RectF rect = new RectF();
                            rect.set(x, y, x + cw, y + itemHeight);
                            drawItem(canvas, texts[i], rect, i == pressedIndex);
                            x = (int) rect.right;
                            i++;
                        } else {
                            RectF rect = new RectF();
                            rect.set(x, y, x + cw, y + itemHeight);
                            drawVerticalDivider(canvas, rect);
                            x = (int) rect.right;
                        }
                    }
                }
                // Second half: if the list ran out in the first half, it is filled with empty
                // cells. Otherwise it follows the same choice as the first half.
                if (i >= texts.length) {
                    int cw = (itemHalfWidth / halfColumnCount);
                    for (int j = 0; j < halfColumnCount; j++) {
                        RectF rect = new RectF();
                        rect.set(x, y, x + cw, y + itemHeight);
                        drawVerticalDivider(canvas, rect);
                        x = (int) rect.right;
                    }
                } else if (wouldOverflowColumn(i, halfColumnCount)) {
                    RectF rect = new RectF();
                    rect.set(x, y, x + itemHalfWidth, y + itemHeight);
                    drawItem(canvas, texts[i], rect, i == pressedIndex);
                    x = (int) rect.right;
                    i++;
                } else {
                    int cw = (itemHalfWidth / halfColumnCount);
                    for (int j = 0; j < halfColumnCount; j++) {
                        if (i < texts.length) {
                            RectF rect = new RectF();
                            rect.set(x, y, x + cw, y + itemHeight);
                            drawItem(canvas, texts[i], rect, i == pressedIndex);
                            x = (int) rect.right;
                            i++;
                        } else {
                            RectF rect = new RectF();
                            rect.set(x, y, x + cw, y + itemHeight);
                            drawVerticalDivider(canvas, rect);
                            x = (int) rect.right;
                        }
                    }
                }
            }
            // Full-width rows and split rows share the same height.
            y += itemHeight;
        }

        x = getPaddingLeft();
        if (horizontalDivider != null) {
            if (alpha != -1) {
                horizontalDivider.setAlpha(alpha);
            }
            int dividerHeight = horizontalDivider.getIntrinsicHeight();
            horizontalDivider.setBounds(
                    (int) x,
                    y,
                    x + itemWidth,
                    y + dividerHeight);
            horizontalDivider.draw(canvas);
            y += dividerHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // This must run first because it may lower the paint's text size. Both calls below read
        // font metrics from that paint.
        computeColumnCount(w - getPaddingLeft() - getPaddingRight());
        // Text padding is recomputed from the offered height on every measure, overwriting any
        // values from setTextTopPadding and setTextBottomPadding.
        updateVerticalPadding(View.MeasureSpec.getSize(heightMeasureSpec));
        // The height ignores the spec's mode and is the content height.
        int h = computeContentHeight(w);
        setMeasuredDimension(w, h);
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
                pressedIndex = findItemAt(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upY = y;
                // invalidate only queues a redraw. By the time it runs, pressedIndex has been
                // reset below, so the highlight disappears.
                if (pressedIndex >= 0) {
                    invalidate();
                }
                // A tap is an ACTION_UP within 5px vertically of the down, on a recorded cell. The
                // selection is posted to the handler, so it runs after this touch event has
                // returned rather than inside it.
                if (action == MotionEvent.ACTION_UP && texts != null && Math.abs(upY - downY) < 5f && pressedIndex >= 0 && pressedIndex < texts.length) {
                    handler.post(new TextSelectRunnable(this, pressedIndex));
                }
                pressedIndex = -1;      // reset click state
                break;

            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    /**
     * Because it takes an int, this overloads View.setAlpha(float) rather than overriding it. It
     * affects only the dividers.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Wraps the color in a ColorDrawable used as the pressed background.
     */
    public void setHightLightColor(int color) {
        this.highlightDrawable = new ColorDrawable(color);
    }

    public void setHightLightDrawable(int id) {
        highlightDrawable = context.getResources().getDrawable(id);
    }

    public void setHightLightDrawable(Drawable drawable) {
        this.highlightDrawable = drawable;
    }

    public void setHorizontalDividerDrawable(int id) {
        horizontalDivider = context.getResources().getDrawable(id);
    }

    public void setHorizontalDividerDrawable(Drawable drawable) {
        this.horizontalDivider = drawable;
    }

    public void setListener(TextItemListener listener) {
        this.listener = listener;
    }

    public void setTextBottomPadding(int textBottomPadding) {
        this.textBottomPadding = textBottomPadding;
    }

    /**
     * Only stored here; drawItem sets the paint color for each cell at draw time.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
    }

    /**
     * Left and right text padding enter every cell-width check. They change the column count and
     * which rows collapse at the next measure; no layout is requested here.
     */
    public void setTextLeftPadding(int textLeftPadding) {
        this.textLeftPadding = textLeftPadding;
    }

    /**
     * Requests layout as well as a redraw, because the row count and measured height depend on the
     * texts.
     */
    public void setTextList(String[] list) {
        texts = list;
        requestLayout();
        invalidate();
    }

    public void setTextRightPadding(int textRightPadding) {
        this.textRightPadding = textRightPadding;
    }

    public void setTextSize(int size) {
        if (size > 0)
            paint.setTextSize(size);
    }

    /**
     * Overwritten by updateVerticalPadding at the next measure.
     */
    public void setTextTopPadding(int textTopPadding) {
        this.textTopPadding = textTopPadding;
    }

    public void setTypeface(Typeface font) {
        if (font != null && paint.getTypeface() != font) {
            paint.setTypeface(font);
        }
    }

    public void setVerticalDividerDrawable(int id) {
        verticalDivider = context.getResources().getDrawable(id);
    }

    public void setVerticalDividerDrawable(Drawable drawable) {
        this.verticalDivider = drawable;
    }

    /**
     * Given a scroll offset and a viewport height, finds the first cell whose text area (its rect
     * minus top and bottom text padding) contains top. If top lies above such an area, it takes
     * the cell before it instead. Cells in a row share top and bottom, so that is the previous
     * row's last cell. The result puts that cell's bottom at the viewport's bottom, clamped at 0;
     * it is 0 for the first cell and top itself when top is past every cell. Example with one cell
     * per 100px row, 30px padding, height 200 and top 250: the row at 200..300 matches, giving 300
     * - 200 = 100.
     */
    public int getScrollTopFor(int top, int height) {
        if (itemRects != null && itemRects.size() > 0) {
            int index;
            for (index = 0; index < itemRects.size(); index++) {
                RectF rect = (RectF) itemRects.get(index);
                float t = rect.top + textTopPadding;
                float b = rect.bottom - textBottomPadding;
                if (top < t) {
                    index--;
                    if (index < 0)
                        index = 0;
                    break;
                } else if (t <= top && top <= b) {
                    break;
                }
            }
            if (index != itemRects.size()) {
                if (index != 0) {
                    RectF rect = (RectF) itemRects.get(index);
                    if (rect.bottom - height <= 0f) {
                        return 0;
                    }
                    return (int) rect.bottom - height;
                }
                return 0;
            } else {
                return top;
            }
        }
        return 0;
    }

    /**
     * Looks at the viewport's lower edge, top + height, and finds the first cell whose text area
     * contains that edge or lies below it. It returns the bottom of the cell before that one,
     * clamped to the first cell. It returns totalHeight when no such cell exists, or when one more
     * viewport from that bottom would reach the last cell's bottom. Example with one cell per
     * 100px row, 30px padding, last bottom 500, top 0 and height 250: the edge 250 falls in row
     * 200..300. The previous row's bottom is 200, and since 200 + 250 < 500 the result is 200.
     */
    public int getScrollBottomFor(int top, int height, int totalHeight) {
        if (itemRects != null && itemRects.size() > 0) {
            int index;
            int t = top + height;
            for (index = 0; index < itemRects.size(); index++) {
                RectF rect = (RectF) itemRects.get(index);
                float T = rect.top + textTopPadding;
                float B = rect.bottom - textBottomPadding;
                if (t < T) {
                    break;
                } else if (T <= t && t <= B) {
                    break;
                }
            }
            RectF rbottom = (RectF) itemRects.get(itemRects.size() - 1);
            if (index != itemRects.size()) {
                index--;
                if (index < 0) index = 0;
                RectF rect = (RectF) itemRects.get(index);
                if (rect.bottom + height >= rbottom.bottom) {
                    return totalHeight;
                }
                return (int) rect.bottom;
            } else {
                return totalHeight;
            }
        }
        return 0;
    }

    /**
     * Walks the texts with the same row decisions as onDraw, but only advances the index. Each row
     * adds its divider and itemHeight, and one closing divider is added at the end. Any change to
     * the row rules in onDraw must be mirrored here or the measured and drawn heights will differ.
     * Example: columnCount 4 and five short texts give rows covering indexes 0-3 and 4, so two
     * rows. Bottom padding is not included.
     */
    private int computeContentHeight(int w) {
        if (texts != null) {
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            int contentHeight = getPaddingTop();
            int itemHeight = fmi.bottom - fmi.top + textTopPadding + textBottomPadding;
            int itemWidth = (w - getPaddingLeft() - getPaddingRight());
            int itemHalfWidth = itemWidth / 2;
            int halfColumnCount = columnCount / 2;

            // compute content height including height & divider for each item
            int index = 0;
            while (index < texts.length) {
                if (horizontalDivider != null) {
                    contentHeight += horizontalDivider.getIntrinsicHeight();
                }
                if (wouldOverflowRow(index, itemHalfWidth)) {
                    index++;
                } else {
                    if (wouldOverflowColumn(index, halfColumnCount)) {
                        index++;
                    } else {
                        index += halfColumnCount;
                    }
                    if (index < texts.length) {
                        if (wouldOverflowColumn(index, halfColumnCount)) {
                            index++;
                        } else {
                            index += halfColumnCount;
                        }
                    }
                }
                contentHeight += itemHeight;
            }
            if (horizontalDivider != null) {
                contentHeight += horizontalDivider.getIntrinsicHeight();
            }

            return contentHeight;
        }
        return 0;
    }

    /**
     * Only a cell that strictly contains the point counts. Touches on horizontal dividers, gaps or
     * empty filler cells give -1.
     */
    private int findItemAt(int x, int y) {
        if (itemRects != null && itemRects.size() > 0) {
            int index = -1;
            for (int i = 0; i < itemRects.size(); i++) {
                RectF rect = (RectF) itemRects.get(i);
                if (rect.left < x && x < rect.right &&
                        rect.top < y && y < rect.bottom) {
                    index = i;
                    break;
                }
            }
            return index;
        }
        return -1;
    }

    private void init(Context context) {
        this.context = context;
        // new Handler() binds to the Looper of the thread that constructs the view, and tap
        // selections run there.
        handler = new Handler();
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(15f);
        pressedIndex = -1;
        itemRects = new Vector();

        // Top and bottom padding are replaced at every measure by updateVerticalPadding.
        textTopPadding = 20;
        textBottomPadding = 20;
        textLeftPadding = 10;
        textRightPadding = 10;
        textColor = ResourceUtils.getColor(this.context, R.color.verticalTextListMultiColumn_textNormalColor);
        textColorSelected = ResourceUtils.getColor(this.context, R.color.verticalTextListMultiColumn_textSelectedColor);
        alpha = -1;
    }

    /**
     * Sizes the padding so that four rows and five horizontal dividers fill the height. What is
     * left after view padding, four text heights and five dividers is split into eight paddings,
     * two per row. Example: height 400, no view padding, 20px text and a 2px divider give (400 -
     * 80 - 10) / 8 = 38, so each row is 96px. A negative remainder gives 0.
     */
    private void updateVerticalPadding(int h) {
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int textHeight = (fmi.bottom - fmi.top);

        int v = h;
        v -= getPaddingTop();
        v -= getPaddingBottom();
        v -= (textHeight * 4);
        v -= (horizontalDivider != null ? horizontalDivider.getIntrinsicHeight() : 0) * 5;

        if (v < 0) v = 0;
        v /= 8;
        textTopPadding = textBottomPadding = v;
    }

    /**
     * Starts at the current text size and measures a one-character cell including paddings and the
     * divider width. It fits as many cells as possible into w, rounds an odd count down to even,
     * then lowers the text size by 1, repeating until at least four columns fit or the size
     * reaches 0. The paint keeps the size of the last try, so the shrink persists and the next
     * measure starts from it. A w of 0 or less changes nothing.
     */
    private void computeColumnCount(int w) {
        if (w <= 0) {
            return;
        }
        int columnWidth = -1;
        float textSize = paint.getTextSize();
        do {
            paint.setTextSize(textSize);
            int textWidth = StringUtils.measureRepeatedWidth(context, paint, 1);
            int dw = textLeftPadding + textWidth + textRightPadding + ((verticalDivider != null ? verticalDivider.getIntrinsicWidth() : 0));
            int count = w / dw;
            // The count is kept even, past one, so it splits into two halves. For example, w 300
            // and dw 90 give 3, which becomes 2 columns of 150px.
            if (count % 2 != 0 && count > 1) {
                count--;
                dw = w / count;
            }
            columnCount = count;
            columnWidth = dw;
            textSize--;
        } while (columnCount < 4 && textSize > 0f);

        this.columnWidth = columnWidth;
    }

    /**
     * Draws one cell: a vertical divider on its left edge, the highlight over the rest when
     * pressed, and the text in the pressed or normal color, centered between the text paddings.
     * The full rect, divider strip included, is appended to itemRects. Calls must therefore follow
     * text order to keep vector positions equal to text indexes.
     */
    private void drawItem(Canvas canvas, String text, RectF rect, boolean pressed) {
        RectF r = new RectF(rect);

        if (verticalDivider != null) {
            if (alpha != -1) {
                verticalDivider.setAlpha(alpha);
            }
            int dividerWidth = verticalDivider.getIntrinsicWidth();
            verticalDivider.setBounds(
                    (int) rect.left,
                    (int) rect.top,
                    (int) rect.left + dividerWidth,
                    (int) rect.bottom);
            verticalDivider.draw(canvas);
            r.left += dividerWidth;
        }
        if (pressed) {
            if (highlightDrawable != null) {
                highlightDrawable.setBounds(
                        (int) r.left,
                        (int) r.top,
                        (int) r.right,
                        (int) r.bottom);
                highlightDrawable.draw(canvas);
            }
            paint.setColor(textColorSelected);
        } else {
            paint.setColor(textColor);
        }
        r.left += textLeftPadding;
        r.right -= textRightPadding;
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int textWidth = (int) paint.measureText(text);
        // shorten text that does not fit into the cell
        if (textWidth > r.width()) {
            String ell = StringUtils.ellipsizeWithApostrophe(this.context, text, (int) (r.width()), paint);
            text = ell;
            textWidth = (int) paint.measureText(text);
        }
        float textX = r.left + (r.width() - textWidth) / 2;
        if (textX < r.left) textX = r.left;
        // The baseline centers the font's top-to-bottom extent in the cell, then subtracts the
        // negative fmi.top to move from the text's top down to its baseline.
        canvas.drawText(text, textX, r.top + (r.height() - (fmi.bottom - fmi.top)) / 2 - fmi.top, paint);
        itemRects.add(rect);
    }

    /**
     * True when any of the next count texts (fewer at the list's end) needs more than columnWidth
     * once both paddings and the divider width are added. False for a null list or an out-of-range
     * start, in which case callers lay out narrow cells.
     */
    private boolean wouldOverflowColumn(int start, int count) {
        if (texts == null || start < 0 || start >= texts.length)
            return false;
        int end = start + count;
        if (end > texts.length) {
            end = texts.length;
        }
        for (int i = start; i < end; i++) {
            String text = texts[i];
            int textWidth = (int) paint.measureText(text);
            int dw = textLeftPadding + textWidth + textRightPadding + ((verticalDivider != null ? verticalDivider.getIntrinsicWidth() : 0));
            if (dw > columnWidth)
                return true;
        }
        return false;
    }

    /**
     * Fills an empty cell with only its left divider, so the grid lines continue past the last
     * text. Nothing is added to itemRects.
     */
    private void drawVerticalDivider(Canvas canvas, RectF rect) {
        RectF r = new RectF(rect);

        if (verticalDivider != null) {
            if (alpha != -1) {
                verticalDivider.setAlpha(alpha);
            }
            int dividerWidth = verticalDivider.getIntrinsicWidth();
            verticalDivider.setBounds(
                    (int) rect.left,
                    (int) rect.top,
                    (int) rect.left + dividerWidth,
                    (int) rect.bottom);
            verticalDivider.draw(canvas);
            r.left += dividerWidth;
        }
    }

    /**
     * Same width test as wouldOverflowColumn, but over at most two texts and against the width
     * passed in, which callers set to half the row.
     */
    private boolean wouldOverflowRow(int start, int columnWidth) {
        if (texts == null || start < 0 || start >= texts.length)
            return false;
        int end = start + 2;
        if (end > texts.length) {
            end = texts.length;
        }
        for (int i = start; i < end; i++) {
            String text = texts[i];
            int textWidth = (int) paint.measureText(text);
            int dw = textLeftPadding + textWidth + textRightPadding + ((verticalDivider != null ? verticalDivider.getIntrinsicWidth() : 0));
            if (dw > columnWidth)
                return true;
        }
        return false;
    }

    public VerticalTextListMultiColumn(Context context) {
        super(context);
        init(context);
    }

    public VerticalTextListMultiColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalTextListMultiColumn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
