package com.jalvavan.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The placeholder shown while a list loads: animated points while loading; after
 * {@link #stopRefresh()} a prompt that, when tapped, goes back to loading and asks the listener to
 * retry.
 */
public class PointRefresh extends LinearLayout implements View.OnClickListener {
    private static final String LOADING_TEXT = "正在加载";
    private static final String RETRY_TEXT = "加载失败，点击重试";
    private static final long POINT_INTERVAL = 300;

    private final TextView textView;
    private final Runnable pointTask = new Runnable() {
        @Override
        public void run() {
            points = (points + 1) % 4;
            showPoints();
            postDelayed(this, POINT_INTERVAL);
        }
    };
    private OnRetryListener retryListener;
    private PointRefreshListener pointRefreshListener;
    private boolean loading;
    private int points;

    public PointRefresh(Context context) {
        this(context, null);
    }

    public PointRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(16);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        startRefresh();
    }

    public void setListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void setListener(PointRefreshListener listener) {
        pointRefreshListener = listener;
    }

    public void startRefresh() {
        loading = true;
        points = 0;
        showPoints();
        removeCallbacks(pointTask);
        postDelayed(pointTask, POINT_INTERVAL);
    }

    public void stopRefresh() {
        loading = false;
        removeCallbacks(pointTask);
        textView.setText(RETRY_TEXT);
    }

    @Override
    public void onClick(View v) {
        if (loading) {
            return;
        }
        startRefresh();
        if (retryListener != null) {
            retryListener.onRetry();
        }
        if (pointRefreshListener != null) {
            pointRefreshListener.onRefresh();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading) {
            removeCallbacks(pointTask);
            postDelayed(pointTask, POINT_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(pointTask);
        super.onDetachedFromWindow();
    }

    private void showPoints() {
        StringBuilder sb = new StringBuilder(LOADING_TEXT);
        for (int i = 0; i < points; i++) {
            sb.append('.');
        }
        textView.setText(sb);
    }
}
