package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalvavan.framework.base.BaseRelativeLayout;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.widget.CustomScrollView;
import com.jalvavan.framework.widget.ScrollEnableListener;
import com.jalvavan.framework.widget.ScrollListener;
import com.jalvavan.guangsuimenew.R;

/**
 * A VerticalIconListMultiColumn inside a CustomScrollView, built in code; the icon form of
 * VerticalTextListMultiColumnScrollView.
 */
public class VerticalIconListMultiColumnScrollView extends BaseRelativeLayout {
    private CustomScrollView scrollView;
    private VerticalIconListMultiColumn iconList;

    public VerticalIconListMultiColumnScrollView(Context context) {
        super(context);
        init(context);
    }

    public VerticalIconListMultiColumnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scrollView = new CustomScrollView(context);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setScrollBarWidth(ResourceUtils.getDimensionPixels(context, R.dimen.defaultScrollBar_width));
        iconList = new VerticalIconListMultiColumn(context);
        // The list matches the scroll view's width and wraps its height, so the list's rows times
        // cell size set the scroll range.
        scrollView.addView(iconList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVerticalIconListMultiColumnListener(IntPairListener listener) {
        iconList.setListener(listener);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollView.setScrollListener(listener);
    }

    public void setEnableScrollListener(ScrollEnableListener listener) {
        scrollView.setEnableScrollListener(listener);
    }

    public void setHightLightColor(int color) {
        iconList.setHightLightColor(color);
    }

    public void setScrollBarEnable(boolean visible) {
        scrollView.setScrollBarEnable(visible);
    }

    public void setThumbDrawable(Drawable d) {
        scrollView.setThumbDrawable(d);
    }

    /** Shows these icons (drawable resource ids) from the top. */
    public void setTextList(int[] iconResIds) {
        iconList.setIconList(iconResIds);
        scrollView.scrollTo(0, 0);
        scrollView.resetScrollState();
    }

    public void moveToPrePage() {
        // A page is the visible height, and the offset is clamped at 0. Example: at offset 300
        // with height 500, this scrolls to 0.
        scrollView.scrollTo(0, Math.max(0, scrollView.getScrollY() - scrollView.getHeight()));
    }

    public void moveToNextPage() {
        // Clamped to the scroll view's maximum range, so the last page may move less than a full
        // height.
        scrollView.scrollTo(0, Math.min(scrollView.getMaxScrollRange(),
                scrollView.getScrollY() + scrollView.getHeight()));
    }

    /**
     * Only the loaded drawables are dropped. The ids stay, so the next draw loads them again.
     */
    public void release() {
        iconList.release();
    }
}
