package com.jalvavan.framework.http;

/**
 * Another name for RequestUtils.isOwnRequest.
 */
public class HttpUtils {
    public static boolean isTagMatch(BaseHttpApi api, String nodeId) {
        return RequestUtils.isOwnRequest(api, nodeId);
    }
}
