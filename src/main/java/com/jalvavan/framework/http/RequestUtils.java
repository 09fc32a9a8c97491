package com.jalvavan.framework.http;

/**
 * Tells whether a broadcast result belongs to an api.
 */
public class RequestUtils {
    /** True if nodeId is the nodeId of api's requests; false for a null api. */
    public static boolean isOwnRequest(BaseHttpApi api, String nodeId) {
        return api != null && nodeId != null && nodeId.equals(api.getNodeId());
    }
}
