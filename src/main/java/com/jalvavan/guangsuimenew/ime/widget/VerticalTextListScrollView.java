/*
 * Wraps a single-column VerticalTextList inside a CustomScrollView inflated from a layout. Text,
 * divider and highlight settings forward to the list, scroll bar settings to the scroll view, and
 * new data scrolls back to the top.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.widget.CustomScrollView;
import com.jalvavan.guangsuimenew.R;

public class VerticalTextListScrollView extends RelativeLayout {

    private Context context; // 窗口的Context
    private CustomScrollView scrollView; // 滚动容器
    private VerticalTextList textList;

    public VerticalTextListScrollView(Context context) {
        super(context);
        init(context);
    }

    public VerticalTextListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalTextListScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns to the top and resets the scroll view's own scroll state.
     */
    public void resetScroll() {
        scrollView.scrollTo(0, 0);
        scrollView.resetScrollState();
    }

    public void setInnerPadding(int left,int top,int right,int bottom){
        // The padding is given both to the scroll view itself and to its content through
        // updateContentPadding.
        scrollView.setPadding(left, top, right, bottom);
        scrollView.updateContentPadding(left, top, right, bottom);
    }

    /**
     * 对窗口进行初始化设置
     * 
     */
    public void init(Context context) {
        this.context = context;
        
        // attachToRoot is true, so the inflated children join this layout and view refers to this
        // layout.
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.widget_vertical_text_list_scroll_view, this, true);

        // The ids must exist in the layout; each constructor runs init, so both fields are set
        // before any other call.
        scrollView = (CustomScrollView) view
                .findViewById(R.id.customScrollView);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 不显示overScroll
        // The starting scroll bar width is a dimension resource in pixels; setScrollBarWidth may
        // replace it.
        scrollView.setScrollBarWidth(ResourceUtils.getDimensionPixels(
                this.context, R.dimen.defaultScrollBar_width));
        textList = (VerticalTextList) view
                .findViewById(R.id.vstvlv_widgetVerticalTextListScrollView_textlist);
    }

    /**
     * 设置所有view的viewalpha值
     * 
     * @param alpha
     */
    public void setAlpha(int alpha) {
        // An int overload that changes only the text list; the scroll view is untouched.
        textList.setAlpha(alpha);
    }

    public void setDividerDrawable(int id) {
        // Divider settings, by resource id or drawable, forward to the text list.
        textList.setDividerDrawable(id);
    }

    /**
     * 设置分割线图片
     * 
     * @param drawable
     */
    public void setDividerDrawable(Drawable drawable) {
        textList.setDividerDrawable(drawable);
    }

    /**
     * 设置字体上下的间隔值
     * 
     * @param padding
     */
    public void setDividerPadding(int padding) {
        // Forwarded unchanged; how it spaces the text is decided by the list.
        textList.setDividerPadding(padding);
    }

    /**
     * 设置文字列表中高亮背景背景
     * 
     * @param id
     */

    public void setHightLightDrawable(int id) {
        textList.setHightLightDrawable(id);
    }

    /**
     * 设置文字列表中高亮背景背景
     * 
     * @param drawable
     */
    public void setHightLightDrawable(Drawable drawable) {
        textList.setHightLightDrawable(drawable);
    }

    /**
     * 为VerticalTextList添加监听事件
     * 
     * @param listener
     */
    public void setListener(IndexTextListener listener) {
        // Item callbacks go to the text list rather than the scroll view.
        textList.setListener(listener);
    }

    /**
     * 设置是否显示滚动条
     * 
     * @param visible
     */
    public void setScrollBarEnable(boolean visible) {
        // Scroll bar visibility, width and drawables go to the scroll view.
        scrollView.setScrollBarEnable(visible);
    }

    /**
     * 设置滚动条宽度
     * 
     * @param dp
     */
    public void setScrollBarWidth(int dp) {
        scrollView.setScrollBarWidth(dp);
    }

    /**
     * 设置距离下方的空白距离
     * 
     * @param pixel
     */
    public void setTextBottomPadding(int pixel) {
        textList.setTextBottomPadding(pixel);
    }

    /**
     * 设置文字列表的颜色
     * 
     * @param color
     */
    public void setTextColor(int color) {
        textList.setTextColor(color);
    }

    /**
     * 设置文字列表
     * 
     * @param data
     */
    public void setTextList(String[] data) {
        textList.setTextList(data);
        // Resets scrolling after the new data so the list starts at the top.
        resetScroll();
    }

    /**
     * 设置文字列表的文字大小
     * 
     * @param sp
     */
    public void setTextSize(int sp) {
        textList.setTextSize(sp);
    }

    /**
     * 设置距离上方的空白距离
     * 
     * @param pixel
     */
    public void setTextTopPadding(int pixel) {
        textList.setTextTopPadding(pixel);
    }

    /**
     * 设置button的背景
     * 
     * @param d
     */
    public void setThumbDrawable(android.graphics.drawable.Drawable d) {
        scrollView.setThumbDrawable(d);
    }

    /**
     * 设置滚动条背景轨道
     * 
     * @param d
     */
    public void setTrackDrawable(Drawable d) {
        scrollView.setTrackDrawable(d);
    }

    /**
     * 设置文字列表的字体
     * 
     * @param typeFace
     */
    public void setTypeface(Typeface typeFace) {
        // The typeface goes to the text list only.
        textList.setTypeface(typeFace);
    }
}
