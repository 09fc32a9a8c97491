package com.jalvavan.guangsuimenew.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The page of a paged list request; the request's HttpResult carries it back.
 */
public class PagingGetListHttpExtendParam implements Parcelable {

	int page;

	/**
	 * Raw Creator type; it must read the single int in the same order that writeToParcel writes
	 * it.
	 */
	public final static Parcelable.Creator CREATOR = new PagingParamCreator();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(page);
	}
}
