package com.jalvavan.framework.widget;

public interface OnRetryListener extends RefreshListener {
}
