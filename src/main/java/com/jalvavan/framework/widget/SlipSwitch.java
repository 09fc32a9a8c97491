package com.jalvavan.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvavan.framework.utils.ResourceUtils;

/**
 * An on/off switch drawn from the caller's drawables: the on or off background with the slider
 * at the right (on) or left (off). A tap toggles it and tells the {@link OnSwitchListener}.
 */
public class SlipSwitch extends View {
    private Drawable onBackground;
    private Drawable offBackground;
    private Drawable slider;
    private boolean on;
    private OnSwitchListener listener;

    public SlipSwitch(Context context) {
        this(context, null);
    }

    public SlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSwitchDrawables(int onBackgroundRes, int offBackgroundRes, int sliderRes) {
        onBackground = ResourceUtils.getDrawable(getContext(), onBackgroundRes);
        offBackground = ResourceUtils.getDrawable(getContext(), offBackgroundRes);
        slider = ResourceUtils.getDrawable(getContext(), sliderRes);
        requestLayout();
        invalidate();
    }

    /**
     * Shows a stored state; the listener is not told.
     */
    public void setSwitchState(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            on = !on;
            invalidate();
            performClick();
            if (listener != null) {
                listener.onSwitchChanged(on);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable bg = onBackground;
        int w = bg == null ? 0 : bg.getIntrinsicWidth();
        int h = bg == null ? 0 : bg.getIntrinsicHeight();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Drawable bg = on ? onBackground : offBackground;
        if (bg != null) {
            bg.setBounds(0, 0, w, h);
            bg.draw(canvas);
        }
        if (slider != null) {
            int sw = slider.getIntrinsicWidth();
            int sh = slider.getIntrinsicHeight();
            int sliderWidth = sw > 0 && sh > 0 ? Math.min(w, sw * h / sh) : h;
            int left = on ? w - sliderWidth : 0;
            slider.setBounds(left, 0, left + sliderWidth, h);
            slider.draw(canvas);
        }
    }
}
