/*
 * Holds one delayed popup action for a BalloonHintWindow and posts itself to its own Handler.
 * schedule records the action and its arguments and marks it pending; run performs it against the
 * popup's current anchor position and clears the flag; cancel removes the post. Because there is
 * one set of fields, a new schedule overwrites the previous arguments.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.os.Handler;
import android.view.Gravity;

/**
 * 消息处理类,在主线程中运行
 */
class DelayedPopupTask extends Handler implements Runnable {
    public static final int SHOW = 1; // 显示PopupWindow
    public static final int DISMISS = 2; // 关闭PopupWindow
    public static final int UPDATE = 3; // 更新PopupWindow

    private int taskType; // 当前执行的类型
    /**
     * Holds the caller's offset, not a location; run adds it to the anchor's window location.
     */
    private int[] anchorLocation = new int[2]; // anchor的位置
    private int updateWidth; // 更新时的width
    private int updateHeight; // 更新时的height
    private boolean pending = false; // 当前任务是否在等待
    final BalloonHintWindow popup; // 父对象

    DelayedPopupTask(BalloonHintWindow popup) {
        // The no-argument Handler binds to the creating thread's Looper, so run executes on that
        // thread.
        super();
        this.popup = popup;
    }

    /**
     * 定时任务
     * 
     * @param delayMillis
     * @param tasktype
     * @param offset
     * @param width
     * @param height
     */
    public void schedule(long delayMillis, int tasktype, int[] offset,
            int width, int height) {
        // For DISMISS the offset is not read and may be null; the other types need two elements.
        this.taskType = tasktype;

        // 不是关闭窗口请求，需要设置offset值
        if (DISMISS != taskType) {
            this.anchorLocation[0] = offset[0];
            this.anchorLocation[1] = offset[1];
        }

        // 如果是更新请求，设置更新的长宽高
        updateWidth = width;
        updateHeight = height;

        // 设置此任务处于等待状态
        this.postDelayed(this, delayMillis);
        // schedule does not remove an earlier post; BalloonHintWindow cancels any pending task
        // before calling it.
        this.pending = true;
    }

    /**
     * 当前任务是否在等待
     */
    public boolean isPending() {
        return this.pending;
    }

    /**
     * 取消当前任务
     */
    public boolean cancel() {
        // Returns true only if a post was pending and has now been removed.
        boolean bResult = false;
        if (this.pending) {
            this.pending = false;
            this.removeCallbacks(this);
            bResult = true;
        }
        return bResult;
    }

    /**
     * 获取任务类型
     * 
     * @return int 类型
     */
    public int getTaskType() {
        return this.taskType;
    }

    /**
     * 运行在主线程中的任务结果
     */
    @Override
    public void run() {
        switch (taskType) {
            case SHOW:
                // The anchor location is read when the task runs, so a moved anchor is followed.
                this.popup.anchorView.getLocationInWindow(this.popup.anchorLocation);
                this.popup.showAtLocation(this.popup.anchorView, Gravity.LEFT
                        | Gravity.TOP, this.anchorLocation[0]
                        + this.popup.anchorLocation[0], this.anchorLocation[1]
                        + this.popup.anchorLocation[1]);
                break;
            case DISMISS:
                this.popup.dismiss();
                break;
            case UPDATE:
                this.popup.anchorView.getLocationInWindow(this.popup.anchorLocation);
                this.popup.update(anchorLocation[0] + this.popup.anchorLocation[0],
                        anchorLocation[1] + this.popup.anchorLocation[1],
                        updateWidth, updateHeight);
                break;
            default:
                break;
        }

        // 更新当前任务状态为false
        this.pending = false;
    }
}
