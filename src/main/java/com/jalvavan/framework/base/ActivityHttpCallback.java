package com.jalvavan.framework.base;

import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;

/**
 * Hands the HTTP results that reach a BaseActivity to its protected hooks.
 */
class ActivityHttpCallback implements HttpResultCallback {
    private final BaseActivity activity;

    ActivityHttpCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String nodeId, long totalSize, long progress, HttpResult result) {
        activity.onProgress(nodeId, totalSize, progress, result);
    }

    @Override
    public void onSuccess(String nodeId, HttpResult result) {
        activity.onSuccess(nodeId, result);
    }

    @Override
    public void onSuccessWithTag(String nodeId, String tag, HttpResult result) {
        activity.onSuccessWithTag(nodeId, tag, result);
    }

    @Override
    public void onFailure(String nodeId, HttpResult result) {
        activity.onFailure(nodeId, result);
    }

    @Override
    public void onError(String nodeId, HttpResult result) {
        activity.onError(nodeId, result);
    }
}
