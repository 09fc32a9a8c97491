package com.jalvavan.framework.widget;

public interface OnPagingListener extends XListViewListener {
}
