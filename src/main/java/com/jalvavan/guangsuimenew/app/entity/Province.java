package com.jalvavan.guangsuimenew.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvavan.framework.base.BaseEntity;

/**
 * Parcelled as code then name; ProvinceCreator must read in the same order.
 */
public class Province extends BaseEntity implements Parcelable{

	
	String code;
	
	String  name;
	
	
	public final static Parcelable.Creator CREATOR = new ProvinceCreator();
	
	
	public String getName() {
		return name;
	}


	public String getCode() {
		return code;
	}



	@Override
	public int describeContents() {
	
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(code);
		dest.writeString(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	
	
}
