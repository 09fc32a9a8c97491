/*
 * Wraps a VerticalTextListMultiColumn inside a CustomScrollView inflated from a layout, and
 * exposes one API for both. Styling and listener setters forward to whichever of the two owns the
 * setting. Setting new data also scrolls back to the top, and the snap methods ask the text list
 * for a scroll offset computed from the current scroll position and viewport height, then scroll
 * there.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvavan.framework.base.BaseRelativeLayout;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.widget.CustomScrollView;
import com.jalvavan.framework.widget.ScrollEnableListener;
import com.jalvavan.framework.widget.ScrollListener;
import com.jalvavan.guangsuimenew.R;

public class VerticalTextListMultiColumnScrollView extends BaseRelativeLayout {

  /**
   * Kept from init for inflation and dimension lookups.
   */
  private Context context; // 窗口的Context
  private CustomScrollView scrollView; // 滚动容器
  private VerticalTextListMultiColumn textList;

  public VerticalTextListMultiColumnScrollView(Context context) {
    super(context);
    init(context);
  }

  public VerticalTextListMultiColumnScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public VerticalTextListMultiColumnScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Moves to the top and also resets the scroll view's own scroll state.
   */
  public void resetScroll() {
    scrollView.scrollTo(0, 0);
    scrollView.resetScrollState();
  }

  /**
   * 对窗口进行初始化设置
   */
  public void init(Context context) {
    this.context = context;

    // Inflated with attachToRoot true, so the layout's views become children of this layout and
    // view is this layout itself.
    View view =
        LayoutInflater.from(this.context).inflate(R.layout.widget_vertical_text_list_multi_column_scroll_view, this, true);

    // Both lookups rely on these ids existing in the inflated layout; each constructor calls init,
    // so the fields are set before any other method.
    scrollView = (CustomScrollView) view.findViewById(R.id.customScrollView);
    scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 不显示overScroll
    // The default scroll bar width comes from a dimension resource read as pixels;
    // setScrollBarWidth can override it later.
    scrollView.setScrollBarWidth(ResourceUtils.getDimensionPixels(this.context,
        R.dimen.defaultScrollBar_width));

    textList =
        (VerticalTextListMultiColumn) view.findViewById(R.id.verticalTextListMultiColumn);
  }

  /**
   * Asks the text list for an offset for the current scroll position and viewport height, clamping
   * negatives to 0, e.g. a result of -12 scrolls to 0.
   */
  public void snapToNearestItem() {
    int scrollTop = scrollView.getScrollY();
    int viewHeight = scrollView.getHeight();

    int topScrollTop = textList.getScrollTopFor(scrollTop, viewHeight);
    topScrollTop = topScrollTop < 0 ? 0 : topScrollTop;

    scrollView.scrollTo(0, topScrollTop);
  }

  /**
   * Like snapToNearestItem, but also passes the scroll view's maximum range to the list's
   * bottom-offset calculation.
   */
  public void snapToNearestItemInRange() {
    int scrollTop = scrollView.getScrollY();
    int viewHeight = scrollView.getHeight();
    int maxScrollRange = scrollView.getMaxScrollRange();
    int bottomScrollTop = textList.getScrollBottomFor(scrollTop, viewHeight, maxScrollRange);
    bottomScrollTop = bottomScrollTop < 0 ? 0 : bottomScrollTop;
    scrollView.scrollTo(0, bottomScrollTop);
  }

  /**
   * 设置所有view的viewalpha值
   *
   * @param alpha
   */
  public void setAlpha(int alpha) {
    // Takes an int and forwards only to the text list; the scroll view and this layout are not
    // changed.
    textList.setAlpha(alpha);
  }

  /**
   * 设置可以滚动的监听器
   *
   * @param listener
   */
  public void setEnableScrollListener(ScrollEnableListener listener) {
    // Listeners go to the scroll view, not the text list.
    scrollView.setEnableScrollListener(listener);
  }

  /**
   * 设置文字列表中高亮背景背景的颜色值
   *
   * @param color
   */
  public void setHightLightColor(int color) {
    // Highlight, divider, text and typeface setters forward to the text list only; nothing here
    // remeasures or rescrolls.
    textList.setHightLightColor(color);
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
   * 水平分割线颜色
   *
   * @param id
   */
  public void setHorizontalDividerDrawable(int id) {
    textList.setHorizontalDividerDrawable(id);
  }

  /**
   * 水平分割线颜色
   *
   * @param drawable
   */
  public void setHorizontalDividerDrawable(Drawable drawable) {
    textList.setHorizontalDividerDrawable(drawable);
  }

  /**
   * 设置是否显示滚动条
   *
   * @param visible
   */
  public void setScrollBarEnable(boolean visible) {
    // Scroll bar settings go to the scroll view.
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

  /*
   * 设置监听器
   */
  public void setScrollListener(ScrollListener listener) {
    scrollView.setScrollListener(listener);
  }

  /**
   * 设置item距离下方的空白距离
   *
   * @param pixel
   */
  public void setTextBottomPadding(int pixel) {
    textList.setTextBottomPadding(pixel);
  }

  /**
   * 设置item的文字颜色
   *
   * @param color
   */
  public void setTextColor(int color) {
    textList.setTextColor(color);
  }

  /**
   * 设置被选中是item的文字颜色
   *
   * @param color
   */
  public void setTextColorSelected(int color) {
    textList.setTextColorSelected(color);
  }

  /**
   * 设置item距离左方的空白距离
   *
   * @param pixel
   */
  public void setTextLeftPadding(int pixel) {
    textList.setTextLeftPadding(pixel);
  }

  /**
   * 设置文字列别显示的文字列表
   *
   * @param data
   */
  public void setTextList(String[] data) {
    textList.setTextList(data);
    // Scrolls back to the top after new data, so an offset from the old list is not kept.
    resetScroll();
  }

  /**
   * 设置item距离右方的空白距离
   *
   * @param pixel
   */
  public void setTextRightPadding(int pixel) {
    textList.setTextRightPadding(pixel);
  }

  /**
   * 设置item的文字大小
   *
   * @param sp
   */
  public void setTextSize(int sp) {
    textList.setTextSize(sp);
  }

  /**
   * 设置item距离上方的空白距离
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
   * 设置文本列表的字体
   *
   * @param typeFace
   */
  public void setTypeface(Typeface typeFace) {
    textList.setTypeface(typeFace);
  }

  /**
   * 垂直分割线颜色
   *
   * @param id
   */
  public void setVerticalDividerDrawable(int id) {
    textList.setVerticalDividerDrawable(id);
  }

  /**
   * 垂直分割线颜色
   *
   * @param drawable
   */
  public void setVerticalDividerDrawable(Drawable drawable) {
    textList.setVerticalDividerDrawable(drawable);
  }

  /**
   * 为VerticalTextListMultiColumn添加监听事件
   *
   * @param listener
   */
  public void setVerticalTextListMultiColumnListenerListener(TextItemListener listener) {
    // Item callbacks are registered on the text list, not the scroll view.
    textList.setListener(listener);
  }
}
