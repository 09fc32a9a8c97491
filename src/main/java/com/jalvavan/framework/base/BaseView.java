package com.jalvavan.framework.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalvavan.framework.utils.LogUtils;

public class BaseView extends View {
    protected Context context;

    public BaseView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    protected void logDebug(String msg) {
        LogUtils.logInfo(getClass().getName(), msg);
    }

    protected void logError(String msg) {
        LogUtils.logError(getClass().getName(), msg);
    }
}
