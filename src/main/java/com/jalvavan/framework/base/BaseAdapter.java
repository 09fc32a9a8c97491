package com.jalvavan.framework.base;

public abstract class BaseAdapter extends android.widget.BaseAdapter {
}
