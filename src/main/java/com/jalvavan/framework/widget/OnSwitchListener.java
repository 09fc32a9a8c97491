package com.jalvavan.framework.widget;

public interface OnSwitchListener {
    void onSwitchChanged(boolean on);
}
