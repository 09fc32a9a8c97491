package com.jalvavan.framework.http.entity;

import android.os.Parcelable;

/**
 * A request's URL with the paging parameter that its result carries back (see HttpResult).
 */
public class HttpRequestEntity {
    private final String url;
    private Parcelable pagingParam;

    public HttpRequestEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPagingParam(Parcelable pagingParam) {
        this.pagingParam = pagingParam;
    }

    public Parcelable getPagingParam() {
        return pagingParam;
    }
}
