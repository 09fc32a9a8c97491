package com.jalvavan.framework.http;

import com.jalvavan.framework.http.entity.HttpRequestEntity;

import org.apache.http.NameValuePair;

/** Runs one request of an api on a worker thread. */
class RequestRunnable implements Runnable {
    private final BaseHttpApi api;
    private final HttpRequestEntity entity;
    private final NameValuePair[] params;

    RequestRunnable(BaseHttpApi api, HttpRequestEntity entity, NameValuePair[] params) {
        this.api = api;
        this.entity = entity;
        this.params = params;
    }

    @Override
    public void run() {
        api.execute(entity, params);
    }
}
