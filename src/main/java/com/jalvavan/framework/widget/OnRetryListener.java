package com.jalvavan.framework.widget;

/**
 * Called when the user taps a failed {@link PointRefresh} to try again.
 */
public interface OnRetryListener {
    void onRetry();
}
