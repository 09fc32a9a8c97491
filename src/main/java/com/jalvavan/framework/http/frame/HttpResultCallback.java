package com.jalvavan.framework.http.frame;

import com.jalvavan.framework.http.entity.HttpResult;

/**
 * Callbacks for an HTTP request, each tagged with the nodeId of the request it reports on.
 */
public interface HttpResultCallback {
    void onProgress(String nodeId, long totalSize,
                    long progress, HttpResult result);

    void onSuccess(String nodeId, HttpResult result);

    void onSuccessWithTag(String nodeId, String tag,
                          HttpResult result);

    void onFailure(String nodeId, HttpResult result);

    void onError(String nodeId, HttpResult result);
}
