package com.jalvavan.framework.http;

/**
 * Another name for RequestUtils.isOwnRequest.
 */
public class HttpRequestChecker {
    public static boolean isCurrentRequest(BaseHttpApi api, String nodeId) {
        return RequestUtils.isOwnRequest(api, nodeId);
    }
}
