package com.jalvavan.framework.widget;

/**
 * Called when the user taps a failed {@link PointRefresh} to reload.
 */
public interface PointRefreshListener {
    void onRefresh();
}
