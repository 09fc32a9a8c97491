/*
 * Shows a small non-touchable hint popup holding one PopupContentView. Content setters set text or
 * an icon, then size the window as the measured content plus the background padding. Show, update
 * and dismiss run at once or later through one DelayedPopupTask, so a new request replaces the
 * pending one, except that a delayed dismiss first runs a pending show or update. Positions are
 * computed as the anchor's location in its window plus a caller offset.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.jalvavan.framework.utils.LogUtils;

public class BalloonHintWindow extends PopupWindow {
    private static final String TAG = BalloonHintWindow.class
            .getCanonicalName();

    Context context; // PopupWindow的Context
    View anchorView; // anchor的view

    private Rect padding = new Rect(); // PopupWindow的padding值
    /**
     * Scratch buffer, refilled with the anchor's window location before each positioning, here and
     * in DelayedPopupTask.run.
     */
    int[] anchorLocation = new int[2]; // anchor的位置

    PopupContentView contentView; // PopupWindow的内容

    private int measureMode;
    private boolean sizeChanged; // PopupWindow的size是否发生了变化

    /**
     * Single task shared by all delayed calls; each public entry cancels it before scheduling
     * anew.
     */
    private DelayedPopupTask delayTask; // delay的任务

    /**
     * PopupWindow的构造函数
     * 
     * @param context context parameter
     * @param anchorView 弹出窗口的锚定View
     * @param measureMode 测量内容时使用的模式
     */
    public BalloonHintWindow(Context context, View anchorView, int measureMode) {
        super(context);

        this.context = context;
        this.anchorView = anchorView;
        this.measureMode = measureMode;

        // Does not need to interact with the input method, ignores touches and uses a transparent
        // background, so only the content view shows.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0));

        // 设置PopupWindow的内容View
        contentView = new PopupContentView(this, context);
        contentView.setClickable(false);
        this.setContentView(contentView);

        // 初始化delay task
        delayTask = new DelayedPopupTask(this);
    }

    /**
     * 测量PopupWindow的尺寸
     * 
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void measureContent(int widthMeasureSpec, int heightMeasureSpec) {

        // 直接使用contentView的值
        int widthSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                measureMode);
        // Both sizes are packed with the same measureMode; with EXACTLY the content takes them as
        // given, otherwise PopupContentView computes its own size.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(heightMeasureSpec,
                measureMode);
        contentView.measure(widthSpec, heightSpec);

        // 重新测量尺寸
        int widthOld = this.getWidth();
        // Window size adds the background padding around the content, e.g. content 40 wide with 6
        // left and 6 right padding gives a width of 52.
        int widthNew = contentView.getMeasuredWidth() + this.getPaddingLeft()
                + this.getPaddingRight();
        int heightNew = contentView.getMeasuredHeight() + this.getPaddingTop()
                + this.getPaddingBottom();
        this.setWidth(widthNew);
        this.setHeight(heightNew);

        sizeChanged = false;
        if (this.isShowing()) {
            // Flags a change only while showing and only when the width moved by more than one
            // pixel; height is not compared.
            sizeChanged = ((widthOld - widthNew) > 1)
                    || ((widthNew - widthOld) > 1);
        }
    }

    /**
     * 获取PopupWindow的padding left
     * 
     * @return int
     */
    public int getPaddingLeft() {
        return this.padding.left;
    }

    /**
     * 设置PopupWindow的content背景资源
     * 
     * @param resId 弹出窗口背景图片的Id
     */
    public void setBackgroundRes(int resId) {
        setContentBackground(this.context.getResources().getDrawable(resId));
    }

    /**
     * 带延迟的关闭弹窗,回调运行在当前的UI线程中
     * 
     * @param millisecond
     */
    public void dismissDelayed(long millisecond) {

        // A pending task is cancelled; if the delay is non-zero and that task was a show or
        // update, it runs now before the dismiss takes its place, while with a delay of exactly 0
        // it is simply dropped.
        if (this.delayTask.isPending()) {
            this.delayTask.cancel(); // 取消当前任务
            int taskType = this.delayTask.getTaskType(); // 获取任务类型

            // 如果正在等待其他任务,执行其他任务
            if (0 != millisecond && DelayedPopupTask.DISMISS != taskType) {
                this.delayTask.run(); // run任务，一定为非DISMISS，是DISMISS任务不需要执行
            }
        }

        // 如果不需要延迟,直接执行
        if (millisecond <= 0) {
            // Negative delays dismiss at once like zero, though above they still ran a pending
            // show or update.
            this.dismiss();
        } else {
            // 创建一个新任务，延迟执行
            this.delayTask.schedule(millisecond, DelayedPopupTask.DISMISS,
                    null, -1, -1);
        }

    }

    /**
     * 在指定的View上，显示PopupWindow
     * 
     * @param millisecond delay执行时间(ms)
     * @param offset 设置在锚定View上的偏移位置（就是指父窗口）
     */
    public void showAtDelayed(long millisecond, int[] offset) {
        // Only the newest request survives: a pending dismiss or update is dropped rather than
        // run.
        if (this.delayTask.isPending()) {
            this.delayTask.cancel();// 取消当前在主线程中等待的任务
        }

        // 立即执行展示PopupWindow
        if (millisecond <= 0) {
            // 获取PopupWindow的显示位置，设置在Window的位置
            this.anchorView.getLocationInWindow(anchorLocation);
            // Position is anchor location in window plus offset, e.g. anchor at (100, 300) and
            // offset (10, -50) put the top-left at (110, 250); offset needs at least two elements.
            this.showAtLocation(this.anchorView, Gravity.LEFT | Gravity.TOP,
                    offset[0] + anchorLocation[0],
                    offset[1] + anchorLocation[1]);

        } else {
            // 创建一个新任务,在主线程中延迟执行
            this.delayTask.schedule(millisecond, DelayedPopupTask.SHOW,
                    offset, -1, -1);
        }
    }

    /**
     * 通过创建任务，在主线程中更新PopupWindow
     * 
     * @param millisecond
     * @param offset
     * @param width
     * @param height
     */
    public void updateLocationDelayed(long millisecond, int[] offset,
            int width, int height) {
        this.contentView.invalidate();

        if (this.delayTask.isPending()) {
            this.delayTask.cancel();
        }

        if (millisecond <= 0) {
            this.anchorView.getLocationInWindow(anchorLocation);
            // Same anchor-plus-offset rule as showing, with the given width and height applied by
            // PopupWindow.update.
            this.update(offset[0] + anchorLocation[0], offset[1]
                    + anchorLocation[1], width, height);
        } else {
            this.delayTask.schedule(millisecond, DelayedPopupTask.UPDATE,
                    offset, width, height);
        }
    }

    /**
     * 设置PopupWindow的内容背景
     * 
     * @param background PopupWindow的背景
     */
    public void setContentBackground(Drawable background) {
        // 如果PopupWindow的背景发生了变化
        if (this.contentView.getBackground() != background) {
            // Padding is refreshed only when the drawable object changes; call this before setting
            // text or an icon so measureContent includes it.
            this.contentView.setBackgroundDrawable(background);

            if (background != null) {
                background.getPadding(padding);
            } else {
                padding.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * 设置PopupWindow内容的图标
     * 
     * @param drawable
     */
    public void setContentDrawable(Drawable drawable, int width, int height) {
        // The icon takes priority over text when drawing, and the window is resized around it at
        // once.
        contentView.setIcon(drawable);
        measureContent(width, height);
    }

    /**
     * 设置PopupWindow内容view的文字信息
     * 
     * @param text
     * @param fontSize
     */
    public void setContentText(String text, float fontSize, boolean bold,
            int fontColor, int width, int height) {
        // setText clears any icon, so text is drawn after this call; the window is remeasured for
        // the new font.
        contentView.setText(text, fontSize, bold, fontColor);
        measureContent(width, height);
    }

    /**
     * 获取PopupWindow的padding top
     * 
     * @return int
     */
    public int getPaddingTop() {
        return padding.top;
    }

    /**
     * 设置PopupWindow Content view的水平padding
     * 
     * @param padding
     */
    public void setContentPadding(int padding) {
        // Only stored on the content view; it takes effect at the next setContentText or
        // setContentDrawable, which remeasure.
        contentView.setHorizontalPadding(padding);
    }

    /**
     * 获取PopupWindow的padding right
     * 
     * @return int
     */
    public int getPaddingRight() {
        return padding.right;
    }

    /**
     * 获取PopupWindow的padding bottom
     * 
     * @return int
     */
    public int getPaddingBottom() {
        return padding.bottom;
    }

    /**
     * 如果当前有任务在等待,取消该任务
     */
    public void cancelDelayed() {
        if (this.delayTask.isPending()) {
            this.delayTask.cancel();
        }
    }

    /**
     * 重写方法
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Shows nothing while the anchor has no window token, and logs any exception from
        // PopupWindow instead of throwing it.
        if (null != parent.getWindowToken()) {
            try {
                super.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            }
        }
    }
}
