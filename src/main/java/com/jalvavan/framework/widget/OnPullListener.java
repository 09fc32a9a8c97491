package com.jalvavan.framework.widget;

public interface OnPullListener extends XListViewListener {
}
