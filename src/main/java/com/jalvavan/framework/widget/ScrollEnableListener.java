package com.jalvavan.framework.widget;

/**
 * Told whether the content of a {@link CustomScrollView} is taller than the view, that is whether
 * it can scroll at all.
 */
public interface ScrollEnableListener {
    void onScrollEnableChanged(boolean enable);
}
