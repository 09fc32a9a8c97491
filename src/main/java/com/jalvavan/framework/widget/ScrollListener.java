package com.jalvavan.framework.widget;

/**
 * Scroll position callbacks of {@link CustomScrollView}.
 */
public interface ScrollListener {
    void onScrollToTop();

    void onScroll(int scrollY);

    void onScrollToBottom();
}
