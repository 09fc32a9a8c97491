package com.jalvavan.framework.base;

import com.jalvavan.framework.utils.LogUtils;

/**
 * Base of the settings, DAO and manager singletons; gives them logging under the class name.
 */
public abstract class ManagerBase {
    private final String logTag = getClass().getName();

    public void log(String msg) {
        LogUtils.logInfo(logTag, msg);
    }

    protected void logDebug(String msg) {
        LogUtils.logInfo(logTag, msg);
    }

    protected void logMessage(String msg) {
        LogUtils.logInfo(logTag, msg);
    }

    protected void logWarning(String msg) {
        LogUtils.logInfo(logTag, msg);
    }

    protected void logError(String msg) {
        LogUtils.logError(logTag, msg);
    }

    protected void logException(Exception e) {
        LogUtils.logException(logTag, e);
    }
}
