package com.jalvavan.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off: with slide skip on it ignores touches, and pages
 * change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {
    private boolean slideSkip;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSlideSkip(boolean skip) {
        slideSkip = skip;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !slideSkip && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !slideSkip && super.onTouchEvent(event);
    }
}
