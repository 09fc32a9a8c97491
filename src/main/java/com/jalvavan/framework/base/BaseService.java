package com.jalvavan.framework.base;

import android.app.Service;
import android.content.Context;

import com.jalvavan.framework.utils.LogUtils;

public abstract class BaseService extends Service {
    public Context context = this;

    public void log(String msg) {
        LogUtils.logInfo(getClass().getName(), msg);
    }
}
