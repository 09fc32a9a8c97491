package com.jalvavan.framework.widget;

/**
 * Pull-to-refresh and load-more callbacks of {@link XListView}.
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
