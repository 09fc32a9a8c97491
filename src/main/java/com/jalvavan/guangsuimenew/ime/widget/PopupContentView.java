/*
 * Draws a single centred icon or line of text for a BalloonHintWindow and measures itself for it.
 * An icon takes priority over text. Text too wide for the view is shrunk one size step at a time
 * while drawing, and the smaller size stays in the paint. Measurement uses the icon's intrinsic
 * size or the text's width and font height, plus padding, clamped to the display width.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

/**
 * PopupWindow的内容View,包含实际的绘制方法
 */
class PopupContentView extends View {

    /**
     * Supplies the context used in onMeasure to read the display width.
     */
    final BalloonHintWindow owner; // 父对象
    private String text; // 显示的文本类容
    private Drawable icon; // 显示的图标
    private Paint paint; // 绘制属性
    private Paint.FontMetricsInt fontMetrics; // 字体度量
    private int horizontalPadding; // 水平方向上的padding值
    private int verticalPadding = 0; // 垂直方向上的padding值
    /**
     * Only used as the paint's first colour; setText replaces it with the text colour.
     */
    private int backgroundColor = Color.BLACK; // 画笔的初始颜色

    /**
     * 构造函数
     */
    public PopupContentView(BalloonHintWindow popup, Context context) {
        super(context);

        this.owner = popup;

        // 初始化命令属性paint
        this.paint = new Paint();
        this.paint.setColor(this.backgroundColor);
        this.paint.setAntiAlias(true);
        this.paint.setFakeBoldText(true);

        // 获取字体度量
        this.fontMetrics = this.paint.getFontMetricsInt();

        // 设置必要值
        horizontalPadding = 0;
    }

    /**
     * 设置水平边距值
     * 
     * @param padding
     */
    public void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
    }

    /**
     * 设置Content icon
     * 
     * @param icon
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * 设置展示的文字信息
     * 
     * @param text Content text
     * @param fontSize Content font size
     */
    public void setText(String text, float fontSize, boolean fontBold,
            int textColor) {
        // 设置icon为null，不显示图片
        this.icon = null;
        // 设置文本
        this.text = text;
        // 设置命令的字体大小
        this.paint.setTextSize(fontSize);
        // 是否加粗字体
        this.paint.setFakeBoldText(fontBold);
        // 设置文字的颜色属性
        this.paint.setColor(textColor);
        // Metrics are refreshed after the size change because onMeasure uses their top and bottom
        // for the text height.
        this.fontMetrics = paint.getFontMetricsInt();
    }

    /**
     * 覆盖View的OnDraw方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();

        if (this.icon != null) { // 优先绘制icon
            // Centres the icon at its intrinsic size, e.g. width 100 and icon 30 give l = 35, r =
            // 35 and horizontal bounds from 35 to 65.
            int l = (width - this.icon.getIntrinsicWidth()) / 2;
            int r = width - this.icon.getIntrinsicWidth() - l;
            int t = (height - this.icon.getIntrinsicHeight()) / 2;
            int b = height - this.icon.getIntrinsicHeight() - t;
            this.icon.setBounds(l, t, width - r, height - b);

            this.icon.draw(canvas);
        } else if (this.text != null) {
            float textWidth = this.paint.measureText(text);
            // Only the view's own padding is subtracted here; horizontalPadding only enlarges the
            // measured width.
            int maxCanvasWidth = width - this.getPaddingLeft()
                    - this.getPaddingRight();

            // 画布的宽度大于0时才绘制
            if (maxCanvasWidth > 0) {
                // 当View宽度有限，不能装全所有的文字，压缩文字，（调节字体属性大小）
                float textSize = paint.getTextSize();
                // Shrinks the text one unit at a time until it fits; the paint keeps the smaller
                // size for later draws and measures.
                while (textWidth > maxCanvasWidth) {
                    textSize = textSize - 1;
                    if (textSize < 0) {
                        textSize = 0;
                    }
                    paint.setTextSize(textSize);
                    textWidth = paint.measureText(text);
                }

                float x = ((maxCanvasWidth - textWidth) / 2)
                        + this.getPaddingLeft();

                this.fontMetrics = this.paint.getFontMetricsInt();

                // Centres the top-to-bottom box and converts it to a baseline, e.g. height 40, top
                // -30 and bottom 8 give y = 1 + 30 = 31.
                float y = ((height - (this.fontMetrics.bottom - this.fontMetrics.top)) / 2.0f)
                        - this.fontMetrics.top;
                canvas.drawText(text, x, y, paint);
            }
        }
    }

    /**
     * 覆盖View的OnMeasure方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An EXACTLY width takes both given sizes as they are, whatever the height mode.
        if (widthMeasureMode == MeasureSpec.EXACTLY) {
            this.setMeasuredDimension(widthSize, heightSize);
        } else {
            // 重新测量view的尺寸
            int width = this.getPaddingLeft() + this.getPaddingRight()
                    + this.horizontalPadding * 2;
            int height = this.getPaddingTop() + this.getPaddingBottom()
                    + this.verticalPadding * 2;

            // 获取可见的长宽值
            if (this.icon != null) {
                width += this.icon.getIntrinsicWidth();
                height += this.icon.getIntrinsicHeight();
            } else if (this.text != null) {
                width += (int) this.paint.measureText(text);
                height += (this.fontMetrics.bottom - this.fontMetrics.top);
            }

            // 如果设置了size属性，那么直接将宽度设置为原来的宽度
            if (widthSize > 0) {
                // A given size wins when larger than the natural one or whenever the mode is
                // AT_MOST, e.g. text 40 wide under AT_MOST 200 becomes 200 wide; a size of 0
                // leaves the natural value.
                if (widthSize > width
                        || widthMeasureMode == MeasureSpec.AT_MOST) {
                    width = widthSize;
                }
            }

            if (heightSize > 0) {
                if (heightSize > height
                        || heightMeasureMode == MeasureSpec.AT_MOST) {
                    height = heightSize;
                }
            }

            WindowManager wm = (WindowManager) this.owner.context
                    .getSystemService(Context.WINDOW_SERVICE);

            // The width never exceeds the display width minus this view's padding; height is not
            // limited.
            int maxWidth = wm.getDefaultDisplay().getWidth()
                    - this.getPaddingLeft() - this.getPaddingRight();
            this.setMeasuredDimension(width > maxWidth ? maxWidth : width,
                    height);
        }
    }
}
