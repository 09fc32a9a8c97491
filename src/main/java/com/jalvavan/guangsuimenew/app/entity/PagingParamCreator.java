package com.jalvavan.guangsuimenew.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

class PagingParamCreator implements Parcelable.Creator<PagingGetListHttpExtendParam> {

	@Override
	public PagingGetListHttpExtendParam[] newArray(int size) {
		
		return newParamArray(size);
	}

	@Override
	public PagingGetListHttpExtendParam createFromParcel(Parcel source) {
		
		return readParam(source);
	}
	
	public PagingGetListHttpExtendParam[] newParamArray(int size) {
		
		return new PagingGetListHttpExtendParam[size];
	}
	
	/**
	 * Only page is restored; any other field keeps its default after unparceling.
	 */
	public PagingGetListHttpExtendParam readParam(Parcel parcel) {
		PagingGetListHttpExtendParam data = new PagingGetListHttpExtendParam();

		data.page = parcel.readInt();
		
		return data;
	}
	
}
