package com.jalvavan.framework.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a broadcast result carries besides its nodeId and body: the paging parameter of the request.
 */
public class HttpResult implements Parcelable {
    private final Parcelable extendParam;

    public HttpResult(Parcelable extendParam) {
        this.extendParam = extendParam;
    }

    /** The paging parameter set by HttpRequestEntity.setPagingParam, or null. */
    public Object getExtendParam() {
        return extendParam;
    }

    /** Same as getExtendParam. */
    public Object getData() {
        return extendParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extendParam, flags);
    }

    public static final Parcelable.Creator<HttpResult> CREATOR = new Parcelable.Creator<HttpResult>() {
        @Override
        public HttpResult createFromParcel(Parcel source) {
            return new HttpResult(source.readParcelable(HttpResult.class.getClassLoader()));
        }

        @Override
        public HttpResult[] newArray(int size) {
            return new HttpResult[size];
        }
    };
}
