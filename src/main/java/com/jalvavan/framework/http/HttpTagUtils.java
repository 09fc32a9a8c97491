package com.jalvavan.framework.http;

/**
 * Another name for RequestUtils.isOwnRequest.
 */
public class HttpTagUtils {
    public static boolean matchesTag(BaseHttpApi api, String nodeId) {
        return RequestUtils.isOwnRequest(api, nodeId);
    }
}
