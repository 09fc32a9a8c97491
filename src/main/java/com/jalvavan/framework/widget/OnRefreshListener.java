package com.jalvavan.framework.widget;

public interface OnRefreshListener extends PointRefreshListener {
}
