package com.jalvavan.framework.http.request;

/**
 * A failure reported by name; KeyboardSkin throws and catches it when a skin cannot be loaded.
 */
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
