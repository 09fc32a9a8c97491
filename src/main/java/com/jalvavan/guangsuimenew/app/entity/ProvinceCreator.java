package com.jalvavan.guangsuimenew.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ProvinceCreator implements Parcelable.Creator<Province> {

	@Override
	public Province createFromParcel(Parcel source) {
		
		return readProvince(source);
	}

	@Override
	public Province[] newArray(int size) {
		
		return newProvinceArray(size);
	}

	public Province[] newProvinceArray(int size) {
		
		return new Province[size];
	}

	/**
	 * The read order must match Province.writeToParcel: code, then name.
	 */
	public Province readProvince(Parcel parcel) {
		Province data = new Province();

		data.code = parcel.readString();
		data.name = parcel.readString();
		
		
		return data;
	}

}
