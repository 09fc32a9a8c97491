package com.jalvavan.framework.base;

public abstract class BaseListAdapter extends android.widget.BaseAdapter {
}
